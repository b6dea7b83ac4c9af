/*
 * Serves a fixed list of prepared views as pager pages. Each page's view is also its key object:
 * it is added to the container when shown and removed when destroyed.
 */
package com.calnozo.locker.activity.applock.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 为ViewPager提供数据
 */
public class ViewPagerAdapter extends PagerAdapter {

    /**
     * The caller's list is stored by reference, not copied.
     */
    private ArrayList<View> pages;
    public ViewPagerAdapter(ArrayList<View> views){
        pages = views;
    }

    @Override
    public int getCount(){
        return pages.size();
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object){
        viewGroup.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position){
        View view = pages.get(position);
        viewGroup.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object){
        // Works because instantiateItem returns the view itself as the page key.
        return view == object;
    }

}

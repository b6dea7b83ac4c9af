/*
 * Holds fragments and titles as two parallel lists for a ViewPager, kept aligned by addPage.
 * addPage does not refresh the pager, while clearPages does. Each refresh makes the pager drop and
 * rebuild its pages through getItemPosition.
 */
package com.calnozo.locker.activity.password.pattern.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class PatternPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> titles; //page的标题
    private ArrayList<Fragment> fragments; //中间多Fragment的容器
    private int forcedPosition = POSITION_UNCHANGED;

    public PatternPagerAdapter(FragmentManager fm) {
        super(fm);
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
    }

    public void addPage(Fragment fragment, String title) {
        titles.add(title);
        fragments.add(fragment);
    }

    public void clearPages() {
        titles.clear();
        fragments.clear();
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // report every page as changed while the pager refreshes
        forcedPosition = POSITION_NONE;
        super.notifyDataSetChanged();
        // Restored at once, so outside a refresh the pager keeps its existing fragments.
        forcedPosition = POSITION_UNCHANGED;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions wrap by the page count: with three pages, position 4 returns page 1.
        return fragments.get(position % getCount());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position % getCount());
    }

    @Override
    public int getItemPosition(Object object) {
        return forcedPosition;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

}

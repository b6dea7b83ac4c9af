package com.calnozo.locker.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * The titles array sets the page count, so the fragments list must hold at least titles.length
 * entries or getItem() goes out of range.
 */
public class TitledFragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    private int[] titles;

    public TitledFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments, int[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The index wraps modulo titles.length, so a position past the end reuses an earlier
        // title.
        return String.valueOf(this.titles[position % this.titles.length]);
    }

    @Override
    public int getCount() {
        return this.titles.length;
    }
}

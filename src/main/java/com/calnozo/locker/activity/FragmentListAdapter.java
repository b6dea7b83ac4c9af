/*
 * Pages through a fixed list of fragments and titles each page from a parallel array.
 */
package com.calnozo.locker.activity;

import android.support.v4.app.Fragment;

import java.util.List;

public class FragmentListAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private List<Fragment> fragments;
    private String[] titles;

    public FragmentListAdapter(android.support.v4.app.FragmentManager fm, List<Fragment> frgms, String[] titls) {
        super(fm);
        this.fragments = frgms;
        this.titles = titls;
    }

    // fragment for the given page
    @Override
    public Fragment getItem(int i) {
        return this.fragments.get(i);
    }

    // page count
    @Override
    public int getCount() {
        // The page count follows the fragment list, so the titles array needs at least that many
        // entries, or getPageTitle goes out of bounds on the last pages.
        return this.fragments.size();
    }

    // page title
    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles[position];
    }
}

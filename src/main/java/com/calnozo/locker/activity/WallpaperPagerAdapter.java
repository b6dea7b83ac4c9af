/*
 * Builds wallpaper pages on demand: page 0 is the home fragment, and each later page is a list
 * fragment for the category at the same index.
 */
package com.calnozo.locker.activity;

import android.support.v4.app.Fragment;

import com.calnozo.locker.activity.wallpaper.WallpaperHomeFragment;
import com.calnozo.locker.activity.wallpaper.WallpaperListFragment;
import com.calnozo.locker.utils.AppConstants;

public class WallpaperPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
    private boolean previewMode;
    private String[] titles;

    public WallpaperPagerAdapter(android.support.v4.app.FragmentManager fm, String[] mTitles, boolean preview) {
        super(fm);
        previewMode = preview;
        this.titles = mTitles;
    }

    // fragment for the given page
    @Override
    public Fragment getItem(int i) {
        // Category names are indexed by page, so they need at least as many entries as titles; the
        // preview flag is passed to every list page.
        return i == 0 ? WallpaperHomeFragment.newInstance() : WallpaperListFragment.newInstance(AppConstants.categoryNames[i], previewMode);
    }

    // page count
    @Override
    public int getCount() {
        return this.titles.length;
    }

    // page title
    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles[position];
    }
}

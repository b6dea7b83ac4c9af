package com.calnozo.locker.activity.password.pattern;

import android.support.design.widget.TabLayout;

class PatternTabListener implements TabLayout.OnTabSelectedListener {
    final LockPatternManagerActivity activity;

    PatternTabListener(LockPatternManagerActivity activity) {
        this.activity = activity;
    }

    /**
     * Moves the pager to tab.getPosition(), then refreshes the activity; the other two callbacks do
     * nothing.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.viewPager.setCurrentItem(tab.getPosition());
        activity.onSelectionChanged();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}

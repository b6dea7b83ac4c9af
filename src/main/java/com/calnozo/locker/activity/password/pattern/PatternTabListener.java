package com.calnozo.locker.activity.password.pattern;

import android.support.design.widget.al;
import android.support.design.widget.ap;

class PatternTabListener implements al {
    final LockPatternManagerActivity activity;

    PatternTabListener(LockPatternManagerActivity activity) {
        this.activity = activity;
    }

    /**
     * Moves the pager to tab.c(), then refreshes the activity; the other two callbacks do nothing.
     */
    @Override
    public void a(ap tab) {
        activity.viewPager.setCurrentItem(tab.c());
        activity.refreshState();
    }

    @Override
    public void b(ap tab) {
    }

    @Override
    public void c(ap tab) {
    }
}

/*
 * Reads the fragment's package-private refreshLayout on every touch, so the fragment's
 * onViewCreated must have run first. Returning false lets the RecyclerView handle the event
 * normally.
 */
package com.calnozo.locker.activity.password.pattern;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes touches on the list whenever refreshLayout.isRefreshing() returns true.
 */
class PatternListTouchListener implements View.OnTouchListener {
    final PatternListFragment fragment;

    PatternListTouchListener(PatternListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return fragment.refreshLayout.isRefreshing();
    }
}

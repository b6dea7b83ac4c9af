package com.calnozo.locker.activity.lockstyle;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the list are consumed exactly when refreshLayout.isRefreshing() returns true.
 */
class SwipeRefreshTouchListener implements View.OnTouchListener {
    final LockStyleFragment owner;

    SwipeRefreshTouchListener(LockStyleFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return owner.refreshLayout.isRefreshing();
    }
}

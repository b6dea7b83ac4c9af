/*
 * Finishes the dismiss activity on any touch and returns true, so the event counts as consumed.
 */
package com.calnozo.locker.activity;

import android.view.MotionEvent;
import android.view.View;

class DismissTouchListener implements View.OnTouchListener {
    final DismissActivity activity;

    DismissTouchListener(DismissActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.activity.finish();
        return true;
    }
}

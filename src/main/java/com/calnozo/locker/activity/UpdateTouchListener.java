/*
 * Closes the update activity on any touch of the attached view, and consumes the event so it goes
 * no further.
 */
package com.calnozo.locker.activity;

import android.view.MotionEvent;
import android.view.View;

class UpdateTouchListener implements View.OnTouchListener {
    final UpdateActivity activity;

    UpdateTouchListener(UpdateActivity updateActivity) {
        activity = updateActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        activity.finish();
        return true;
    }
}

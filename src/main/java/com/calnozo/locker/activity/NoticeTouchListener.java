/*
 * Finishes the NoticeActivity on the first touch event it receives, and returns true so the
 * gesture is consumed by this view.
 */
package com.calnozo.locker.activity;

import android.view.MotionEvent;
import android.view.View;

class NoticeTouchListener implements View.OnTouchListener {
    final NoticeActivity host;

    NoticeTouchListener(NoticeActivity host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        host.finish();

        return true;
    }
}

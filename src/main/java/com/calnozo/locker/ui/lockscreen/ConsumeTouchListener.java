/*
 * Touch listener that returns true for every event, so the view it is set on consumes all touches
 * and none pass to the views beneath it.
 */
package com.calnozo.locker.ui.lockscreen;

import android.view.MotionEvent;
import android.view.View;

/**
 * 消费所有触摸事件
 */
class ConsumeTouchListener implements View.OnTouchListener {

    ConsumeTouchListener(LockScreenBase lockScreenBase) {
        super();
        base = lockScreenBase;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        return true;
    }

    final LockScreenBase base;
}

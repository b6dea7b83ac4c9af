package com.calnozo.locker.activity.password;

import android.support.v7.appcompat.R;

class ResetTextTask implements Runnable {
    final LockNumberPasswordActivity activity;

    ResetTextTask(LockNumberPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Drops the pending confirmation and resets the tip text, then shows zero digits and
        // shakes.
        activity.confirmInput = "";
        activity.tipView.setText(R.style.Animation_AppCompat_Dialog);
        activity.updateDigits(0);
        activity.animateShake(activity.digitContainer);
    }
}

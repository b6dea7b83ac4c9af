/*
 * Runs after a mismatched confirmation: empties confirmInput, shows the mismatch-retry tip, clears
 * the digit indicators to zero and shakes the digit container.
 */
package com.calnozo.locker.activity.password;

import com.calnozo.locker.R;

class ResetTextTask implements Runnable {
    final LockNumberPasswordActivity activity;

    ResetTextTask(LockNumberPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.confirmInput = "";
        activity.tipView.setText(R.string.password_mismatch_retry);
        activity.updateDigits(0);
        activity.animateShake(activity.digitContainer);
    }
}

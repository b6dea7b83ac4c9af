/*
 * Handles a confirmation that didn't match. It clears the confirm input, shows the retry hint,
 * empties the dots and shakes the dot container.
 */
package com.calnozo.locker.activity.password;

import com.calnozo.locker.R;

class MismatchResetTask implements Runnable {
    final LockGPicturePasswordActivity activity;

    MismatchResetTask(LockGPicturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.confirmInput = "";
        this.activity.hintText.setText(R.string.password_mismatch_retry);
        this.activity.updateDots(0);
        this.activity.animateShake(this.activity.dotContainer);
    }
}

/*
 * After a wrong verify input, clears verifyInput, redraws the dots for its length (now 0) and
 * shakes the dot container.
 */
package com.calnozo.locker.activity.password;

class WrongPasswordResetTask implements Runnable {
    final LockGPicturePasswordActivity activity;

    WrongPasswordResetTask(LockGPicturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.verifyInput = "";
        this.activity.updateDots(this.activity.verifyInput.length());
        this.activity.animateShake(this.activity.dotContainer);
    }
}

/*
 * Posted task that empties the dot indicator of LockGPicturePasswordActivity by calling updateDots
 * with zero.
 */
package com.calnozo.locker.activity.password;

class ConfirmStepTask implements Runnable {
    final LockGPicturePasswordActivity activity;

    ConfirmStepTask(LockGPicturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.updateDots(0);
    }
}

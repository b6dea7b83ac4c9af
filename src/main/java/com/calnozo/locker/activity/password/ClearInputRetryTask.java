/*
 * Runs the same three steps as ClearInputTask: empties the input, redraws the digit indicators at
 * length zero, and shakes the digit container.
 */
package com.calnozo.locker.activity.password;

class ClearInputRetryTask implements Runnable {
    final LockNumberPasswordActivity activity;

    ClearInputRetryTask(LockNumberPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.input = "";
        activity.updateDigits(activity.input.length());
        activity.animateShake(activity.digitContainer);
    }
}

/*
 * Empties the typed input, redraws the digit indicators for the new length of zero, then shakes
 * the digit container.
 */
package com.calnozo.locker.activity.password;

class ClearInputTask implements Runnable {
    final LockNumberPasswordActivity activity;

    ClearInputTask(LockNumberPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.input = "";
        activity.updateDigits(activity.input.length());
        activity.animateShake(activity.digitContainer);
    }
}

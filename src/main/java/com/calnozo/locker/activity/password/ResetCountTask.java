/*
 * Redraws the digit indicators with zero filled, leaving the input string itself unchanged.
 */
package com.calnozo.locker.activity.password;

class ResetCountTask implements Runnable {
    final LockNumberPasswordActivity activity;

    ResetCountTask(LockNumberPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateDigits(0);
    }
}

/*
 * Wraps DelayLockScreenActivity.showDelayHintDialog in a Runnable so the dialog can be posted or
 * run later.
 */
package com.calnozo.locker.activity.password;

/**
 * It only calls showDelayHintDialog.
 */
class ShowDelayHintTask implements Runnable {
    final DelayLockScreenActivity activity;

    ShowDelayHintTask(DelayLockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.showDelayHintDialog();
    }
}

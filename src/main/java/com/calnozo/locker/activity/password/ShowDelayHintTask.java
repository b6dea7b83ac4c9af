package com.calnozo.locker.activity.password;

/**
 * Despite the name, it only calls startLockerService.
 */
class ShowDelayHintTask implements Runnable {
    final DelayLockScreenActivity activity;

    ShowDelayHintTask(DelayLockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.startLockerService();
    }
}

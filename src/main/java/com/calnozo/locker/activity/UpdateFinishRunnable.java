/*
 * Closes the update activity when run, holding a strong reference to it until then.
 */
package com.calnozo.locker.activity;

class UpdateFinishRunnable implements Runnable {
    final UpdateActivity activity;

    UpdateFinishRunnable(UpdateActivity updateActivity) {
        activity = updateActivity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}

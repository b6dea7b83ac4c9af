/*
 * Runs after ShapeSaveTask through the activity's handler. It closes the loading dialog, then
 * finishes with a true result unless launchPasswordVerify returns true, in which case it only
 * clears modified.
 */
package com.calnozo.locker.activity.password;

class DismissTask implements Runnable {
    final ShapeSaveTask styleTask;

    DismissTask(ShapeSaveTask task) {
        styleTask = task;
    }

    @Override
    public void run() {
        styleTask.activity.loadingDialog.dismiss();
        if (!styleTask.activity.launchPasswordVerify()) {
            styleTask.activity.finishWithResult(true);
        } else {
            styleTask.activity.modified = false;
        }
    }
}

/*
 * Posted by GridSaveTask when saving ends. It dismisses the loading dialog only if it exists and
 * is showing, then finishes with result true unless launchPasswordVerify started a verification.
 */
package com.calnozo.locker.activity.password;

class GridStyleDoneRunnable implements Runnable {
    final GridSaveTask task;

    GridStyleDoneRunnable(GridSaveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (this.task.activity.loadingDialog != null && this.task.activity.loadingDialog.isShowing()) {
            this.task.activity.loadingDialog.dismiss();
        }
        if (!this.task.activity.launchPasswordVerify()) {
            this.task.activity.finishWithResult(true);
        }
    }
}

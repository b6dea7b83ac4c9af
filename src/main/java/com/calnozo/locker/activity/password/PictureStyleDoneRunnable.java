/*
 * Posted by DPictureGenerateTask when saving ends. It closes the loading dialog, then finishes
 * with result true only when launchPasswordVerify started nothing.
 */
package com.calnozo.locker.activity.password;

class PictureStyleDoneRunnable implements Runnable {
    final DPictureGenerateTask task;

    PictureStyleDoneRunnable(DPictureGenerateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.activity.loadingDialog.dismiss();
        if (!this.task.activity.launchPasswordVerify()) {
            this.task.activity.finishWithResult(true);
        }
    }
}

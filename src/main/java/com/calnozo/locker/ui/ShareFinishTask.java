/*
 * Calls the share layout's onImageSaved once ShareTask posts it to the main handler.
 */
package com.calnozo.locker.ui;

class ShareFinishTask implements Runnable {
    final ShareTask task;

    ShareFinishTask(ShareTask task) {
        this.task = task;
    }

    public void run() {
        this.task.shareLayout.onImageSaved();
    }
}

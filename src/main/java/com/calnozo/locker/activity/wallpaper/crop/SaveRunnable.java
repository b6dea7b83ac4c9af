/*
 * Job body started by CropImageActivity.displayImage. It posts a CountDownRunnable to the UI
 * handler and blocks its own thread on a one-count latch, then starts an ImageSaver once the latch
 * has been released. An interrupt while waiting is rethrown unchecked.
 */
package com.calnozo.locker.activity.wallpaper.crop;

import java.util.concurrent.CountDownLatch;

class SaveRunnable implements Runnable {
    final CropImageActivity activity;

    SaveRunnable(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        activity.uiHandler.post(new CountDownRunnable(this, countDownLatch));
        try {
            // Wait for the posted runnable to count down
            countDownLatch.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

        new ImageSaver(activity).start();
    }
}

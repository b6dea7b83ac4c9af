/*
 * Runnable posted to the screen's thread by a save job that blocks on the latch until it has run.
 */
package com.calnozo.locker.activity.wallpaper.crop;

import java.util.concurrent.CountDownLatch;

/**
 * Centres an unzoomed image on the screen's thread, then lets the waiting SaveRunnable go on.
 */
class CountDownRunnable implements Runnable {
    final SaveRunnable saveRunnable;
    private final CountDownLatch latch;

    CountDownRunnable(SaveRunnable saveRunnable, CountDownLatch latch) {
        this.saveRunnable = saveRunnable;
        this.latch = latch;
    }

    @Override
    public void run() {
        // center() is called only at scale 1; the latch is counted down whether or not the view
        // was centred, so the waiter is released either way.
        CropImageView view = saveRunnable.activity.cropView;
        if (view.getScale() == 1f) {
            view.center();
        }
        latch.countDown();
    }
}

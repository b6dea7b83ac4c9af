/*
 * Final step of the crop save, run on the screen's thread.
 */
package com.calnozo.locker.activity.wallpaper.crop;

import android.graphics.Bitmap;

/**
 * Ends the crop screen after the save: the view lets go of its bitmap, the cropped bitmap is
 * freed, and the screen closes with whatever result was set.
 */
class ShowResultRunnable implements Runnable {
    final CropImageActivity activity;
    private final Bitmap bitmap;

    ShowResultRunnable(CropImageActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Clearing the view first makes it release the bitmap it shows to its recycler, before
        // this bitmap is recycled and the screen finishes.
        activity.cropView.clear();
        bitmap.recycle();
        activity.finish();
    }
}

/*
 * Runnable handed to the background-job helper; it only forwards the cropped bitmap to the
 * activity's saveBitmap, which does the saving on the job thread.
 */
package com.calnozo.locker.activity.wallpaper.crop;

import android.graphics.Bitmap;

/**
 * The background job that saves the cropped bitmap as a new wallpaper.
 */
class ResultTask implements Runnable {
    final CropImageActivity activity;
    private final Bitmap bitmap;

    ResultTask(CropImageActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        activity.saveBitmap(bitmap);
    }
}

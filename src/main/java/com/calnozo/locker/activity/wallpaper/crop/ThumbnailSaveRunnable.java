/*
 * Stores the thumbnail path as the crop screen's OK result under the extra key "final_path";
 * closing the screen is done separately.
 */
package com.calnozo.locker.activity.wallpaper.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Runs once the wallpaper and its thumbnail are written: the result names the thumbnail, which is
 * how the wallpaper list knows its entries. The bitmap is left to ShowResultRunnable.
 */
class ThumbnailSaveRunnable implements Runnable {
    final CropImageActivity activity;
    private final String thumbPath;

    ThumbnailSaveRunnable(CropImageActivity activity, Bitmap bitmap, String thumbPath) {
        this.activity = activity;
        this.thumbPath = thumbPath;
    }

    @Override
    public void run() {
        // setResult only records the result; it is delivered when the activity finishes, which
        // ShowResultRunnable does.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("final_path", thumbPath));
    }
}

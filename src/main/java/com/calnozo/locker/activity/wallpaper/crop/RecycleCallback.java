/*
 * Bitmap callback given to CropImageView that recycles each bitmap it receives and then requests a
 * garbage collection.
 */
package com.calnozo.locker.activity.wallpaper.crop;

import android.graphics.Bitmap;

class RecycleCallback implements BitmapCallback {
    final CropImageActivity activity;

    RecycleCallback(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void recycleBitmap(Bitmap bitmap) {
        bitmap.recycle();
        System.gc();
    }
}

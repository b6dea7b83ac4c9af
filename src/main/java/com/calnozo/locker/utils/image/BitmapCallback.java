/*
 * Receives, on the main thread, the decoded bitmap or null.
 */
package com.calnozo.locker.utils.image;

import android.graphics.Bitmap;

/**
 * Told of the bitmap that BitmapCache.loadImage decoded and set on the view.
 */
public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}

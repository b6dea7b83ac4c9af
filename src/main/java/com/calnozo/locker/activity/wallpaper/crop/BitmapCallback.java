/*
 * Callback interface through which the zoom view hands back bitmaps it has replaced.
 */
package com.calnozo.locker.activity.wallpaper.crop;

import android.graphics.Bitmap;

/**
 * Told by ZoomImageView2 of a bitmap it no longer shows, so its owner can free it.
 */
public interface BitmapCallback {
    void recycleBitmap(Bitmap bitmap);
}

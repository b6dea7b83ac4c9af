/*
 * Callback contract that hands over a finished bitmap along with an integer grid width.
 */
package com.calnozo.locker.ui;

import android.graphics.Bitmap;

public interface BitmapListener {
    public void onBitmapReady(int widthGrids, Bitmap bmp);
}

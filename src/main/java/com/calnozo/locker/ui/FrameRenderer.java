/*
 * Rendering callback taking five ints, two floats and a bitmap.
 */
package com.calnozo.locker.ui;

import android.graphics.Bitmap;

public interface FrameRenderer {
    void render(int i, int i2, int i3, int i4, int i5, float f, float f2, Bitmap bitmap);
}

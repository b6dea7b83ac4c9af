/*
 * Pairs a bitmap with a display rotation and reports the size of, and a transform to, the turned
 * image. The zoom view fits and draws it, and the crop setup reads its turned size.
 */
package com.calnozo.locker.activity.wallpaper.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A bitmap with the rotation, in degrees, it is shown at. Width and height are those of the
 * turned image.
 */
public class RotatedBitmap {
    private Bitmap bitmap;
    private int rotation;

    public RotatedBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        // The constructor keeps the angle below 360, so 450 becomes 90, but setRotation stores its
        // value as given.
        this.rotation = rotation % 360;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /**
     * True when the rotation is a quarter or three quarter turn, so width and height swap.
     */
    public boolean isOrientationChanged() {
        // Example: 90 gives 1, odd, so width and height swap; 180 gives 2, even; 270 gives 3, odd.
        return (rotation / 90) % 2 != 0;
    }

    /**
     * Turns the bitmap about its centre and moves the result back to start at 0,0.
     */
    public Matrix getRotateMatrix() {
        Matrix matrix = new Matrix();
        if (bitmap != null && rotation != 0) {
            // For a 400x200 bitmap at 90 degrees, the centre (200,100) moves to the origin and the
            // turn is applied. The result then moves to (100,200), half of the turned 200x400
            // size.
            matrix.preTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
            matrix.postRotate(rotation);
            matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        }
        return matrix;
    }

    public int getWidth() {
        if (bitmap == null) {
            return 0;
        }
        return isOrientationChanged() ? bitmap.getHeight() : bitmap.getWidth();
    }

    public int getHeight() {
        if (bitmap == null) {
            return 0;
        }
        return isOrientationChanged() ? bitmap.getWidth() : bitmap.getHeight();
    }

    /**
     * After recycle the bitmap is null, so width and height report 0 and the rotate matrix is
     * identity.
     */
    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}

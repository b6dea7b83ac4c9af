/*
 * Displays one bitmap scaled to fit the padded view and centred, using a matrix the view computes
 * itself instead of an ImageView scale type. setBitmap and onLayout recompute that base matrix
 * through fitBitmap. getImageMatrix hands out a copy of it, so overlays read the same mapping the
 * view draws with.
 */
package com.calnozo.locker.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its bitmap fitted and centred in the view through its own matrix, which
 * getImageMatrix returns so that overlays can map image coordinates to the screen.
 */
public class BaseImageView extends ImageView {
    protected Bitmap bitmapDisplayed;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();

    public BaseImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Shows bitmap. With resetMatrix the bitmap is fitted to the view again; otherwise the current
     * fit is kept, which suits a bitmap of the same size.
     */
    public void setBitmap(Bitmap bitmap, boolean resetMatrix) {
        this.bitmapDisplayed = bitmap;
        super.setImageBitmap(bitmap);
        if (resetMatrix || bitmap == null) {
            fitBitmap();
        }
        // Passes the fitted matrix to ImageView, which draws with whatever matrix it was given
        // last.
        setImageMatrix(getImageMatrix());
    }

    /**
     * Drops the bitmap without recycling it; the owner recycles it.
     */
    public void clear() {
        setBitmap(null, true);
    }

    /**
     * Returns one shared copy that is refreshed from baseMatrix on each call, so a caller that
     * edits it does not change the fit.
     */
    @Override
    public Matrix getImageMatrix() {
        displayMatrix.set(baseMatrix);
        return displayMatrix;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Before the first layout the view is 0 by 0 and fitBitmap leaves an identity matrix, so
        // the fit is redone once the real size is known.
        if (changed && bitmapDisplayed != null) {
            fitBitmap();
            setImageMatrix(getImageMatrix());
        }
    }

    // Scales the bitmap to fit the view, never beyond 3 times its size, and centres it
    private void fitBitmap() {
        baseMatrix.reset();
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmapDisplayed == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float width = bitmapDisplayed.getWidth();
        float height = bitmapDisplayed.getHeight();
        // Example: a 540 by 960 bitmap in a 1080 by 1920 view scales by 2 and fills the view. A
        // 100 by 100 bitmap is capped at 3, becomes 300 by 300 and is shifted by 390, 810.
        float scale = Math.min(Math.min(viewWidth / width, viewHeight / height), 3f);
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((viewWidth - width * scale) / 2f + getPaddingLeft(), (viewHeight - height * scale) / 2f + getPaddingTop());
    }
}

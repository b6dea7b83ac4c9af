/*
 * Shows a RotatedBitmap through a matrix built from two parts. A base matrix turns the bitmap and
 * fits it into the view, and a user matrix for zoom and pan is applied after it. Every change
 * rebuilds the display matrix as base followed by user and sets it on the view. A bitmap supplied
 * before the view has a width is held until onLayout, and replaced bitmaps go to the
 * BitmapCallback. Zoom is capped by maxZoom, which depends on bitmap and view sizes, and zoomTo
 * animates scaleAt through handler posts.
 */
package com.calnozo.locker.activity.wallpaper.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that fits a RotatedBitmap into the view (the base matrix) and lets it be zoomed and
 * panned on top of that (the user matrix). Subclasses follow every change through scaleAt and
 * translateBy.
 */
public class ZoomImageView2 extends ImageView {
    /**
     * Maps the bitmap into the view; it is rebuilt whenever the bitmap or the view size changes.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Zoom and pan applied after the base matrix; reset only when a bitmap is set with resetUser.
     */
    private final Matrix userMatrix = new Matrix();
    /**
     * Scratch matrix reused by getDisplayMatrix instead of allocating one on each change.
     */
    private final Matrix displayMatrix = new Matrix();
    /**
     * Scratch array for reading the user matrix's scale.
     */
    private final float[] values = new float[9];
    protected final RotatedBitmap displayedBitmap = new RotatedBitmap(null, 0);
    private final Handler handler = new Handler();
    /**
     * Starts at 1, so before a bitmap is set, scaleAt cannot zoom past the fitted size.
     */
    private float maxZoom = 1f;
    private BitmapCallback recycler;
    /**
     * Bitmap and reset flag held while the view has no width yet.
     */
    private RotatedBitmap pendingBitmap;
    private boolean pendingReset;

    public ZoomImageView2(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public ZoomImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public ZoomImageView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Told of each bitmap the view lets go of.
     */
    public void setRecycler(BitmapCallback recycler) {
        this.recycler = recycler;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A bitmap given before the first layout is shown now that the size is known.
        if (pendingBitmap != null) {
            RotatedBitmap bitmap = pendingBitmap;
            pendingBitmap = null;
            setRotatedBitmap(bitmap, pendingReset);
        }
        if (displayedBitmap.getBitmap() != null) {
            // The base fit is recomputed on every layout because it depends on the view size; the
            // user matrix is kept.
            fitMatrix(displayedBitmap, baseMatrix, true);
            setImageMatrix(getDisplayMatrix());
        }
    }

    /**
     * Shows bitmap fitted to the view; with resetUser the zoom and pan start over.
     */
    public void setRotatedBitmap(RotatedBitmap bitmap, boolean resetUser) {
        // With no width yet the fit would get scale 0, so the bitmap waits for onLayout; a second
        // call before layout replaces the pending one.
        if (getWidth() <= 0) {
            pendingBitmap = bitmap;
            pendingReset = resetUser;
            return;
        }
        if (bitmap.getBitmap() != null) {
            fitMatrix(bitmap, baseMatrix, true);
            setBitmap(bitmap.getBitmap(), bitmap.getRotation());
        } else {
            baseMatrix.reset();
            setBitmap(null, 0);
        }
        if (resetUser) {
            userMatrix.reset();
        }
        setImageMatrix(getDisplayMatrix());
        // maxZoom is computed after the bitmap is stored, since it reads displayedBitmap and the
        // view size.
        maxZoom = computeMaxZoom();
    }

    /**
     * Drops the bitmap; the recycler is told of it.
     */
    public void clear() {
        setRotatedBitmap(new RotatedBitmap(null, 0), true);
    }

    private void setBitmap(Bitmap bitmap, int rotation) {
        // The old bitmap is read after the ImageView already holds the new one, so it goes to the
        // recycler only once nothing draws it. Setting the same bitmap again does not recycle it.
        super.setImageBitmap(bitmap);
        Bitmap old = displayedBitmap.getBitmap();
        displayedBitmap.setBitmap(bitmap);
        displayedBitmap.setRotation(rotation);
        if (old != null && old != bitmap && recycler != null) {
            recycler.recycleBitmap(old);
        }
    }

    // Scales the turned bitmap to fit the view, at most 3 times, and centres it
    private void fitMatrix(RotatedBitmap bitmap, Matrix matrix, boolean withRotation) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        matrix.reset();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Example: a 2000x1000 image in a 1000x1600 view gets min(0.5, 1.6)=0.5, so it is drawn at
        // 1000x500 and moved 550 down. A 100x100 image stops at 3, drawn at 300x300.
        float scale = Math.min(Math.min(viewWidth / width, 3f), Math.min(viewHeight / height, 3f));
        if (withRotation) {
            // The turn comes first, so the width and height used here are the turned sizes, which
            // the rotate matrix places from 0,0.
            matrix.postConcat(bitmap.getRotateMatrix());
        }
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - width * scale) / 2f, (viewHeight - height * scale) / 2f);
    }

    private Matrix getDisplayMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(userMatrix);
        return displayMatrix;
    }

    /**
     * The view's matrix without the bitmap's rotation: it maps the turned image's coordinates,
     * 0..width by 0..height, to the view.
     */
    public Matrix getUnrotatedMatrix() {
        Matrix unrotated = new Matrix();
        // Same fit without the turn, so rectangles in turned-image pixels, like those ImageSaver
        // builds, land where the turned image is drawn.
        fitMatrix(displayedBitmap, unrotated, false);
        unrotated.postConcat(userMatrix);
        return unrotated;
    }

    // The largest zoom: four times the size at which the bitmap's pixels match the view's
    private float computeMaxZoom() {
        if (displayedBitmap.getBitmap() == null || getWidth() <= 0 || getHeight() <= 0) {
            return 1f;
        }
        // Example: a 2000x1000 image in a 1000x1600 view gives fw 2 and fh 0.625, so the maximum
        // zoom is 8; a small image still gets at least 1.
        float fw = (float) displayedBitmap.getWidth() / getWidth();
        float fh = (float) displayedBitmap.getHeight() / getHeight();
        return Math.max(1f, Math.max(fw, fh) * 4);
    }

    /**
     * The zoom over the fitted size; 1 is not zoomed.
     */
    public float getScale() {
        userMatrix.getValues(values);
        // Only scale X is read; the user matrix is only ever scaled uniformly and translated, so
        // this value stands for both axes.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Zooms to scale about cx, cy in the view, then centres the image.
     */
    protected void scaleAt(float scale, float cx, float cy) {
        // Only the upper limit is applied; scales below 1 pass through, and center then keeps the
        // smaller image in the middle.
        if (scale > maxZoom) {
            scale = maxZoom;
        }
        // The user matrix already holds the current zoom, so it is multiplied by the ratio: going
        // from 2 to 3 posts 1.5 about cx, cy.
        float delta = scale / getScale();
        userMatrix.postScale(delta, delta, cx, cy);
        setImageMatrix(getDisplayMatrix());
        center();
    }

    protected void translateBy(float dx, float dy) {
        userMatrix.postTranslate(dx, dy);
        setImageMatrix(getDisplayMatrix());
    }

    public void panBy(float dx, float dy) {
        translateBy(dx, dy);
    }

    /**
     * Centres an image smaller than the view and pulls a larger one back against the edges it has
     * left.
     */
    public void center() {
        Bitmap bitmap = displayedBitmap.getBitmap();
        if (bitmap == null) {
            return;
        }
        // The bitmap's own rectangle goes through the full display matrix, turn included, giving
        // the bounds as drawn.
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getDisplayMatrix().mapRect(rect);
        float dx = 0;
        float dy = 0;
        int viewHeight = getHeight();
        if (rect.height() < viewHeight) {
            // Example: a 500-pixel-tall image with its top at 100 in a 1600-pixel view moves by
            // (1600-500)/2-100=450.
            dy = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        int viewWidth = getWidth();
        if (rect.width() < viewWidth) {
            dx = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        if (dx != 0 || dy != 0) {
            translateBy(dx, dy);
        }
    }

    /**
     * Zooms to scale about cx, cy in steps of about 10 ms over durationMs.
     */
    public void zoomTo(float scale, float cx, float cy, float durationMs) {
        // The start scale and time are fixed now; each step derives its scale from elapsed time,
        // so a late step jumps ahead rather than slowing the zoom.
        handler.post(new ZoomStep(this, getScale(), scale, cx, cy, durationMs, SystemClock.uptimeMillis()));
    }

    static class ZoomStep implements Runnable {
        final ZoomImageView2 view;
        final float fromScale;
        final float toScale;
        final float cx;
        final float cy;
        final float durationMs;
        final long startTime;

        ZoomStep(ZoomImageView2 view, float fromScale, float toScale, float cx, float cy, float durationMs, long startTime) {
            this.view = view;
            this.fromScale = fromScale;
            this.toScale = toScale;
            this.cx = cx;
            this.cy = cy;
            this.durationMs = durationMs;
            this.startTime = startTime;
        }

        @Override
        public void run() {
            // Elapsed is capped at durationMs, so the last step lands exactly on toScale and posts
            // nothing further.
            float elapsed = Math.min(durationMs, SystemClock.uptimeMillis() - startTime);
            view.scaleAt(fromScale + (toScale - fromScale) * elapsed / durationMs, cx, cy);
            if (elapsed < durationMs) {
                view.handler.postDelayed(this, 10);
            }
        }
    }
}

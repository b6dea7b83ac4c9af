/*
 * A LockNumberView subclass for the keypad. It supplies the key picture through pictureAt and
 * recolours keys through the inherited bitmapPaint and setupStyle. setOnDigitListener adapts the
 * base InputListener to LockStyleListener. The shape bitmap is owned here, so release must be
 * called when the view is done, and setDigitShape calls it before loading a new one.
 */
package com.calnozo.locker.ztui.lockstyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;

import com.calnozo.locker.ui.InputListener;
import com.calnozo.locker.ui.LockNumberView;

/**
 * The number keypad of the PIN screens: the lock screen's keypad, whose keys show the chosen shape
 * icon once setDigitShape is called, tinted with the digit color. A press reports the key's digit,
 * or "Cancel" for delete, through onDigitEntered; the release reports onInputComplete.
 */
public class LockNumberDemo extends LockNumberView {
    /**
     * The measured height, read by the screens that size a container to the keypad.
     */
    public int demoHeight;

    /**
     * Kept so setDigitColor and setMyView can each re-run setupStyle with the other's current
     * value.
     */
    private float sizeFactor = 1.0F;
    private int digitColor = Color.WHITE;
    private Bitmap shape;

    public LockNumberDemo(Context context) {
        this(context, null);
    }

    public LockNumberDemo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDigitListener(final LockStyleListener listener) {
        setOnDigitListener(new InputListener() {
            @Override
            public void onCharAdded(String value) {
                listener.onDigitEntered(value);
            }

            @Override
            public void onCharRemoved(String value) {
                // A removal is passed on as onInputComplete; its value is dropped.
                listener.onInputComplete();
            }
        });
    }

    /**
     * The keypad's width as a part of the width it is offered, e.g. 0.7 for a small preview.
     */
    public void setMyView(float sizeFactor) {
        this.sizeFactor = sizeFactor;
        // Re-applies the current digit color with the new factor.
        setupStyle(digitColor, sizeFactor);
    }

    /**
     * Draws the keys in the shape icon at index shape instead of rings.
     */
    public void setDigitShape(int shape) {
        // Recycles the previous shape before replacing it; an out-of-range index gets the first
        // shape from KeyShapes.loadShape.
        release();
        this.shape = KeyShapes.loadShape(getResources(), shape);
        invalidate();
    }

    public void setDigitColor(int color) {
        digitColor = color;
        // SRC_IN paints the key pictures in the color's RGB at a fixed alpha of 0x88, ignoring the
        // color's own alpha.
        bitmapPaint.setColorFilter(new PorterDuffColorFilter(Color.argb(0x88, Color.red(color), Color.green(color), Color.blue(color)), PorterDuff.Mode.SRC_IN));
        setupStyle(color, sizeFactor);
    }

    public void release() {
        if (shape != null && !shape.isRecycled()) {
            shape.recycle();
        }
        shape = null;
    }

    @Override
    protected Bitmap pictureAt(int position) {
        // Only positions that have a label get the shape; others draw no picture, and all get null
        // until setDigitShape runs.
        return labelAt(position) != null ? shape : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Refreshed on every measure pass, so it is valid only after layout.
        demoHeight = getMeasuredHeight();
    }
}

package com.calnozo.locker.ztui.lockstyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calnozo.locker.R;

/**
 * The number keypad of the PIN screens: four rows of three keys, 1 to 9, then 0 in the middle of
 * the bottom row and delete on its right. A key is a ring, or the chosen shape icon once
 * setDigitShape is called, in the digit color. A press reports the key's digit, or "Cancel" for
 * delete, through onDigitEntered; the release reports onInputComplete.
 */
public class LockNumberDemo extends View {
    /**
     * The measured height, read by the screens that size a container to the keypad.
     */
    public int demoHeight;

    private LockStyleListener listener;
    private int passwordDigit;
    private float sizeFactor = 1.0F;
    private int digitColor = Color.WHITE;
    private Bitmap shape;
    private int pressedKey = -1;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockNumberDemo(Context context) {
        this(context, null);
    }

    public LockNumberDemo(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        applyColor();
    }

    public void setOnDigitListener(LockStyleListener listener) {
        this.listener = listener;
    }

    /**
     * The length of the password being entered; the owner counts the presses against it.
     */
    public void setPasswordDigit(int digit) {
        passwordDigit = digit;
    }

    /**
     * The keypad's width as a part of the width it is offered, e.g. 0.7 for a small preview.
     */
    public void setMyView(float sizeFactor) {
        this.sizeFactor = sizeFactor;
        requestLayout();
        invalidate();
    }

    /**
     * Draws the keys in the shape icon at index shape instead of rings.
     */
    public void setDigitShape(int shape) {
        release();
        this.shape = KeyShapes.loadShape(getResources(), shape);
        invalidate();
    }

    public void setDigitColor(int color) {
        digitColor = color;
        applyColor();
        invalidate();
    }

    private void applyColor() {
        ringPaint.setColor(digitColor);
        fillPaint.setColor(digitColor);
        fillPaint.setAlpha(0x55);
        textPaint.setColor(digitColor);
        shapePaint.setColorFilter(new PorterDuffColorFilter(Color.argb(0x88, Color.red(digitColor), Color.green(digitColor), Color.blue(digitColor)), PorterDuff.Mode.SRC_IN));
    }

    public void release() {
        if (shape != null && !shape.isRecycled()) {
            shape.recycle();
        }
        shape = null;
    }

    private String labelAt(int position) {
        if (position < 9) {
            return String.valueOf(position + 1);
        } else if (position == 10) {
            return "0";
        } else if (position == 11) {
            return getResources().getString(R.string.keypad_delete);
        }
        return null;
    }

    private String valueAt(int position) {
        return position == 11 ? "Cancel" : labelAt(position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        width = (int) (width * Math.min(sizeFactor, 1.0F));
        int height = width * 4 / 3;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        demoHeight = height;
        setMeasuredDimension(width, height);
    }

    private int keyAt(float x, float y) {
        if (x < 0 || y < 0 || x >= getWidth() || y >= getHeight()) {
            return -1;
        }
        int column = Math.min(2, (int) (x / (getWidth() / 3.0F)));
        int row = Math.min(3, (int) (y / (getHeight() / 4.0F)));
        int position = row * 3 + column;
        return labelAt(position) != null ? position : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedKey = keyAt(event.getX(), event.getY());
                if (pressedKey != -1) {
                    invalidate();
                    if (listener != null) {
                        listener.onDigitEntered(valueAt(pressedKey));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pressedKey != -1) {
                    pressedKey = -1;
                    invalidate();
                    if (listener != null) {
                        listener.onInputComplete();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressedKey = -1;
                invalidate();
                return true;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 3.0F;
        float cellHeight = getHeight() / 4.0F;
        float radius = Math.min(cellWidth, cellHeight) * 0.4F;
        textPaint.setTextSize(radius * 0.8F);
        for (int i = 0; i < 12; i++) {
            String label = labelAt(i);
            if (label == null) {
                continue;
            }
            float cx = (i % 3) * cellWidth + cellWidth / 2;
            float cy = (i / 3) * cellHeight + cellHeight / 2;
            RectF bounds = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
            if (shape != null && !shape.isRecycled()) {
                canvas.drawBitmap(shape, null, bounds, shapePaint);
            } else {
                canvas.drawCircle(cx, cy, radius, ringPaint);
            }
            if (i == pressedKey) {
                canvas.drawCircle(cx, cy, radius, fillPaint);
            }
            canvas.drawText(label, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}

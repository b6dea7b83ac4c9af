package com.calnozo.locker.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calnozo.locker.R;

import java.io.File;

/**
 * The keypad the lock-screen password cells share: four rows of three keys, 1 to 9 and then a
 * bottom row. A key shows its picture when the subclass gives one, otherwise a ring; its label is
 * drawn over it in the key color. A press reports the key at once and its release when the finger
 * lifts, so the cells can check the input on release.
 */
public abstract class KeypadView extends View {
    static final int KEY_COUNT = 12;
    private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap[] pictures = new Bitmap[KEY_COUNT];
    private int pressedKey = -1;
    int keyColor = Color.WHITE;
    float sizeFactor = 1.0F;
    float pictureScale = 1.0F;
    boolean showLabels = true;
    int passwordDigit;

    public KeypadView(Context context) {
        this(context, null);
    }

    public KeypadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        applyColor();
    }

    /**
     * The length of the password being entered. The keypad takes any number of presses; its
     * owner counts them against this length.
     */
    public void setPasswordDigit(int digit) {
        passwordDigit = digit;
    }

    /**
     * The label drawn on the key at position 0 to 11, or null for an empty key: the number
     * keypad's 1 to 9, an empty key, 0 and delete.
     */
    protected String labelAt(int position) {
        if (position < 9) {
            return String.valueOf(position + 1);
        } else if (position == 10) {
            return "0";
        } else if (position == 11) {
            return getResources().getString(R.string.keypad_delete);
        }
        return null;
    }

    /**
     * What a number key reports: its digit, or "Cancel" for delete.
     */
    String valueAt(int position) {
        return position == 11 ? "Cancel" : labelAt(position);
    }

    /**
     * The file of the key's picture, or null when the key has none.
     */
    String pictureFileAt(int position) {
        return null;
    }

    /**
     * The picture drawn on the key, or null for a ring.
     */
    protected Bitmap pictureAt(int position) {
        return pictures[position];
    }

    abstract void onKeyPressed(int position);

    abstract void onKeyReleased(int position);

    void applyStyle(float sizeFactor, float pictureScale, int color, boolean showLabels) {
        this.sizeFactor = sizeFactor;
        this.pictureScale = pictureScale;
        this.keyColor = color;
        this.showLabels = showLabels;
        applyColor();
        loadPictures();
        requestLayout();
        invalidate();
    }

    private void applyColor() {
        ringPaint.setColor(keyColor);
        fillPaint.setColor(keyColor);
        fillPaint.setAlpha(0x55);
        textPaint.setColor(keyColor);
    }

    /**
     * Pictures are decoded again on every style change, so a newly saved style shows at once.
     */
    void loadPictures() {
        recyclePictures();
        for (int i = 0; i < KEY_COUNT; i++) {
            String path = pictureFileAt(i);
            if (path != null && new File(path).exists()) {
                pictures[i] = BitmapFactory.decodeFile(path);
            }
        }
    }

    private void recyclePictures() {
        for (int i = 0; i < KEY_COUNT; i++) {
            if (pictures[i] != null && !pictures[i].isRecycled()) {
                pictures[i].recycle();
            }
            pictures[i] = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recyclePictures();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadPictures();
    }

    /**
     * Takes the offered width times sizeFactor, and a height that keeps the keys square.
     */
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
        setMeasuredDimension(width, height);
    }

    private float cellWidth() {
        return getWidth() / 3.0F;
    }

    private float cellHeight() {
        return getHeight() / 4.0F;
    }

    private int keyAt(float x, float y) {
        if (x < 0 || y < 0 || x >= getWidth() || y >= getHeight()) {
            return -1;
        }
        int column = Math.min(2, (int) (x / cellWidth()));
        int row = Math.min(3, (int) (y / cellHeight()));
        int position = row * 3 + column;
        return labelAt(position) != null || pictureFileAt(position) != null ? position : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedKey = keyAt(event.getX(), event.getY());
                if (pressedKey != -1) {
                    invalidate();
                    onKeyPressed(pressedKey);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pressedKey != -1) {
                    int released = pressedKey;
                    pressedKey = -1;
                    invalidate();
                    onKeyReleased(released);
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
        float cw = cellWidth();
        float ch = cellHeight();
        float radius = Math.min(cw, ch) * 0.4F;
        textPaint.setTextSize(radius * 0.8F);
        for (int i = 0; i < KEY_COUNT; i++) {
            String label = labelAt(i);
            Bitmap picture = pictureAt(i);
            if (label == null && picture == null) {
                continue;
            }
            float cx = (i % 3) * cw + cw / 2;
            float cy = (i / 3) * ch + ch / 2;
            if (picture != null && !picture.isRecycled()) {
                float half = radius * pictureScale;
                RectF dst = new RectF(cx - half, cy - half, cx + half, cy + half);
                canvas.drawBitmap(picture, new Rect(0, 0, picture.getWidth(), picture.getHeight()), dst, bitmapPaint);
            } else {
                canvas.drawCircle(cx, cy, radius, ringPaint);
            }
            if (i == pressedKey) {
                canvas.drawCircle(cx, cy, radius, fillPaint);
            }
            if (label != null && (showLabels || picture == null)) {
                canvas.drawText(label, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            }
        }
    }
}

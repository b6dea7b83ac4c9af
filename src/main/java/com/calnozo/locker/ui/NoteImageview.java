/*
 * Draws the ImageView's own content first, then a filled circle and, when set, the number on top.
 * Each setter invalidates, so the change shows on the next draw.
 */
package com.calnozo.locker.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round badge drawn in the note colour with the note number centred on it in white.
 */
public class NoteImageview extends ImageView {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * An empty or null number draws the circle alone.
     */
    private String mNoteNumber = "";
    private int mNoteColor = Color.GRAY;

    public NoteImageview(Context context) {
        this(context, null);
    }

    public NoteImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public void setNoteNumber(String number) {
        this.mNoteNumber = number;
        invalidate();
    }

    public void setmNoteColor(int color) {
        this.mNoteColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Taking the smaller half-side makes the circle fit. An 80 by 60 view gets radius 30,
        // centred at (40, 30).
        float radius = Math.min(cx, cy);
        circlePaint.setColor(mNoteColor);
        canvas.drawCircle(cx, cy, radius, circlePaint);
        if (!TextUtils.isEmpty(mNoteNumber)) {
            // The text is a little over half the badge high, with its baseline moved down so the
            // digits sit in the middle.
            textPaint.setTextSize(radius * 1.1f);
            // ascent is negative, so with ascent -30 and descent 8 the baseline is cy + 11.
            float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(mNoteNumber, cx, baseline, textPaint);
        }
    }
}

/*
 * A square ImageView that draws its bitmap through a tinting colour filter, scaled down but never
 * up to fit the measured size. It falls back to normal ImageView drawing when there is no bitmap
 * or no source size.
 */
package com.calnozo.locker.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.calnozo.locker.R;

public class DigitShapeImageView extends ImageView {

    private Paint paint;

    /**
     * Static, so all instances share one tint, and each constructor resets it to the default digit
     * colour.
     */
    public static int tintColor = 0xFF555555;

    private Context appContext;
    private float originalSize, measuredSize;
    private int defaultColor;
    private ColorMatrixColorFilter colorFilter;

    private Bitmap bitmap = null;
    private Bitmap placeholderBitmap = null;

    private final Matrix matrix;

    public DigitShapeImageView(Context context) {
        this(context, null);
    }

    public DigitShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        this.matrix = new Matrix();

        setClickable(true);

        appContext = context.getApplicationContext();
        defaultColor= appContext.getResources().getColor(R.color.default_digit_tone_color);
        tintColor= defaultColor;
        applyTint();
    }


    private void applyTint() {
        // Scales each colour channel by the tint's channel over 240 (the 0xf0 channels of the
        // reference grey), and alpha by the tint's alpha over 255. A tint of 0xFF555555 gives
        // 85/240 ≈ 0.35, so a white pixel's 255 becomes about 90.
        colorFilter = new ColorMatrixColorFilter(new float[] {
                (float) Color.red(tintColor)   / (float) Color.red(0xfff0f0f0), 0, 0, 0, 0,
                0, (float) Color.green(tintColor) / (float) Color.green(0xfff0f0f0), 0, 0, 0,
                0, 0, (float) Color.blue(tintColor)  / (float) Color.blue(0xfff0f0f0), 0, 0,
                0, 0, 0, (float) Color.alpha(tintColor) / (float) Color.alpha(0xfff0f0f0), 0,
        });
        paint.setColorFilter(colorFilter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getSuggestedMinimumWidth();
        int h = getSuggestedMinimumHeight();

        // The smaller resolved side is used for both dimensions, which makes the view square.
        final int intMaxSize = Math.min(resolveDimension(w, widthMeasureSpec),
                resolveDimension(h, heightMeasureSpec));

        measuredSize= intMaxSize;

        setMeasuredDimension(intMaxSize, intMaxSize);
    }


    /**
     * UNSPECIFIED keeps the suggested size, AT_MOST caps it at the spec size, and EXACTLY uses the
     * spec size.
     */
    private int resolveDimension(int size, int measureSpec) {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case View.MeasureSpec.UNSPECIFIED:
                result = size;
                break;
            case View.MeasureSpec.AT_MOST:
                result = Math.min(specSize, size);
                break;
            case View.MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap == null || originalSize <= 0) {
            super.onDraw(canvas);
            return;
        }
        // Shrink-only scale: a measured size of 100 with a source of 200 gives 0.5, and a measured
        // size of 300 gives 1.
        float mScaleBy = Math.min(measuredSize / originalSize, 1);

        matrix.reset();
        matrix.preScale(mScaleBy, mScaleBy);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

}

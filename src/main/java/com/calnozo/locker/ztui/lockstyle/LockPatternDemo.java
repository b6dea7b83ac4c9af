/*
 * A fixed 3x3 preview that draws the Z-shaped sample pattern. reset or setPatternConfig load a
 * normal/pressed bitmap pair and a scale, recycling the previous pair first. onMeasure sizes cells
 * from ScreenConfig. onDraw joins the sample cells with a line and draws each cell through
 * drawCell. Neither loader invalidates, and until one runs the cells stay empty; recycleBitmaps
 * frees the pair.
 */
package com.calnozo.locker.ztui.lockstyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calnozo.locker.activity.password.pattern.PatternConfig;
import com.calnozo.locker.prefs.AppSettings;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.ScreenConfig;

/**
 * Preview of a pattern look: a 3x3 grid of cells with a sample pattern drawn across it. The cells
 * of the sample show the pressed image and are joined by a line; the others show the normal one.
 */
public class LockPatternDemo extends View {
    /**
     * The sample pattern, cell indices row by row: a Z across the grid.
     */
    private static final int[] SAMPLE = {0, 1, 2, 4, 6, 7, 8};

    private Bitmap bitmapNormal;
    private Bitmap bitmapPressed;
    /**
     * Extra multiplier applied after the bitmap is fitted into its cell.
     */
    private float bitmapScale = 1.0F;
    private float cellWidth;
    private float cellHeight;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScreenConfig screenConfig;

    public LockPatternDemo(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenConfig = ScreenConfig.getInstance();
        linePaint.setColor(0x88ffffff);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    /**
     * Shows the current lock pattern cells as LockPatternView.loadBitmaps does, at scale 1.
     */
    public void reset() {
        try {
            // Any failure leaves both bitmaps null, so the cells draw empty rather than showing
            // the old look.
            recycleBitmaps();
            Context context = getContext().getApplicationContext();
            String source = AppSettings.getInstance(context).patternSource;
            bitmapNormal = AppUtils.loadPatternBitmap(source, AppUtils.getNormalPatternFile(context), AppUtils.getNormalPatternResource(context));
            bitmapPressed = AppUtils.loadPatternBitmap(source, AppUtils.getPressedPatternFile(context), AppUtils.getPressedPatternResource(context));
            bitmapScale = 1.0F;
        } catch (Exception e) {
        }
    }

    /**
     * Shows the look config names: a built-in pair (type 1001) at scale 1, or a downloaded pair
     * scaled by half the screen density.
     */
    public void setPatternConfig(PatternConfig config) {
        try {
            recycleBitmaps();
            if (config.getResourceType() == 1001) {
                bitmapNormal = BitmapFactory.decodeResource(getResources(), config.getNormalResId());
                bitmapPressed = BitmapFactory.decodeResource(getResources(), config.getPressedResId());
                bitmapScale = 1.0F;
            } else {
                bitmapNormal = BitmapFactory.decodeFile(config.getOnlineNormal());
                bitmapPressed = BitmapFactory.decodeFile(config.getOnlinePressed());
                // Traced: density 3 gives 1.5 and density 2 gives 1.
                bitmapScale = screenConfig.density / 2;
            }
        } catch (Exception e) {
        }
    }

    public void recycleBitmaps() {
        if (bitmapNormal != null && !bitmapNormal.isRecycled()) {
            bitmapNormal.recycle();
        }
        if (bitmapPressed != null && !bitmapPressed.isRecycled()) {
            bitmapPressed.recycle();
        }
        bitmapNormal = null;
        bitmapPressed = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored; each cell is a square of contentWidth, e.g. 200 gives a
        // 600x600 view.
        cellWidth = screenConfig.contentWidth;
        cellHeight = cellWidth;
        setMeasuredDimension(((int) cellWidth) * 3, ((int) cellHeight) * 3);
    }

    private float centerX(int index) {
        // Padding shifts the centres but is not added to the measured size.
        return getPaddingLeft() + cellWidth * (index % 3) + cellWidth / 2;
    }

    private float centerY(int index) {
        return getPaddingTop() + cellHeight * (index / 3) + cellHeight / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Lines come first so the cell bitmaps cover their ends.
        for (int i = 1; i < SAMPLE.length; i++) {
            canvas.drawLine(centerX(SAMPLE[i - 1]), centerY(SAMPLE[i - 1]), centerX(SAMPLE[i]), centerY(SAMPLE[i]), linePaint);
        }
        for (int index = 0; index < 9; index++) {
            boolean pressed = false;
            for (int cell : SAMPLE) {
                if (cell == index) {
                    pressed = true;
                }
            }
            drawCell(canvas, index, pressed ? bitmapPressed : bitmapNormal);
        }
    }

    /**
     * Draws bitmap centred in its cell, shrunk to fit and then scaled by bitmapScale. A missing or
     * recycled bitmap leaves the cell empty.
     */
    private void drawCell(Canvas canvas, int index, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Fitting never enlarges past 1, but bitmapScale may: a 400 px bitmap in a 200 px cell
        // gets 0.5, and with scale 1.5 becomes 0.75, i.e. 300 px.
        float fitX = Math.min(cellWidth / width, 1) * bitmapScale;
        float fitY = Math.min(cellHeight / height, 1) * bitmapScale;
        // Pre-operations apply in reverse, so the bitmap is first centred on the origin, scaled
        // about its own centre, moved back, then placed with its centre on the cell centre.
        matrix.setTranslate(centerX(index) - width / 2.0F, centerY(index) - height / 2.0F);
        matrix.preTranslate(width / 2.0F, height / 2.0F);
        matrix.preScale(fitX, fitY);
        matrix.preTranslate(-width / 2.0F, -height / 2.0F);
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}

/*
 * Preview view that draws a 3×3 grid of pattern-cell images. setPattern frees the previous bitmaps
 * and loads nine normal and nine pressed images, either from bundled resources or from downloaded
 * files. onMeasure makes each cell square with side ScreenConfig.contentWidth, and onDraw paints
 * only the normal set. saveBitmaps writes both sets to storage and recycleBitmaps frees them,
 * while the getters return the live arrays.
 */
package com.calnozo.locker.ztui.lockstyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.calnozo.locker.activity.password.pattern.mixpattern.MixPatternSettings;

public class LockMixPatternDemo extends View {
    private static final String TAG = LockMixPatternDemo.class.getSimpleName();
    private Context context;
    private float cellHeight;
    private float cellWidth;
    private Bitmap[] bitmapNormal;
    private Bitmap[] bitmapPressed;
    private float bitmapScale;
    private final android.graphics.Matrix matrix;
    private android.graphics.Paint paint;
    private com.calnozo.locker.utils.ScreenConfig screenConfig;

    public LockMixPatternDemo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.bitmapNormal = new Bitmap[9];
        this.bitmapPressed = new Bitmap[9];
        this.bitmapScale = 1;
        this.matrix = new android.graphics.Matrix();
        this.paint = new android.graphics.Paint();
        this.context = context;
        this.screenConfig = com.calnozo.locker.utils.ScreenConfig.getInstance();
        this.paint.setAntiAlias(true);
        this.paint.setFilterBitmap(true);
        this.paint.setDither(true);
    }

    /**
     * Any exception stops loading without notice. Type 1001 picks bundled resources indexed by
     * getLocalCategory; any other type reads files named after getOnlineFileName with 1-based
     * image indices.
     */
    public void setPattern(MixPatternSettings settings) {
        try {
            this.recycleBitmaps();
            if(settings.getResourceType() == 1001) {
                for(int i = 0; i < 9; ++i) {
                    this.bitmapNormal[i] = BitmapFactory.decodeResource(this.getResources(), com.calnozo.locker.utils.AppConstants.styleIdSetsA[settings.getLocalCategory()][i]);
                    this.bitmapPressed[i] = BitmapFactory.decodeResource(this.getResources(), com.calnozo.locker.utils.AppConstants.styleIdSetsB[settings.getLocalCategory()][i]);
                }
                this.bitmapScale = 1.0f;
            }
            else {
                for(int i = 0; i < 9; ++i) {
                    this.bitmapNormal[i] = BitmapFactory.decodeFile(com.calnozo.locker.utils.AppUtils.getNormalImagePath(settings.getOnlineFileName(), i + 1));
                    this.bitmapPressed[i] = BitmapFactory.decodeFile(com.calnozo.locker.utils.AppUtils.getPressedImagePath(settings.getOnlineFileName(), i + 1));
                }
                // File images are scaled by half the display density: density 3 gives 1.5, and
                // density 2 draws them at their own size.
                this.bitmapScale = this.screenConfig.density / 2;
            }
        }
        catch(Exception e) {
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming measure specs and padding are ignored, so the view always measures three
        // cells, 3 × contentWidth, in each direction.
        this.cellWidth = this.screenConfig.contentWidth;
        this.cellHeight = this.cellWidth;
        this.setMeasuredDimension(((int)this.cellWidth) * 3, ((int)this.cellHeight) * 3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = this.cellWidth;
        float cellHeight = this.cellHeight;
        int paddingTop = this.getPaddingTop();
        int paddingLeft = this.getPaddingLeft();
        for(int i = 0; i < 3; ++i) {
            float f = ((float)paddingTop) + cellHeight * i;
            for(int j = 0; j < 3; ++j) {
                // Slots are read row by row: row i, column j uses index i*3+j, so index 4 is the
                // centre cell.
                this.drawCell(canvas, ((int)(((float)paddingLeft) + cellWidth * j)), ((int)f), this.bitmapNormal[i * 3 + j]);
            }
        }
    }

    private void drawCell(Canvas canvas, int x, int y, Bitmap bitmap) {
        // Exceptions here, for example from a null slot left by a failed decode, are swallowed and
        // that cell stays blank.
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int offsetX = ((int)((this.cellWidth - width) / 2));
            int offsetY = ((int)((this.cellHeight - height) / 2));
            // The min with 1 only shrinks images that are larger than the cell; smaller ones are
            // never enlarged beyond bitmapScale.
            float scaleX = Math.min(this.cellWidth / width, 1) * this.bitmapScale;
            float scaleY = Math.min(this.cellHeight / height, 1) * this.bitmapScale;
            // Read from right to left, the pre-calls scale the image about its own centre, then
            // setTranslate moves it to the cell origin plus the offset that centres the unscaled
            // image. Example: cell 200, bitmap 400, bitmapScale 1 gives offset -100 and scale 0.5,
            // so the image spans 100..300 before the move and 0..200 after it, filling the cell.
            this.matrix.setTranslate(((float)(offsetX + x)), ((float)(offsetY + y)));
            this.matrix.preTranslate(width / 2, height / 2);
            this.matrix.preScale(scaleX, scaleY);
            this.matrix.preTranslate(-(width / 2), -(height / 2));
            canvas.drawBitmap(bitmap, this.matrix, this.paint);
        }
        catch(Exception e) {
        }
    }

    /**
     * Returns the internal array itself, so callers see, and can replace, the same slots.
     */
    public Bitmap[] getBitmapNormal() {
        return this.bitmapNormal;
    }

    public Bitmap[] getBitmapPressed() {
        return this.bitmapPressed;
    }

    /**
     * Paths here use the 0-based index i, while setPattern reads files with 1-based indices.
     */
    public void saveBitmaps() {
        for(int i = 0; i < 9; ++i) {
            com.calnozo.locker.utils.AppUtils.saveBitmap(com.calnozo.locker.utils.AppUtils.getNormalPath(this.context, i), this.bitmapNormal[i]);
            com.calnozo.locker.utils.AppUtils.saveBitmap(com.calnozo.locker.utils.AppUtils.getPressedPath(this.context, i), this.bitmapPressed[i]);
        }
    }

    /**
     * Slots keep their references after recycling, and the isRecycled check makes repeated calls
     * skip bitmaps that are already freed.
     */
    public void recycleBitmaps() {
        for(int i = 0; i < 9; ++i) {
            Bitmap normalBitmap = this.bitmapNormal[i];
            if(normalBitmap != null && !normalBitmap.isRecycled()) {
                normalBitmap.recycle();
            }

            Bitmap pressedBitmap = this.bitmapPressed[i];
            if(pressedBitmap != null && !pressedBitmap.isRecycled()) {
                pressedBitmap.recycle();
            }
        }
    }
}

/*
 * Holds the shared logic of the picture keypad editors. Subclasses give the row count and key
 * count and, per strip cell, the picture file, the output file and the label; they may remap grid
 * places with cellAt. setUp sizes the view from the screen width; an owner then loads its
 * pictures, and prepare renders every key into two horizontal strips, one cell per key. onDraw
 * maps each grid place to its strip cell and scales that cell into the place, so a preview holding
 * another view's strips draws the same keys at its own size. writeKeys renders finished keys to
 * the output files.
 */
package com.calnozo.locker.ztui.lockstyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.ScreenConfig;

import java.io.File;

/**
 * The editors of the picture keypads: keys on a grid of three columns, each showing the picture
 * the user cropped for it. The view that owns the pictures draws them into two strips of key
 * cells: mPMap holds the key bodies and mMaskPMap the borders and labels. A preview draws the
 * strips another view hands it through setmPMap, setmMaskPMap and setmIsPrepare(true).
 */
public abstract class PictureKeysView extends View {
    private final int rows;
    /**
     * One per strip cell; writeKeys treats a null or recycled entry as a key without a picture.
     */
    final Bitmap[] pictures;
    int viewWidth;
    int viewHeight;
    /**
     * Side of each strip cell in pixels, set by setUp.
     */
    private int keySize;
    private int shape;
    private boolean showLabel;
    private boolean showBorder;
    private int color;
    private int borderAlph;
    private float scale = 1.0F;
    /**
     * True for a view that builds its own strips; false for a preview, whose prepare only redraws.
     */
    private boolean owner = true;
    private Bitmap mPMap;
    private Bitmap mMaskPMap;
    /**
     * Gates onDraw; set when strips are built or when a caller hands them over.
     */
    private boolean mIsPrepare;
    /**
     * The grid place shown highlighted, or -1 for none.
     */
    private int selected = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    PictureKeysView(Context context, AttributeSet attrs, int rows, int keys) {
        super(context, attrs);
        this.rows = rows;
        // The key count fixes the strip length: one cell of keySize pixels per picture.
        this.pictures = new Bitmap[keys];
        selectPaint.setColor(0x66ffffff);
    }

    /**
     * The file of the picture of strip cell index.
     */
    abstract String pictureFile(int index);

    /**
     * The file the finished key of strip cell index is written to.
     */
    abstract String keyFile(int index);

    /**
     * The label drawn on strip cell index; "" for none.
     */
    abstract String label(int index);

    /**
     * The strip cell shown at grid place position (row by row from the top left), or -1 for an
     * empty place.
     */
    int cellAt(int position) {
        // Identity mapping, so a place beyond the last key is empty, such as places 9 to 11 when
        // there are only 9 keys.
        return position < pictures.length ? position : -1;
    }

    /**
     * ratio is the view's width as a part of the screen width; shape indexes the shape icons;
     * showLabel draws the labels; borderAlph is 0 to 255 and scale the size of the keys, 1.0 being
     * the normal size.
     */
    void setUp(float ratio, int shape, boolean showLabel, boolean showBorder, int color, int borderAlph, float scale) {
        this.shape = shape;
        this.showLabel = showLabel;
        this.showBorder = showBorder;
        this.color = color;
        this.borderAlph = borderAlph;
        this.scale = scale;
        // E.g. a 1080 pixel screen and ratio 0.5 give width 540, height 540 * 4 / 3 = 720 for four
        // rows, and keySize 540 / 3 * 0.8 = 144. The clamp keeps createBitmap from getting 0.
        viewWidth = (int) (ScreenConfig.getInstance().screenWidth * ratio);
        viewHeight = viewWidth * rows / 3;
        keySize = Math.max(1, (int) (viewWidth / 3.0F * 0.8F));
        requestLayout();
    }

    /**
     * Sets the view up with its stored pictures.
     */
    void setUpWithPictures(float ratio, int shape, boolean showLabel, boolean showBorder, int color, int borderAlph, float scale) {
        setUp(ratio, shape, showLabel, showBorder, color, borderAlph, scale);
        // setUp runs first so keySize is known before prepare builds the strips.
        owner = true;
        loadPictures();
        prepare();
    }

    /**
     * Sets the view up empty; it draws once another view hands it its strips.
     */
    void setUpPreview(float ratio, int shape, boolean showLabel, boolean showBorder, int color, int borderAlph, float scale) {
        setUp(ratio, shape, showLabel, showBorder, color, borderAlph, scale);
        owner = false;
        // Stays false until setmIsPrepare(true), so onDraw draws nothing until another view's
        // strips arrive.
        mIsPrepare = false;
    }

    private void loadPicture(int index) {
        // The old bitmap is freed before the file is read again.
        if (pictures[index] != null && !pictures[index].isRecycled()) {
            pictures[index].recycle();
        }
        pictures[index] = KeyShapes.decode(pictureFile(index));
    }

    void loadPictures() {
        for (int i = 0; i < pictures.length; i++) {
            loadPicture(i);
        }
    }

    /**
     * Reloads the picture of strip cell index after it was cropped; any other index does nothing.
     */
    void reloadPicture(int index) {
        if (index < 0 || index >= pictures.length) {
            return;
        }
        loadPicture(index);
        // Clears the highlight left by the tap that asked for this picture.
        selected = -1;
        prepare();
    }

    /**
     * Draws the strips again from the pictures and settings. New strips replace the old ones
     * without recycling them, since a preview may still be drawing them.
     */
    void prepare() {
        if (!owner) {
            // A preview has no pictures of its own; it only redraws whatever strips it was handed.
            invalidate();
            return;
        }
        Bitmap shapeIcon = KeyShapes.loadShape(getResources(), shape);
        // With 12 keys of 144 pixels, each strip is 1728 by 144; cell i starts at x = i * keySize.
        Bitmap bodies = Bitmap.createBitmap(keySize * pictures.length, keySize, Bitmap.Config.ARGB_8888);
        Bitmap overlays = Bitmap.createBitmap(keySize * pictures.length, keySize, Bitmap.Config.ARGB_8888);
        Canvas bodyCanvas = new Canvas(bodies);
        Canvas overlayCanvas = new Canvas(overlays);
        for (int i = 0; i < pictures.length; i++) {
            // Each key bitmap is temporary and is freed once copied into the strip.
            Bitmap key = KeyShapes.makeKey(shapeIcon, pictures[i], keySize, showBorder);
            bodyCanvas.drawBitmap(key, i * keySize, 0, paint);
            key.recycle();
            RectF cell = new RectF(i * keySize, 0, (i + 1) * keySize, keySize);
            if (showBorder) {
                KeyShapes.drawBorder(overlayCanvas, shapeIcon, cell, color, borderAlph);
            }
            // An empty label means no text for that cell.
            if (showLabel && label(i).length() > 0) {
                KeyShapes.drawLabel(overlayCanvas, label(i), cell, color);
            }
        }
        if (shapeIcon != null) {
            shapeIcon.recycle();
        }
        mPMap = bodies;
        mMaskPMap = overlays;
        // Marked ready only once both strips are in place.
        mIsPrepare = true;
        invalidate();
    }

    /**
     * The lock screen's key size.
     */
    static int lockKeySize() {
        // Same formula as keySize with ratio 1: a 1080 pixel screen gives 1080 / 3 * 0.8 = 288.
        return Math.max(1, (int) (ScreenConfig.getInstance().screenWidth / 3.0F * 0.8F));
    }

    /**
     * Writes each key that has a picture to its file as the lock screen shows it, size pixels
     * wide. With removeMissing the file of a key without one is removed.
     */
    void writeKeys(int size, boolean removeMissing) {
        Bitmap shapeIcon = KeyShapes.loadShape(getResources(), shape);
        for (int i = 0; i < pictures.length; i++) {
            Bitmap picture = pictures[i];
            if (picture == null || picture.isRecycled()) {
                // Without removeMissing, the earlier file of a key with no picture is left as it
                // was.
                if (removeMissing) {
                    new File(keyFile(i)).delete();
                }
                continue;
            }
            // Built in one call from the shape, picture, size and border settings, not cut from
            // the strips.
            Bitmap key = KeyShapes.makeFinishedKey(shapeIcon, picture, size, showBorder, color, borderAlph);
            AppUtils.saveBitmap(keyFile(i), key, Bitmap.CompressFormat.PNG);
            key.recycle();
        }
        if (shapeIcon != null) {
            shapeIcon.recycle();
        }
    }

    public void setShape(int shape) {
        this.shape = shape;
        prepare();
    }

    public void setColor(int color) {
        this.color = color;
        prepare();
    }

    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
        prepare();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        prepare();
    }

    public void setBorderAlph(int alpha) {
        borderAlph = alpha;
        prepare();
    }

    /**
     * The size of the keys; applied when drawing, so the strips stay as they are.
     */
    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    public void clearSelection() {
        selected = -1;
        invalidate();
    }

    public Bitmap getmPMap() {
        return mPMap;
    }

    /**
     * Only the reference is stored; the caller must still call setmIsPrepare(true) before it is
     * drawn.
     */
    public void setmPMap(Bitmap map) {
        mPMap = map;
    }

    public Bitmap getmMaskPMap() {
        return mMaskPMap;
    }

    public void setmMaskPMap(Bitmap map) {
        mMaskPMap = map;
    }

    public void setmIsPrepare(boolean prepared) {
        mIsPrepare = prepared;
    }

    /**
     * Frees the pictures and the strips. A preview sharing the strips must not draw after this.
     */
    public void release() {
        for (int i = 0; i < pictures.length; i++) {
            if (pictures[i] != null && !pictures[i].isRecycled()) {
                pictures[i].recycle();
            }
            pictures[i] = null;
        }
        if (mPMap != null && !mPMap.isRecycled()) {
            mPMap.recycle();
        }
        if (mMaskPMap != null && !mMaskPMap.isRecycled()) {
            mMaskPMap.recycle();
        }
        mPMap = null;
        mMaskPMap = null;
        // Stops this view from drawing the freed strips.
        mIsPrepare = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewWidth <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bodies = mPMap;
        Bitmap overlays = mMaskPMap;
        if (!mIsPrepare || bodies == null || bodies.isRecycled()) {
            return;
        }
        // The strip height is the owner's keySize, so a preview slices the cells correctly even
        // when its own keySize differs.
        int size = bodies.getHeight();
        float cellWidth = getWidth() / 3.0F;
        float cellHeight = getHeight() / (float) rows;
        // At scale 1 a key spans 80% of the smaller cell side: a 540 by 720 view with four rows
        // has 180 by 180 cells, so half is 72 and the key is 144 pixels.
        float half = Math.min(cellWidth, cellHeight) * 0.4F * scale;
        for (int position = 0; position < rows * 3; position++) {
            int cell = cellAt(position);
            if (cell < 0) {
                continue;
            }
            // Place 10 is column 1, row 3, so its centre is (270, 630) in that example.
            float cx = (position % 3) * cellWidth + cellWidth / 2;
            float cy = (position / 3) * cellHeight + cellHeight / 2;
            RectF bounds = new RectF(cx - half, cy - half, cx + half, cy + half);
            // Cuts the cell's column out of the strip, e.g. cell 9 with size 144 covers x 1296 to
            // 1440.
            Rect source = new Rect(cell * size, 0, (cell + 1) * size, size);
            canvas.drawBitmap(bodies, source, bounds, paint);
            if (overlays != null && !overlays.isRecycled()) {
                canvas.drawBitmap(overlays, source, bounds, paint);
            }
            // The highlight follows the grid place, not the cell.
            if (position == selected) {
                canvas.drawOval(bounds, selectPaint);
            }
        }
    }

    /**
     * The grid place of a finished tap on a key, which is then shown selected; -1 for any other
     * touch.
     */
    int tappedPlace(MotionEvent event) {
        // Only a finished tap counts, so a press or a drag never selects a key.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return -1;
        }
        // E.g. x 300 on a 540 wide view gives column 300 / 180 = 1.
        int column = (int) (event.getX() / (getWidth() / 3.0F));
        int row = (int) (event.getY() / (getHeight() / (float) rows));
        if (column < 0 || column >= 3 || row < 0 || row >= rows || cellAt(row * 3 + column) < 0) {
            return -1;
        }
        // Stored as the place, which onDraw compares against position.
        selected = row * 3 + column;
        invalidate();
        return selected;
    }
}

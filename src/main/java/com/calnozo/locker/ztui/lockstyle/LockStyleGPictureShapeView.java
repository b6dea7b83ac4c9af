package com.calnozo.locker.ztui.lockstyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.ScreenConfig;

/**
 * Editor of the grid picture keypad (style 11): one picture cut by the grid crop screen into
 * twelve tiles, AppUtils.getGridImagePath 0 to 11, shown as four rows of three keys. The keys
 * 1 to 9 sit on the tiles 0 to 8 and 0 on tile 10.
 *
 * The view set up with setupWithPicture owns the tiles and draws them into two strips of twelve
 * key cells: mPMap holds the key bodies and mMaskPMap the borders and digits. setupWithoutPicture
 * draws the bare shapes until another view hands it its strips. generate writes the styled tiles
 * back, which are what the lock screen shows.
 */
public class LockStyleGPictureShapeView extends View {
    private static final int TILE_COUNT = 12;
    private static final String[] LABELS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", ""};

    private int mViewWidth;
    private int viewHeight;
    private int keySize;
    private int shapeId;
    private boolean showDigit;
    private boolean showBorder;
    private int color;
    private int borderAlph;
    private float scale = 1.0F;
    private final Bitmap[] tiles = new Bitmap[TILE_COUNT];
    private Bitmap mPMap;
    private Bitmap mMaskPMap;
    private boolean mIsPrepare;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public LockStyleGPictureShapeView(Context context) {
        this(context, null);
    }

    public LockStyleGPictureShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the view up with the stored tiles. ratio is the view's width as a part of the screen
     * width; shape indexes the shape icons; borderAlph is 0 to 255 and scale the size of the keys,
     * 1.0 being the normal size.
     */
    public void setupWithPicture(float ratio, int shape, boolean showDigit, boolean showBorder, int color, int borderAlph, float scale) {
        setUp(ratio, shape, showDigit, showBorder, color, borderAlph, scale);
        loadTiles();
        prepare();
    }

    /**
     * Sets the view up with the bare shapes.
     */
    public void setupWithoutPicture(float ratio, int shape, boolean showDigit, boolean showBorder, int color, int borderAlph, float scale) {
        setUp(ratio, shape, showDigit, showBorder, color, borderAlph, scale);
        prepare();
    }

    private void setUp(float ratio, int shape, boolean showDigit, boolean showBorder, int color, int borderAlph, float scale) {
        this.shapeId = shape;
        this.showDigit = showDigit;
        this.showBorder = showBorder;
        this.color = color;
        this.borderAlph = borderAlph;
        this.scale = scale;
        mViewWidth = (int) (ScreenConfig.getInstance().screenWidth * ratio);
        viewHeight = mViewWidth * 4 / 3;
        keySize = Math.max(1, (int) (mViewWidth / 3.0F * 0.8F));
        requestLayout();
    }

    public int getmViewWidth() {
        return mViewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    private void loadTiles() {
        for (int i = 0; i < TILE_COUNT; i++) {
            if (tiles[i] != null && !tiles[i].isRecycled()) {
                tiles[i].recycle();
            }
            tiles[i] = KeyShapes.decode(AppUtils.getGridImagePath(getContext(), String.valueOf(i)));
        }
    }

    /**
     * Reads the tiles again after the grid crop screen wrote new ones.
     */
    public void reloadPicture() {
        loadTiles();
        prepare();
    }

    /**
     * Draws the strips again from the tiles and settings. New strips replace the old ones without
     * recycling them, since another view may still be drawing them.
     */
    private void prepare() {
        Bitmap shape = KeyShapes.loadShape(getResources(), shapeId);
        Bitmap bodies = Bitmap.createBitmap(keySize * TILE_COUNT, keySize, Bitmap.Config.ARGB_8888);
        Bitmap overlays = Bitmap.createBitmap(keySize * TILE_COUNT, keySize, Bitmap.Config.ARGB_8888);
        Canvas bodyCanvas = new Canvas(bodies);
        Canvas overlayCanvas = new Canvas(overlays);
        for (int i = 0; i < TILE_COUNT; i++) {
            Bitmap key = KeyShapes.makeKey(shape, tiles[i], keySize, showBorder);
            bodyCanvas.drawBitmap(key, i * keySize, 0, paint);
            key.recycle();
            RectF cell = new RectF(i * keySize, 0, (i + 1) * keySize, keySize);
            if (showBorder) {
                KeyShapes.drawBorder(overlayCanvas, shape, cell, color, borderAlph);
            }
            if (showDigit && LABELS[i].length() > 0) {
                KeyShapes.drawLabel(overlayCanvas, LABELS[i], cell, color);
            }
        }
        if (shape != null) {
            shape.recycle();
        }
        mPMap = bodies;
        mMaskPMap = overlays;
        mIsPrepare = true;
        invalidate();
    }

    /**
     * Writes each loaded tile back styled, at the lock screen's key size.
     */
    public void generate() {
        int size = Math.max(1, (int) (ScreenConfig.getInstance().screenWidth / 3.0F * 0.8F));
        Bitmap shape = KeyShapes.loadShape(getResources(), shapeId);
        for (int i = 0; i < TILE_COUNT; i++) {
            Bitmap tile = tiles[i];
            if (tile == null || tile.isRecycled()) {
                continue;
            }
            Bitmap key = KeyShapes.makeFinishedKey(shape, tile, size, showBorder, color, borderAlph);
            AppUtils.saveBitmap(AppUtils.getGridImagePath(getContext(), String.valueOf(i)), key, Bitmap.CompressFormat.PNG);
            key.recycle();
        }
        if (shape != null) {
            shape.recycle();
        }
    }

    public void setShape(int shape) {
        shapeId = shape;
        prepare();
    }

    public void setColor(int color) {
        this.color = color;
        prepare();
    }

    public void setContainBackground(boolean showDigit) {
        this.showDigit = showDigit;
        prepare();
    }

    public void setContainBorder(boolean showBorder) {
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

    public Bitmap getmPMap() {
        return mPMap;
    }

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
     * Frees the tiles and the strips. Another view sharing the strips must not draw after this.
     */
    public void release() {
        for (int i = 0; i < TILE_COUNT; i++) {
            if (tiles[i] != null && !tiles[i].isRecycled()) {
                tiles[i].recycle();
            }
            tiles[i] = null;
        }
        if (mPMap != null && !mPMap.isRecycled()) {
            mPMap.recycle();
        }
        if (mMaskPMap != null && !mMaskPMap.isRecycled()) {
            mMaskPMap.recycle();
        }
        mPMap = null;
        mMaskPMap = null;
        mIsPrepare = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mViewWidth <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(mViewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bodies = mPMap;
        Bitmap overlays = mMaskPMap;
        if (!mIsPrepare || bodies == null || bodies.isRecycled()) {
            return;
        }
        int size = bodies.getHeight();
        float cellWidth = getWidth() / 3.0F;
        float cellHeight = getHeight() / 4.0F;
        float half = Math.min(cellWidth, cellHeight) * 0.4F * scale;
        for (int i = 0; i < TILE_COUNT; i++) {
            float cx = (i % 3) * cellWidth + cellWidth / 2;
            float cy = (i / 3) * cellHeight + cellHeight / 2;
            RectF bounds = new RectF(cx - half, cy - half, cx + half, cy + half);
            Rect source = new Rect(i * size, 0, (i + 1) * size, size);
            canvas.drawBitmap(bodies, source, bounds, paint);
            if (overlays != null && !overlays.isRecycled()) {
                canvas.drawBitmap(overlays, source, bounds, paint);
            }
        }
    }
}

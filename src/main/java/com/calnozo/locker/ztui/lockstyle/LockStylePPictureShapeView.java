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
 * Editor of the picture pattern (style 4): three rows of three cells, each showing the picture
 * the user cropped for it, "ppin_0.jpg" to "ppin_8.jpg". A tap on a cell asks the listener for a
 * new picture.
 *
 * The view set up with initPicture owns the pictures and draws them into two strips of nine
 * cells: mPMap holds the cell bodies and mMaskPMap their borders. A view set up with initPreview
 * draws the strips another view hands it. generateMask writes the cells as the lock screen's
 * pattern shows them, "ppin_mask_1.jpg" to "ppin_mask_9.jpg".
 */
public class LockStylePPictureShapeView extends View {
    private static final int CELL_COUNT = 9;

    private int viewWidth;
    private int keySize;
    private int shapeType;
    private boolean showLabel;
    private boolean showBorder;
    private int borderColor;
    private int borderAlph;
    private float scale = 1.0F;
    private boolean owner;
    private final Bitmap[] pictures = new Bitmap[CELL_COUNT];
    private Bitmap mPMap;
    private Bitmap mMaskPMap;
    private boolean mIsPrepare;
    private int selected = -1;
    private PictureStyleListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockStylePPictureShapeView(Context context) {
        this(context, null);
    }

    public LockStylePPictureShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectPaint.setColor(0x66ffffff);
    }

    /**
     * Sets the view up with the stored pictures. ratio is the view's width as a part of the screen
     * width; shape indexes the shape icons; showLabel draws the cell numbers; borderAlph is 0 to
     * 255 and scale the size of the cells, 1.0 being the normal size.
     */
    public void initPicture(float ratio, int shape, boolean showLabel, boolean showBorder, int borderColor, int borderAlph, float scale) {
        setUp(ratio, shape, showLabel, showBorder, borderColor, borderAlph, scale);
        owner = true;
        for (int i = 0; i < CELL_COUNT; i++) {
            loadCell(i);
        }
        prepare();
    }

    /**
     * Sets the view up empty; it draws once setmPMap, setmMaskPMap and setmIsPrepare(true) hand it
     * another view's strips.
     */
    public void initPreview(float ratio, int shape, boolean showLabel, boolean showBorder, int borderColor, int borderAlph, float scale) {
        setUp(ratio, shape, showLabel, showBorder, borderColor, borderAlph, scale);
        owner = false;
        mIsPrepare = false;
    }

    private void setUp(float ratio, int shape, boolean showLabel, boolean showBorder, int borderColor, int borderAlph, float scale) {
        this.shapeType = shape;
        this.showLabel = showLabel;
        this.showBorder = showBorder;
        this.borderColor = borderColor;
        this.borderAlph = borderAlph;
        this.scale = scale;
        viewWidth = (int) (ScreenConfig.getInstance().screenWidth * ratio);
        keySize = Math.max(1, (int) (viewWidth / 3.0F * 0.8F));
        requestLayout();
    }

    public void setOnLDigitListener(PictureStyleListener listener) {
        this.listener = listener;
    }

    private void loadCell(int index) {
        if (pictures[index] != null && !pictures[index].isRecycled()) {
            pictures[index].recycle();
        }
        pictures[index] = KeyShapes.decode(AppUtils.getFallbackPicturePath(getContext(), String.valueOf(index)));
    }

    /**
     * Reloads the picture of cell index ("0" to "8") after it was cropped.
     */
    public void loadPicture(String index) {
        try {
            int i = Integer.parseInt(index);
            if (i < 0 || i >= CELL_COUNT) {
                return;
            }
            loadCell(i);
            selected = -1;
            prepare();
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Draws the strips again from the pictures and settings. New strips replace the old ones
     * without recycling them, since a preview may still be drawing them.
     */
    private void prepare() {
        if (!owner) {
            invalidate();
            return;
        }
        Bitmap shape = KeyShapes.loadShape(getResources(), shapeType);
        Bitmap bodies = Bitmap.createBitmap(keySize * CELL_COUNT, keySize, Bitmap.Config.ARGB_8888);
        Bitmap overlays = Bitmap.createBitmap(keySize * CELL_COUNT, keySize, Bitmap.Config.ARGB_8888);
        Canvas bodyCanvas = new Canvas(bodies);
        Canvas overlayCanvas = new Canvas(overlays);
        for (int i = 0; i < CELL_COUNT; i++) {
            Bitmap key = KeyShapes.makeKey(shape, pictures[i], keySize, showBorder);
            bodyCanvas.drawBitmap(key, i * keySize, 0, paint);
            key.recycle();
            RectF cell = new RectF(i * keySize, 0, (i + 1) * keySize, keySize);
            if (showBorder) {
                KeyShapes.drawBorder(overlayCanvas, shape, cell, borderColor, borderAlph);
            }
            if (showLabel) {
                KeyShapes.drawLabel(overlayCanvas, String.valueOf(i + 1), cell, borderColor);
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
     * Writes each cell that has a picture as the lock screen shows it, at the lock screen's cell
     * size, and removes the file of a cell without one.
     */
    public void generateMask() {
        int size = Math.max(1, ScreenConfig.getInstance().innerWidth);
        Bitmap shape = KeyShapes.loadShape(getResources(), shapeType);
        for (int i = 0; i < CELL_COUNT; i++) {
            String path = AppUtils.getPicturePath(getContext(), String.valueOf(i + 1));
            Bitmap picture = pictures[i];
            if (picture == null || picture.isRecycled()) {
                new File(path).delete();
                continue;
            }
            Bitmap cell = KeyShapes.makeFinishedKey(shape, picture, size, showBorder, borderColor, borderAlph);
            AppUtils.saveBitmap(path, cell, Bitmap.CompressFormat.PNG);
            cell.recycle();
        }
        if (shape != null) {
            shape.recycle();
        }
    }

    public void setShape(int shape) {
        shapeType = shape;
        prepare();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        prepare();
    }

    public void setShowBorder(boolean show) {
        showBorder = show;
        prepare();
    }

    public void setBorderAlph(int alpha) {
        borderAlph = alpha;
        prepare();
    }

    /**
     * The size of the cells; applied when drawing, so the strips stay as they are.
     */
    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    public void clearPicture() {
        selected = -1;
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
     * Frees the pictures and the strips. A preview sharing the strips must not draw after this.
     */
    public void recycle() {
        for (int i = 0; i < CELL_COUNT; i++) {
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
        mIsPrepare = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewWidth <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(viewWidth, viewWidth);
    }

    private RectF cellBounds(int index) {
        float cellWidth = getWidth() / 3.0F;
        float cellHeight = getHeight() / 3.0F;
        float cx = (index % 3) * cellWidth + cellWidth / 2;
        float cy = (index / 3) * cellHeight + cellHeight / 2;
        float half = Math.min(cellWidth, cellHeight) * 0.4F * scale;
        return new RectF(cx - half, cy - half, cx + half, cy + half);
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
        for (int i = 0; i < CELL_COUNT; i++) {
            RectF bounds = cellBounds(i);
            Rect source = new Rect(i * size, 0, (i + 1) * size, size);
            canvas.drawBitmap(bodies, source, bounds, paint);
            if (overlays != null && !overlays.isRecycled()) {
                canvas.drawBitmap(overlays, source, bounds, paint);
            }
            if (i == selected) {
                canvas.drawOval(bounds, selectPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int column = (int) (event.getX() / (getWidth() / 3.0F));
            int row = (int) (event.getY() / (getHeight() / 3.0F));
            if (column >= 0 && column < 3 && row >= 0 && row < 3) {
                selected = row * 3 + column;
                invalidate();
                if (listener != null) {
                    listener.onPasswordEntered(String.valueOf(selected));
                }
            }
        }
        return true;
    }
}

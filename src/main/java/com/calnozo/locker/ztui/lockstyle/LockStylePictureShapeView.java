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
 * Editor of the picture keypads of styles 3, 5 and 8: four rows of three keys, the digits 1 to 9
 * and then 0 in the middle of the bottom row. Each key shows the picture the user cropped for it,
 * the file "pnin_N.jpg" (style 3), "lnin_N.jpg" (5) or "cnin_N.jpg" (8), where N is 1 to 9 for the
 * digits 1 to 9 and 10 for the digit 0. A tap on a key asks the listener for a new picture.
 *
 * The view set up with init owns the pictures and draws them into two strips of ten key cells:
 * mPMap holds the key bodies and mMaskPMap the borders and digits. A view set up with initPreview
 * draws the strips another view hands it. generate writes the keys as the lock screen shows them,
 * "pnin_mask_N.jpg" and so on.
 */
public class LockStylePictureShapeView extends View {
    /**
     * The key number at each of the twelve places, 0 for an empty place.
     */
    private static final int[] KEY_NUMBERS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 0, 10, 0};
    private static final int KEY_COUNT = 10;

    private String prefix = "";
    private int viewWidth;
    private int viewHeight;
    private int keySize;
    private int shapeStyle;
    private boolean showDigit;
    private boolean showBorder;
    private int fontColor;
    private int borderAlph;
    private float scale = 1.0F;
    private boolean owner;
    private final Bitmap[] pictures = new Bitmap[KEY_COUNT];
    private Bitmap mPMap;
    private Bitmap mMaskPMap;
    private boolean mIsPrepare;
    private int selected = -1;
    private LockStyleListener2 listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockStylePictureShapeView(Context context) {
        this(context, null);
    }

    public LockStylePictureShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectPaint.setColor(0x66ffffff);
    }

    /**
     * Sets the view up with the style's stored pictures. style is 3, 5 or 8; ratio is the view's
     * width as a part of the screen width; shape indexes the shape icons; borderAlph is 0 to 255
     * and scale the size of the keys, 1.0 being the normal size.
     */
    public void init(int style, float ratio, int shape, boolean showDigit, boolean showBorder, int fontColor, int borderAlph, float scale) {
        setUp(style, ratio, shape, showDigit, showBorder, fontColor, borderAlph, scale);
        owner = true;
        for (int i = 0; i < KEY_COUNT; i++) {
            loadKey(i + 1);
        }
        prepare();
    }

    /**
     * Sets the view up empty; it draws once setmPMap, setmMaskPMap and setmIsPrepare(true) hand it
     * another view's strips.
     */
    public void initPreview(int style, float ratio, int shape, boolean showDigit, boolean showBorder, int fontColor, int borderAlph, float scale) {
        setUp(style, ratio, shape, showDigit, showBorder, fontColor, borderAlph, scale);
        owner = false;
        mIsPrepare = false;
    }

    private void setUp(int style, float ratio, int shape, boolean showDigit, boolean showBorder, int fontColor, int borderAlph, float scale) {
        switch (style) {
            case 3:
                prefix = "pnin_";
                break;
            case 5:
                prefix = "lnin_";
                break;
            case 8:
                prefix = "cnin_";
                break;
            default:
                prefix = "";
                break;
        }
        this.shapeStyle = shape;
        this.showDigit = showDigit;
        this.showBorder = showBorder;
        this.fontColor = fontColor;
        this.borderAlph = borderAlph;
        this.scale = scale;
        viewWidth = (int) (ScreenConfig.getInstance().screenWidth * ratio);
        viewHeight = viewWidth * 4 / 3;
        keySize = Math.max(1, (int) (viewWidth / 3.0F * 0.8F));
        requestLayout();
    }

    public void setOnLDigitListener(LockStyleListener2 listener) {
        this.listener = listener;
    }

    private String picturePath(int number) {
        return AppUtils.getFilePath(getContext(), prefix + number + ".jpg");
    }

    private String maskPath(int number) {
        return AppUtils.getFilePath(getContext(), prefix + "mask_" + number + ".jpg");
    }

    private void loadKey(int number) {
        int index = number - 1;
        if (pictures[index] != null && !pictures[index].isRecycled()) {
            pictures[index].recycle();
        }
        pictures[index] = KeyShapes.decode(picturePath(number));
    }

    /**
     * Reloads the picture of key number ("1" to "10") after it was cropped.
     */
    public void loadPicture(String number) {
        try {
            int n = Integer.parseInt(number);
            if (n < 1 || n > KEY_COUNT) {
                return;
            }
            loadKey(n);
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
        Bitmap shape = KeyShapes.loadShape(getResources(), shapeStyle);
        Bitmap bodies = Bitmap.createBitmap(keySize * KEY_COUNT, keySize, Bitmap.Config.ARGB_8888);
        Bitmap overlays = Bitmap.createBitmap(keySize * KEY_COUNT, keySize, Bitmap.Config.ARGB_8888);
        Canvas bodyCanvas = new Canvas(bodies);
        Canvas overlayCanvas = new Canvas(overlays);
        for (int i = 0; i < KEY_COUNT; i++) {
            Bitmap key = KeyShapes.makeKey(shape, pictures[i], keySize, showBorder);
            bodyCanvas.drawBitmap(key, i * keySize, 0, paint);
            key.recycle();
            RectF cell = new RectF(i * keySize, 0, (i + 1) * keySize, keySize);
            if (showBorder) {
                KeyShapes.drawBorder(overlayCanvas, shape, cell, fontColor, borderAlph);
            }
            if (showDigit) {
                KeyShapes.drawLabel(overlayCanvas, String.valueOf((i + 1) % 10), cell, fontColor);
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
     * Writes each key that has a picture as the lock screen shows it, at the lock screen's key
     * size, and removes the file of a key without one.
     */
    public void generate() {
        int size = Math.max(1, (int) (ScreenConfig.getInstance().screenWidth / 3.0F * 0.8F));
        Bitmap shape = KeyShapes.loadShape(getResources(), shapeStyle);
        for (int i = 0; i < KEY_COUNT; i++) {
            String path = maskPath(i + 1);
            Bitmap picture = pictures[i];
            if (picture == null || picture.isRecycled()) {
                new File(path).delete();
                continue;
            }
            Bitmap key = KeyShapes.makeFinishedKey(shape, picture, size, showBorder, fontColor, borderAlph);
            AppUtils.saveBitmap(path, key, Bitmap.CompressFormat.PNG);
            key.recycle();
        }
        if (shape != null) {
            shape.recycle();
        }
    }

    public void setShapeStyle(int shape) {
        shapeStyle = shape;
        prepare();
    }

    public void setFontColor(int color) {
        fontColor = color;
        prepare();
    }

    public void setAnimate(boolean showDigit) {
        this.showDigit = showDigit;
        prepare();
    }

    public void setAlphabet(boolean showBorder) {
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
        for (int i = 0; i < KEY_COUNT; i++) {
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
        setMeasuredDimension(viewWidth, viewHeight);
    }

    private RectF keyBounds(int position) {
        float cellWidth = getWidth() / 3.0F;
        float cellHeight = getHeight() / 4.0F;
        float cx = (position % 3) * cellWidth + cellWidth / 2;
        float cy = (position / 3) * cellHeight + cellHeight / 2;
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
        for (int position = 0; position < KEY_NUMBERS.length; position++) {
            int number = KEY_NUMBERS[position];
            if (number == 0) {
                continue;
            }
            RectF bounds = keyBounds(position);
            Rect source = new Rect((number - 1) * size, 0, number * size, size);
            canvas.drawBitmap(bodies, source, bounds, paint);
            if (overlays != null && !overlays.isRecycled()) {
                canvas.drawBitmap(overlays, source, bounds, paint);
            }
            if (position == selected) {
                canvas.drawOval(bounds, selectPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int column = (int) (event.getX() / (getWidth() / 3.0F));
            int row = (int) (event.getY() / (getHeight() / 4.0F));
            if (column >= 0 && column < 3 && row >= 0 && row < 4) {
                int position = row * 3 + column;
                int number = KEY_NUMBERS[position];
                if (number != 0) {
                    selected = position;
                    invalidate();
                    if (listener != null) {
                        listener.onPictureRequested(String.valueOf(number));
                    }
                }
            }
        }
        return true;
    }
}

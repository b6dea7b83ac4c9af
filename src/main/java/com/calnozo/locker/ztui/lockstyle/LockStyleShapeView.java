/*
 * Renders one square key preview: a photo center-cropped into an outline read from an asset of SVG
 * path lines, with an optional stroked border. Every setting change rebuilds a single bitmap of
 * size by size pixels. onDraw copies that bitmap, and getMaskBitmap hands it out. setup must run
 * first; before it, size is 0 and nothing is drawn.
 */
package com.calnozo.locker.ztui.lockstyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.v4.graphics.PathParser;
import android.util.AttributeSet;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a photo cut to one of the shapes of a shape file, with an optional border. The shape file
 * is an asset holding one outline a line, as SVG path data in a 100 by 100 box; lines that are
 * empty or start with '#' are skipped. The shape index counts the outlines and wraps around.
 * getMaskBitmap gives the cut photo as the lock screen shows it.
 */
public class LockStyleShapeView extends View {
    /**
     * Side of the box the path data is drawn in; outlines are scaled by size over this value.
     */
    private static final float BOX = 100.0F;

    /**
     * Outlines in file order; the shape index picks one of them.
     */
    private final List<Path> shapes = new ArrayList<Path>();
    private int size;
    private int shape;
    private boolean showBorder;
    private int color;
    private int borderAlph;
    private Bitmap picture;
    /**
     * The rendered result, replaced and recycled on every render.
     */
    private Bitmap maskBitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public LockStyleShapeView(Context context) {
        super(context);
    }

    public LockStyleShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the view up: the photo at picturePath, the outlines of the asset shapeFile, the side
     * in pixels, the shape index, and the border's show flag, color and alpha (0 to 255).
     */
    public void setup(String picturePath, String shapeFile, int size, int shape, boolean showBorder, int color, int borderAlph) {
        // Clamped to 1 because Bitmap.createBitmap rejects a zero or negative size.
        this.size = Math.max(1, size);
        this.shape = shape;
        this.showBorder = showBorder;
        this.color = color;
        this.borderAlph = borderAlph;
        loadShapes(shapeFile);
        // The old photo is freed before the new one is decoded. A missing file leaves picture
        // null, which renders the placeholder fill.
        if (picture != null && !picture.isRecycled()) {
            picture.recycle();
        }
        picture = picturePath != null && new File(picturePath).exists() ? BitmapFactory.decodeFile(picturePath) : null;
        render();
        requestLayout();
    }

    private void loadShapes(String shapeFile) {
        // Cleared so a second setup does not append to the outlines of the first.
        shapes.clear();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(getContext().getAssets().open(shapeFile)));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() > 0 && !line.startsWith("#")) {
                    shapes.add(PathParser.createPathFromPathData(line));
                }
            }
        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * The current outline scaled to the view's side, or a circle when the file gave none.
     */
    private Path outline() {
        Path path = new Path();
        if (shapes.isEmpty()) {
            // Fallback when the asset was missing or held no outlines: a circle filling the
            // square.
            path.addCircle(size / 2.0F, size / 2.0F, size / 2.0F, Path.Direction.CW);
            return path;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(size / BOX, size / BOX);
        // Scaling by size / 100 maps the box onto the view, e.g. size 300 gives factor 3, so point
        // (50, 50) lands at (150, 150). abs and modulo wrap the index, so with 4 outlines both 5
        // and -1 pick outline 1.
        shapes.get(Math.abs(shape) % shapes.size()).transform(matrix, path);
        return path;
    }

    private void render() {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Path path = outline();
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (picture != null && !picture.isRecycled()) {
            // The outline is filled opaque first so that SRC_IN then keeps the photo only inside
            // it.
            canvas.drawPath(path, fill);
            fill.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(picture, centerCrop(picture), new Rect(0, 0, size, size), fill);
        } else {
            fill.setColor(0x55ffffff);
            canvas.drawPath(path, fill);
        }
        if (showBorder) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            // The stroke width is a twenty-fifth of the side, e.g. 12 for 300, and never below 1.
            border.setStrokeWidth(Math.max(1, size / 25));
            border.setColor(color);
            // Applied after setColor, which also sets the alpha from the color, so the clamped
            // border alpha wins.
            border.setAlpha(Math.max(0, Math.min(255, borderAlph)));
            canvas.drawPath(path, border);
        }
        // The previous result is recycled only after the new one is ready, so a bitmap got earlier
        // from getMaskBitmap ends up recycled.
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
        }
        maskBitmap = result;
        invalidate();
    }

    private Rect centerCrop(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int side = Math.min(width, height);
        int left = (width - side) / 2;
        // Keeps the middle square: 400 by 300 gives side 300 and Rect(50, 0, 350, 300).
        int top = (height - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    public void setShape(int shape) {
        this.shape = shape;
        render();
    }

    public void setColor(int color) {
        this.color = color;
        render();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        render();
    }

    public void setBorderAlph(int alpha) {
        borderAlph = alpha;
        render();
    }

    public Bitmap getMaskBitmap() {
        // The view keeps ownership; render and release recycle this bitmap.
        return maskBitmap;
    }

    public void release() {
        if (picture != null && !picture.isRecycled()) {
            picture.recycle();
        }
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
        }
        picture = null;
        maskBitmap = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // size is 0 before setup, so the default measure applies.
        if (size <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            canvas.drawBitmap(maskBitmap, 0, 0, paint);
        }
    }
}

/*
 * Holds one crop rectangle in image pixels, together with the matrix that maps it to the screen,
 * and turns touches into moves or proportional resizes. setup must be called first: it copies the
 * matrix and the rectangles and fixes the aspect ratio that every later resize keeps. getHit
 * classifies a touch and handleMotion applies a drag. handleMotion then calls refresh, which
 * recomputes drawRect, and draw paints drawRect, so the screen rectangle is current only after
 * refresh.
 */
package com.calnozo.locker.custom;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

/**
 * The crop rectangle drawn over a CropImageView. It is kept in image coordinates and drawn through
 * matrix; a drag moves it or resizes it while keeping its first proportions and staying inside the
 * image.
 */
public class CropBounds {
    /**
     * Bit flags: the GROW_ values combine for a corner, such as GROW_LEFT | GROW_TOP, while
     * GROW_NONE and MOVE stand alone.
     */
    public static final int GROW_NONE = 1;
    public static final int GROW_LEFT = 2;
    public static final int GROW_RIGHT = 4;
    public static final int GROW_TOP = 8;
    public static final int GROW_BOTTOM = 16;
    public static final int MOVE = 32;

    /**
     * The smallest width or height, in image pixels, that a resize may produce.
     */
    private static final float MIN_SIZE = 25f;

    private final View view;
    public Matrix matrix;
    private RectF imageRect;
    public RectF cropRect;
    public Rect drawRect = new Rect();
    private CropShape shape = CropShape.RECT;
    private CropAction mode = CropAction.None;
    private boolean focused;
    private float aspect;
    /**
     * A touch tolerance of 20 density-independent pixels, for example 60 screen pixels at density
     * 3.
     */
    private final float hitSlop;
    private final Paint dimPaint = new Paint();
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public CropBounds(View view) {
        this.view = view;
        this.hitSlop = 20f * view.getResources().getDisplayMetrics().density;
        dimPaint.setARGB(125, 50, 50, 50);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3f);
    }

    public void setup(Matrix m, Rect imageRect, RectF cropRect, CropShape shape) {
        this.matrix = new Matrix(m);
        this.imageRect = new RectF(imageRect);
        this.cropRect = new RectF(cropRect);
        this.shape = shape;
        // The ratio of the first crop, which growBy keeps; for example, a 200 by 100 crop keeps
        // its width at twice its height.
        this.aspect = cropRect.width() / cropRect.height();
        refresh();
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean hasFocus() {
        return focused;
    }

    public void setMode(CropAction mode) {
        if (mode != this.mode) {
            this.mode = mode;
            view.invalidate();
        }
    }

    /**
     * The crop in the image's pixels.
     */
    public Rect getCropRect() {
        return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
    }

    /**
     * The crop in the pixels of an image decoded at 1/sampleSize, scaled back to the full image.
     */
    public Rect getScaledCropRect(int sampleSize) {
        // Example: with sampleSize 4 a left edge of 10.7 becomes 42, because the multiplication
        // happens before the truncation.
        return new Rect((int) (cropRect.left * sampleSize), (int) (cropRect.top * sampleSize),
                (int) (cropRect.right * sampleSize), (int) (cropRect.bottom * sampleSize));
    }

    /**
     * The outline of a five-pointed star of outer radius r about 0,0, from the top point round
     * and back to it: row 0 the x and row 1 the y of 11 points.
     */
    public int[][] starPoints(int r) {
        return polygonPoints(10, r, r * 0.382f);
    }

    /**
     * The outline of a hexagon of radius r about 0,0, closed like starPoints: 7 points.
     */
    public int[][] hexagonPoints(int r) {
        return polygonPoints(6, r, r);
    }

    // count corners from the top, clockwise, alternating between outer and inner radius
    private int[][] polygonPoints(int count, float outer, float inner) {
        int[][] points = new int[2][count + 1];
        for (int i = 0; i <= count; i++) {
            // Starting at minus 90 degrees puts point 0 straight above the centre, since screen y
            // grows downward. The extra point at i equal to count repeats point 0 and closes the
            // outline.
            double angle = Math.toRadians(-90 + 360.0 * i / count);
            float radius = i % 2 == 0 ? outer : inner;
            points[0][i] = (int) Math.round(radius * Math.cos(angle));
            points[1][i] = (int) Math.round(radius * Math.sin(angle));
        }
        return points;
    }

    /**
     * Maps the crop to the screen again, after the matrix or the crop changed.
     */
    public void refresh() {
        RectF r = new RectF(cropRect);
        matrix.mapRect(r);
        drawRect = new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    /**
     * Which edges a touch at (x, y) grabs, as GROW_ flags, MOVE inside the rectangle, or GROW_NONE.
     */
    public int getHit(float x, float y) {
        Rect r = drawRect;
        // vertical and horizontal test whether the touch lies within an edge's span widened by
        // hitSlop, so a touch near a corner grabs both edges there.
        boolean vertical = y >= r.top - hitSlop && y < r.bottom + hitSlop;
        boolean horizontal = x >= r.left - hitSlop && x < r.right + hitSlop;
        int hit = 0;
        if (vertical && Math.abs(x - r.left) < hitSlop) {
            hit |= GROW_LEFT;
        }
        if (vertical && Math.abs(x - r.right) < hitSlop) {
            hit |= GROW_RIGHT;
        }
        if (horizontal && Math.abs(y - r.top) < hitSlop) {
            hit |= GROW_TOP;
        }
        if (horizontal && Math.abs(y - r.bottom) < hitSlop) {
            hit |= GROW_BOTTOM;
        }
        // Only a touch away from every edge counts as a move, so near an edge a resize wins.
        if (hit == 0 && r.contains((int) x, (int) y)) {
            hit = MOVE;
        }
        return hit == 0 ? GROW_NONE : hit;
    }

    /**
     * Applies a drag of (dx, dy) screen pixels to the edges in edge.
     */
    public void handleMotion(int edge, float dx, float dy) {
        if (edge == GROW_NONE || drawRect.width() == 0 || drawRect.height() == 0) {
            return;
        }
        // Screen pixels to image pixels
        dx *= cropRect.width() / drawRect.width();
        // Example: a crop 200 image pixels wide drawn 400 pixels wide turns a 10-pixel drag into 5
        // image pixels; dy is scaled the same way by height.
        dy *= cropRect.height() / drawRect.height();
        if (edge == MOVE) {
            moveBy(dx, dy);
        } else {
            // Motion along an axis with no grabbed edge is dropped, so a drag on the right edge
            // ignores vertical movement.
            if ((edge & (GROW_LEFT | GROW_RIGHT)) == 0) {
                dx = 0;
            }
            if ((edge & (GROW_TOP | GROW_BOTTOM)) == 0) {
                dy = 0;
            }
            // Dragging a left or top edge outward gives a negative delta, so its sign is flipped
            // to make outward mean growth.
            growBy(((edge & GROW_LEFT) != 0 ? -1 : 1) * dx, ((edge & GROW_TOP) != 0 ? -1 : 1) * dy);
        }
        refresh();
        view.invalidate();
    }

    private void moveBy(float dx, float dy) {
        cropRect.offset(dx, dy);
        // Pushes the crop back inside the image, first past the left and top edges and then past
        // the right and bottom edges.
        cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
        cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
    }

    // Grows both sides of each axis by the delta, keeping the centre and the proportions
    private void growBy(float dx, float dy) {
        // When both deltas are set, the horizontal one wins and the other is derived from aspect.
        // Example: aspect 2 and dx 10 give dy 5, and the inset then turns a 200 by 100 crop into
        // 220 by 110.
        if (dx != 0) {
            dy = dx / aspect;
        } else {
            dx = dy * aspect;
        }
        RectF r = new RectF(cropRect);
        r.inset(-dx, -dy);
        // A resize that would make the crop smaller than MIN_SIZE or larger than the image is
        // dropped entirely, not clamped.
        if (r.width() < MIN_SIZE || r.height() < MIN_SIZE
                || r.width() > imageRect.width() || r.height() > imageRect.height()) {
            return;
        }
        r.offset(Math.max(0, imageRect.left - r.left), Math.max(0, imageRect.top - r.top));
        r.offset(Math.min(0, imageRect.right - r.right), Math.min(0, imageRect.bottom - r.bottom));
        cropRect.set(r);
    }

    /**
     * Dims the image outside the crop and outlines it; circles and ovals are drawn round.
     */
    public void draw(Canvas canvas) {
        canvas.save();
        path.reset();
        RectF r = new RectF(drawRect);
        if (shape == CropShape.CIRCLE || shape == CropShape.OVAL) {
            path.addOval(r, Path.Direction.CW);
        } else {
            path.addRect(r, Path.Direction.CW);
        }
        if (focused) {
            // DIFFERENCE clips out the crop shape, so the dim colour covers only the area around
            // the crop, and only while the crop has focus.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), dimPaint);
        }
        // Restoring removes the clip before the outline is drawn, so the outline is not clipped
        // away.
        canvas.restore();
        outlinePaint.setColor(mode == CropAction.None ? 0xFFFF8A00 : 0xFFFFFFFF);
        canvas.drawPath(path, outlinePaint);
    }
}

/*
 * Static drawing helpers that build key bitmaps in two steps. makeKey paints the shape, or an oval
 * when no shape bitmap is given, then the centre-cropped picture through SRC_IN. drawBorder
 * composites a ring on top, and makeFinishedKey chains the two. Shapes come from loadShape and
 * pictures from decode; the caller owns and recycles both. Every call allocates new bitmaps.
 */
package com.calnozo.locker.ztui.lockstyle;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.calnozo.locker.utils.AppConstants;

import java.io.File;

/**
 * Drawing shared by the picture style views. A key is a square whose shape is the alpha of one
 * of the shape icons in AppConstants.lockStyleIconIds, the icons the shapes tab offers. A key
 * shows its picture cut to the shape, or the bare shape in translucent white while it has none;
 * with a border the picture is inset and a ring of the shape is drawn around it.
 */
final class KeyShapes {

    private KeyShapes() {
    }

    /**
     * The shape icon at index shape; an index outside the table gives the first shape.
     */
    static Bitmap loadShape(Resources res, int shape) {
        int[] ids = AppConstants.lockStyleIconIds;
        // An out-of-range index, negative or too large, silently picks shape 0.
        if (shape < 0 || shape >= ids.length) {
            shape = 0;
        }
        return BitmapFactory.decodeResource(res, ids[shape]);
    }

    /**
     * The picture at path, or null when the file does not exist or cannot be decoded.
     */
    static Bitmap decode(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        try {
            // decodeFile returns null on unreadable data; only running out of memory needs the
            // catch.
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    static int borderWidth(int size) {
        // Traced: size 120 gives 10; any size under 24 gives the minimum of 1.
        return Math.max(1, size / 12);
    }

    /**
     * The key body, size by size: the picture centre-cropped and cut to the shape, inset by the
     * border width when a border is shown.
     */
    static Bitmap makeKey(Bitmap shape, Bitmap picture, int size, boolean border) {
        Bitmap key = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(key);
        // Key body and border use the same borderWidth, so the ring drawn later fills exactly the
        // inset gap.
        int inset = border ? borderWidth(size) : 0;
        RectF area = new RectF(inset, inset, size - inset, size - inset);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        boolean hasPicture = picture != null && !picture.isRecycled();
        if (!hasPicture) {
            // The color serves the oval fallback; the SRC_IN filter recolours a shape bitmap to
            // the same translucent white while keeping its alpha.
            paint.setColor(0x55ffffff);
            paint.setColorFilter(new PorterDuffColorFilter(0x55ffffff, PorterDuff.Mode.SRC_IN));
        }
        if (shape != null) {
            canvas.drawBitmap(shape, null, area, paint);
        } else {
            canvas.drawOval(area, paint);
        }
        if (hasPicture) {
            // SRC_IN keeps the picture only where the shape already has alpha, cutting it to the
            // shape.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(picture, centerCrop(picture, area), area, paint);
        }
        return key;
    }

    /**
     * The border ring, size by size: the shape in color at alpha (0 to 255), with the inset shape
     * taken out of it.
     */
    static void drawBorder(Canvas canvas, Bitmap shape, RectF bounds, int color, int alpha) {
        int size = (int) bounds.width();
        if (size <= 0) {
            return;
        }
        Bitmap ring = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas ringCanvas = new Canvas(ring);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // The color's own alpha is dropped here; the caller's alpha is applied once, when the ring
        // is drawn.
        paint.setColorFilter(new PorterDuffColorFilter(Color.rgb(Color.red(color), Color.green(color), Color.blue(color)), PorterDuff.Mode.SRC_IN));
        RectF full = new RectF(0, 0, size, size);
        int inset = borderWidth(size);
        RectF inner = new RectF(inset, inset, size - inset, size - inset);
        if (shape != null) {
            ringCanvas.drawBitmap(shape, null, full, paint);
            paint.setColorFilter(null);
            // DST_OUT erases wherever the inner shape has alpha, leaving a ring one border width
            // thick.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            ringCanvas.drawBitmap(shape, null, inner, paint);
        } else {
            // The oval path paints with color including its alpha, so that alpha and the alpha
            // argument combine.
            paint.setColorFilter(null);
            paint.setColor(color);
            ringCanvas.drawOval(full, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            ringCanvas.drawOval(inner, paint);
        }
        Paint alphaPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Clamped to 0–255, so e.g. 300 draws fully opaque.
        alphaPaint.setAlpha(Math.max(0, Math.min(255, alpha)));
        canvas.drawBitmap(ring, null, bounds, alphaPaint);
        // The ring is only a temporary layer and is freed as soon as it is drawn.
        ring.recycle();
    }

    static void drawLabel(Canvas canvas, String label, RectF bounds, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(bounds.height() * 0.4F);
        // Text size is 40% of the height; subtracting half of descent plus ascent (ascent is
        // negative) centres the glyphs vertically.
        canvas.drawText(label, bounds.centerX(), bounds.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
    }

    /**
     * One finished key as the lock screen shows it: body and, when asked, the border.
     */
    static Bitmap makeFinishedKey(Bitmap shape, Bitmap picture, int size, boolean border, int color, int alpha) {
        Bitmap key = makeKey(shape, picture, size, border);
        if (border) {
            // The ring covers the full square on top of the inset body.
            drawBorder(new Canvas(key), shape, new RectF(0, 0, size, size), color, alpha);
        }
        return key;
    }

    /**
     * The part of picture with the aspect of area, taken from its centre.
     */
    private static Rect centerCrop(Bitmap picture, RectF area) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        float aspect = area.width() / area.height();
        // Traced with a square area: a 400x200 picture crops to Rect(100, 0, 300, 200). A 200x400
        // picture goes to the other branch and gives Rect(0, 100, 200, 300).
        if (width > height * aspect) {
            int cropWidth = (int) (height * aspect);
            int left = (width - cropWidth) / 2;
            return new Rect(left, 0, left + cropWidth, height);
        }
        int cropHeight = (int) (width / aspect);
        int top = (height - cropHeight) / 2;
        return new Rect(0, top, width, top + cropHeight);
    }
}

/*
 * Renders an online lock style from an OnlineStyleInfo. Each photo slot is decoded, scaled to its
 * rectangle, optionally cut by a mask, and drawn in slot order under the stretched frame.
 * setUpView must run first, since loading, measuring, drawing and touch all read the style's
 * rectangles. updateImage swaps one slot after the listener's crop finishes. release frees the
 * bitmaps and shares its lock with onDraw, while reset only drops the references.
 */
package com.calnozo.locker.ztui.lockstyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calnozo.locker.activity.lockstyle.model.OnlineStyleInfo;

import java.io.File;

/**
 * Draws an online style: the user's photos in their slots, each cut by its mask, with the style's
 * frame on top. A tap on a slot asks the listener for a new photo there.
 */
public class LockStyleOnlineShapeView extends View {
    private OnlineStyleInfo styleInfo;
    private OnlineShapeListener listener;
    private Bitmap frame;
    /**
     * One bitmap per slot, already cut to size; null where the photo file is missing or cannot be
     * decoded.
     */
    private Bitmap[] photos;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Fills empty slots with a faint translucent white so they stay visible and tappable.
     */
    private final Paint slotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockStyleOnlineShapeView(Context context) {
        super(context);
        slotPaint.setColor(0x33ffffff);
    }

    public LockStyleOnlineShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slotPaint.setColor(0x33ffffff);
    }

    public void setUpView(OnlineStyleInfo info) {
        // Assigned before the loop because loadPhoto reads the slot rectangles and masks from
        // styleInfo.
        this.styleInfo = info;
        this.frame = info.getFramePath() == null ? null : BitmapFactory.decodeFile(info.getFramePath());
        this.photos = new Bitmap[info.getPhotoCount()];
        for (int i = 0; i < photos.length; i++) {
            photos[i] = loadPhoto(i, info.getPhotoPath(i));
        }
        // The measured size comes from the style, so a new style needs a new layout pass.
        requestLayout();
        invalidate();
    }

    public void setOnViewDetectedListener(OnlineShapeListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the photo just written to fileName in slot index.
     */
    public void updateImage(int index, String fileName) {
        if (styleInfo == null || photos == null || index < 0 || index >= photos.length) {
            return;
        }
        // The old photo is recycled before the new one loads; onDraw skips recycled bitmaps
        // anyway.
        if (photos[index] != null) {
            photos[index].recycle();
        }
        photos[index] = loadPhoto(index, fileName);
        invalidate();
    }

    /**
     * Frees the bitmaps. Safe off the UI thread: nothing is redrawn here.
     */
    public synchronized void release() {
        if (frame != null) {
            frame.recycle();
            frame = null;
        }
        if (photos != null) {
            for (int i = 0; i < photos.length; i++) {
                if (photos[i] != null) {
                    photos[i].recycle();
                    photos[i] = null;
                }
            }
        }
    }

    /**
     * Forgets the style; the view draws nothing until setUpView runs again.
     */
    public void reset() {
        // No bitmaps are freed here; release does that. onDraw returns early once photos is null.
        styleInfo = null;
        photos = null;
        listener = null;
    }

    /**
     * The photo file, cut to the slot's mask when it has one. Null when the file does not exist.
     */
    private Bitmap loadPhoto(int index, String fileName) {
        if (fileName == null || !new File(fileName).exists()) {
            return null;
        }
        Rect rect = styleInfo.getPhotoRect(index);
        Bitmap source = BitmapFactory.decodeFile(fileName);
        if (source == null) {
            return null;
        }
        // Stretched to the slot rectangle without keeping the aspect ratio. createScaledBitmap can
        // return the same object when the size already matches, hence the identity check before
        // recycling.
        Bitmap photo = Bitmap.createScaledBitmap(source, rect.width(), rect.height(), true);
        if (photo != source) {
            source.recycle();
        }
        String maskPath = styleInfo.getMaskPath(index);
        Bitmap mask = maskPath == null ? null : BitmapFactory.decodeFile(maskPath);
        if (mask == null) {
            return photo;
        }
        Bitmap result = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // The mask is drawn first, stretched over the whole slot. SRC_IN then keeps the photo's
        // pixels only where the mask has alpha, so transparent mask areas cut the photo away.
        canvas.drawBitmap(mask, null, new Rect(0, 0, rect.width(), rect.height()), maskPaint);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(photo, 0, 0, maskPaint);
        mask.recycle();
        photo.recycle();
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (styleInfo == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Ignores the parent's constraints and always takes the style's own pixel size.
        setMeasuredDimension(styleInfo.getStyleWidth(), styleInfo.getStyleHeight());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Read into locals once, so a reset during the draw cannot null them between the check and
        // the loop.
        OnlineStyleInfo info = styleInfo;
        Bitmap[] slots = photos;
        if (info == null || slots == null) {
            return;
        }
        for (int i = 0; i < slots.length; i++) {
            Rect rect = info.getPhotoRect(i);
            if (slots[i] != null && !slots[i].isRecycled()) {
                canvas.drawBitmap(slots[i], null, rect, paint);
            } else {
                canvas.drawRect(new RectF(rect), slotPaint);
            }
        }
        if (frame != null && !frame.isRecycled()) {
            // The frame is stretched over the whole style area, above every slot.
            canvas.drawBitmap(frame, null, new Rect(0, 0, info.getStyleWidth(), info.getStyleHeight()), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (styleInfo == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The last slot drawn is the one on top, so it wins where slots overlap.
            for (int i = styleInfo.getPhotoCount() - 1; i >= 0; i--) {
                Rect rect = styleInfo.getPhotoRect(i);
                if (rect.contains((int) event.getX(), (int) event.getY())) {
                    if (listener != null) {
                        // imageSize is the rectangle's larger side, e.g. 300 for a 300 by 200
                        // slot. The file passed is the slot's current photo path, which can then
                        // be given to updateImage.
                        listener.onPictureCropped(i, Math.max(rect.width(), rect.height()), styleInfo.getPhotoPath(i));
                    }
                    break;
                }
            }
        }
        // Consumes every event while a style is set, so the view keeps receiving the gesture until
        // ACTION_UP.
        return true;
    }
}

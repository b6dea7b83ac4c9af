package com.calnozo.locker.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.calnozo.locker.utils.ScreenConfig;

/**
 * Shows a bitmap under a frame of the screen's proportions, centred in the view, and lets one
 * finger move it and two fingers zoom it. A side of the image larger than the frame always covers
 * it; a smaller side is centred on it. The fields give the crop screen the current placement:
 * imageWidth and imageHeight are the shown size, centerX and centerY where the image's top-left
 * corner lies in the view, scale the zoom over the bitmap's pixels, and frameRect and clipRect
 * the frame in view pixels.
 */
public class ZoomImageView extends ImageView {
    public final Matrix matrix = new Matrix();
    public final RectF frameRect = new RectF();
    public final Rect clipRect = new Rect();
    public float imageWidth;
    public float imageHeight;
    public float centerX;
    public float centerY;
    public float scale = 1f;
    public float viewWidth;
    public float viewHeight;

    private Bitmap bitmap;
    private float minScale = 1f;
    private float maxScale = 1f;
    private float lastX;
    private float lastY;
    private float lastDistance;
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ZoomImageView(Context context) {
        super(context);
        init();
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setScaleType(ScaleType.MATRIX);
        dimPaint.setARGB(150, 0, 0, 0);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
    }

    /**
     * Shows bitmap, zoomed so that it just covers the frame and centred on it.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
        reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset();
    }

    // The frame takes 80% of the view in its tighter direction
    private void reset() {
        viewWidth = getWidth();
        viewHeight = getHeight();
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        ScreenConfig screen = ScreenConfig.getInstance();
        float fit = Math.min(viewWidth * 0.8f / screen.screenWidth, viewHeight * 0.8f / screen.screenHeight);
        float frameWidth = screen.screenWidth * fit;
        float frameHeight = screen.screenHeight * fit;
        frameRect.set((viewWidth - frameWidth) / 2f, (viewHeight - frameHeight) / 2f,
                (viewWidth + frameWidth) / 2f, (viewHeight + frameHeight) / 2f);
        frameRect.round(clipRect);
        if (bitmap == null) {
            return;
        }
        float cover = Math.max(frameWidth / bitmap.getWidth(), frameHeight / bitmap.getHeight());
        minScale = Math.min(frameWidth / bitmap.getWidth(), frameHeight / bitmap.getHeight());
        maxScale = cover * 4;
        scale = cover;
        centerX = (viewWidth - bitmap.getWidth() * scale) / 2f;
        centerY = (viewHeight - bitmap.getHeight() * scale) / 2f;
        apply();
    }

    // Keeps the image on the frame, then sets the matrix from scale and position
    private void apply() {
        imageWidth = bitmap.getWidth() * scale;
        imageHeight = bitmap.getHeight() * scale;
        if (imageWidth <= frameRect.width()) {
            centerX = frameRect.centerX() - imageWidth / 2f;
        } else {
            centerX = Math.min(frameRect.left, Math.max(frameRect.right - imageWidth, centerX));
        }
        if (imageHeight <= frameRect.height()) {
            centerY = frameRect.centerY() - imageHeight / 2f;
        } else {
            centerY = Math.min(frameRect.top, Math.max(frameRect.bottom - imageHeight, centerY));
        }
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(centerX, centerY);
        setImageMatrix(matrix);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDistance = distance(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on moving the image from where it is.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float distance = distance(event);
                    if (lastDistance > 0 && distance > 0) {
                        float newScale = Math.max(minScale, Math.min(maxScale, scale * distance / lastDistance));
                        // Zooms about the middle of the two fingers
                        float px = (event.getX(0) + event.getX(1)) / 2f;
                        float py = (event.getY(0) + event.getY(1)) / 2f;
                        centerX = px - (px - centerX) * newScale / scale;
                        centerY = py - (py - centerY) * newScale / scale;
                        scale = newScale;
                        apply();
                    }
                    lastDistance = distance;
                } else {
                    centerX += event.getX() - lastX;
                    centerY += event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                    apply();
                }
                break;
        }
        return true;
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Dims all but the frame
        canvas.save();
        canvas.clipRect(frameRect, Region.Op.DIFFERENCE);
        canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
        canvas.restore();
        canvas.drawRect(frameRect, framePaint);
    }
}

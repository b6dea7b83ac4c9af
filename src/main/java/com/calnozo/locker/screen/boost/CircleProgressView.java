/*
 * Draws a ring in two strokes of equal width: a full circle in the track colour, then a white arc
 * from the top whose sweep is 360 minus freeProgress plus bounceProgress. Both setters store the
 * value and invalidate, so the next onDraw shows it.
 */
package com.calnozo.locker.screen.boost;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import com.calnozo.locker.R;

public class CircleProgressView extends View {
    private final RectF arcBounds = new RectF();
    private final int maxAngle = 360;
    private final int startAngle = 270;
    private Paint trackPaint;
    private Paint progressPaint;
    private float strokeWidth;
    /**
     * Degrees removed from the full ring; set on each frame by ProgressUpdateListener.
     */
    private int freeProgress = 0;
    private int bounceProgress = 0;

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    public CircleProgressView(Context context) {
        this(context, null);
    }

    private void initPaints(Context context) {
        this.strokeWidth = getResources().getDimension(R.dimen.boost_progress_stroke_width);
        this.progressPaint = new Paint();
        this.progressPaint.setAntiAlias(true);
        this.progressPaint.setStyle(Paint.Style.STROKE);
        this.progressPaint.setStrokeCap(Paint.Cap.ROUND);
        this.progressPaint.setStrokeWidth(this.strokeWidth);
        // -1 is the colour int with every ARGB bit set, which is opaque white.
        this.progressPaint.setColor(-1);
        this.trackPaint = new Paint();
        this.trackPaint.setAntiAlias(true);
        this.trackPaint.setStyle(Paint.Style.STROKE);
        this.trackPaint.setStrokeCap(Paint.Cap.ROUND);
        this.trackPaint.setStrokeWidth(this.strokeWidth);
        this.trackPaint.setColor(context.getResources().getColor(R.color.boost_progress_track));
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insets the arc by half the stroke plus half a pixel so the round-capped stroke stays
        // inside the view; with stroke 8 and width 200, left is 4.5 and right is 195.5.
        this.arcBounds.left = (this.strokeWidth / 2.0f) + 0.5f;
        this.arcBounds.right = (((float) w) - (this.strokeWidth / 2.0f)) - 0.5f;
        this.arcBounds.top = (this.strokeWidth / 2.0f) + 0.5f;
        this.arcBounds.bottom = (((float) h) - (this.strokeWidth / 2.0f)) - 0.5f;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(this.arcBounds, 270.0f, 360.0f, false, this.trackPaint);
        // Angles run clockwise from 270, the top; freeProgress 180 with bounceProgress 0 gives a
        // 180 degree half ring, and freeProgress 0 gives a full ring.
        canvas.drawArc(this.arcBounds, 270.0f, (float) ((360 - this.freeProgress) + this.bounceProgress), false, this.progressPaint);
    }

    public void setFreeProgress(int progress) {
        this.freeProgress = progress;
        invalidate();
    }

    public void setBounceProgress(int progress) {
        this.bounceProgress = progress;
        invalidate();
    }
}

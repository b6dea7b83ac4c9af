/*
 * Draws a spinner by painting a full faint ring and then a 90-degree arc over it. The arc's start
 * angle comes from the system uptime clock rather than a stored counter, so no animation state is
 * kept between frames. Each onDraw schedules the next frame, so the wheel turns without a timer or
 * thread. The constructor sets up both paints from the screen density. onMeasure asks for a 40 dp
 * square plus padding, and onDraw fits the largest circle into whatever size the view actually
 * gets.
 */
package com.calnozo.locker.ztui.materialdesign;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * An indeterminate progress wheel: an arc that spins round a faint rim for as long as the view
 * is shown. Callers only show and hide it.
 */
public class ProgressWheel extends View {
	private static final int BAR_COLOR = 0xFF2196F3;
	private static final int RIM_COLOR = 0x22000000;
	private static final float ARC_SWEEP = 90.0F;
	// Degrees per second.
	private static final float SPIN_SPEED = 270.0F;

	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF circle = new RectF();
	private final float density;

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		// Both strokes are 3 dp wide; at density 2 that is 6 pixels.
		float barWidth = 3 * density;
		barPaint.setColor(BAR_COLOR);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(barWidth);
		barPaint.setStrokeCap(Paint.Cap.ROUND);
		rimPaint.setColor(RIM_COLOR);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(barWidth);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (40 * density);
		setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		// The stroke is centred on the circle, so inset by half of it to keep it whole.
		float diameter = Math.min(width, height) - barPaint.getStrokeWidth();
		float left = getPaddingLeft() + (width - diameter) / 2;
		float top = getPaddingTop() + (height - diameter) / 2;
		circle.set(left, top, left + diameter, top + diameter);

		// The angle comes from uptime: at 270 degrees per second, an uptime of 2000 ms gives 2000
		// × 270 / 1000 = 540, and 540 % 360 = 180 degrees.
		float start = (SystemClock.uptimeMillis() * SPIN_SPEED / 1000.0F) % 360.0F;
		canvas.drawArc(circle, 0, 360, false, rimPaint);
		canvas.drawArc(circle, start, ARC_SWEEP, false, barPaint);
		// onDraw runs only while the view is shown, so hiding it stops the spinning.
		postInvalidateOnAnimation();
	}
}

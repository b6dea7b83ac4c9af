/*
 * Paints the switch itself instead of using a button drawable, and leaves the checked state to
 * CompoundButton. onDraw moves thumbPosition one STEP toward 0 or 1 on each frame and requests
 * another frame until the thumb arrives. The drawn flag makes the first draw after attaching, or
 * after setChecked with animate false, jump straight to the target. The track colour follows the
 * checked state at once; only the thumb slides.
 */
package com.calnozo.locker.ztui.materialdesign;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch drawn as a rounded track with a round thumb. It is a CompoundButton, so a tap
 * toggles it and setChecked, isChecked, toggle and OnCheckedChangeListener behave as usual. The
 * thumb slides to its new side over a few frames; before the first draw it is placed at once.
 */
public class SwitchButton extends CompoundButton {
	private static final int TRACK_ON = 0xFF2196F3;
	private static final int TRACK_OFF = 0xFFBDBDBD;
	private static final int THUMB = 0xFFFFFFFF;
	/**
	 * Fraction of the thumb's travel covered per frame: from 0 the thumb reaches 1 on the seventh
	 * frame, since 0.15 × 7 = 1.05 is clamped to 1.
	 */
	private static final float STEP = 0.15F;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	private final float density;
	// 0 is the left (off) side, 1 the right (on) side.
	private float thumbPosition;
	private boolean drawn;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		// Removes the default check-box image, so only what onDraw paints is shown.
		setButtonDrawable(null);
		setClickable(true);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// Redraws so that onDraw starts moving the thumb toward the new side.
		invalidate();
	}

	/**
	 * With animate false the thumb is placed on its side at the next draw instead of sliding there,
	 * so a recycled row does not slide from the state it showed before.
	 */
	public void setChecked(boolean checked, boolean animate) {
		setChecked(checked);
		if (!animate) {
			drawn = false;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (48 * density) + getPaddingLeft() + getPaddingRight();
		int height = (int) (28 * density) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Reset so that a reattached view shows the thumb in place instead of sliding from a stale
		// position.
		drawn = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float target = isChecked() ? 1.0F : 0.0F;
		if (!drawn) {
			thumbPosition = target;
			drawn = true;
		} else if (thumbPosition < target) {
			thumbPosition = Math.min(target, thumbPosition + STEP);
		} else if (thumbPosition > target) {
			thumbPosition = Math.max(target, thumbPosition - STEP);
		}

		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		// The track keeps the 48:28 shape and is centred in the space left by the padding.
		float trackHeight = Math.min(height, width * 28 / 48);
		float trackWidth = trackHeight * 48 / 28;
		float left = getPaddingLeft() + (width - trackWidth) / 2;
		float top = getPaddingTop() + (height - trackHeight) / 2;
		track.set(left, top, left + trackWidth, top + trackHeight);
		float radius = trackHeight / 2;

		// Disabled switches draw at half opacity. setColor also replaces the alpha, so the alpha
		// is set again after each colour.
		int alpha = isEnabled() ? 255 : 128;
		paint.setColor(isChecked() ? TRACK_ON : TRACK_OFF);
		paint.setAlpha(alpha);
		canvas.drawRoundRect(track, radius, radius, paint);

		float thumbRadius = radius - 2 * density;
		// The thumb centre runs from one radius in from the left end (position 0) to one radius in
		// from the right end (position 1).
		float cx = left + radius + (trackWidth - 2 * radius) * thumbPosition;
		paint.setColor(THUMB);
		paint.setAlpha(alpha);
		canvas.drawCircle(cx, top + radius, thumbRadius, paint);

		// Frames are requested only while the thumb is still moving.
		if (thumbPosition != target) {
			postInvalidateOnAnimation();
		}
	}
}

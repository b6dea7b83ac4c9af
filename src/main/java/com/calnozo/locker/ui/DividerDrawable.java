/*
 * Draws the wheel's two divider lines, at the y values from getDividerLines, across the middle two
 * thirds of the wheel's width using the wheel's divider paint.
 */
package com.calnozo.locker.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

class DividerDrawable extends Drawable {
	final WheelView wheel;

	DividerDrawable(WheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public void draw(Canvas canvas) {
		// For a wheel 300 pixels wide the lines run from x 50 to x 250; integer division rounds
		// each end down.
		final int left = wheel.viewWidth * 1 / 6;
		final int right = wheel.viewWidth * 5 / 6;
		canvas.drawLine(left, wheel.getDividerLines()[0], right, wheel.getDividerLines()[0], wheel.dividerPaint);
		canvas.drawLine(left, wheel.getDividerLines()[1], right, wheel.getDividerLines()[1], wheel.dividerPaint);
	}

	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	@Override
	public int getOpacity() {
		return 0;
	}
}

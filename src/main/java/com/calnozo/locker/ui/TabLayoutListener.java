/*
 * Runs once after the indicator's first layout. It removes itself, sets the horizontal padding and
 * centre offset, then scrolls to and highlights the pager's current tab.
 */
package com.calnozo.locker.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

class TabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final TabPageIndicator indicator;

	TabLayoutListener(TabPageIndicator indicator) {
		this.indicator = indicator;
	}

	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() {
		View layout = indicator.tabContainer.getChildAt(0);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			// Removing the listener first makes this setup run only once; the method was renamed
			// in API 16, so older releases call the deprecated name.
			indicator.getViewTreeObserver().removeGlobalOnLayoutListener(this);

		} else {
			indicator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
		if (indicator.centerTabs) {
			// Centring pads both sides by half the indicator width minus half the first tab's
			// width; a 400-pixel indicator with a 100-pixel first tab gets 150 pixels on each
			// side.
			int halfChildWidth = layout.getWidth() / 2;
			indicator.leftPadding = indicator.rightPadding = indicator.getWidth() / 2 - halfChildWidth;
		}
		indicator.setPadding(indicator.leftPadding, indicator.getPaddingTop(), indicator.rightPadding, indicator.getPaddingBottom());
		// The offset is computed only while it is still zero, so a value set earlier is kept.
		if (indicator.centerOffset == 0) {
			indicator.centerOffset = indicator.getWidth() / 2 - indicator.leftPadding;
		}
		indicator.currentPosition = indicator.viewPager.getCurrentItem();
		indicator.currentOffset = 0.0F;
		indicator.scrollToTab(indicator.currentPosition, 0);
		indicator.updateIndicator(indicator.currentPosition);
	}
}

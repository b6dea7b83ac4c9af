/*
 * Smoothly scrolls the wheel to the top of the given item, at item times itemHeight; item 3 with
 * 40-pixel rows scrolls to y 120.
 */
package com.calnozo.locker.ui;

class ScrollToItemRunnable implements Runnable {
	final WheelView wheel;
	final int item;

	ScrollToItemRunnable(WheelView wheel, int item) {
		this.wheel = wheel;
		this.item = item;
	}

	@Override
	public void run() {
		wheel.smoothScrollTo(0, item * wheel.itemHeight);
	}
}

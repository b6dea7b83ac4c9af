/*
 * Polls the wheel's scroll position every snapDelay until it stops changing, then selects the item
 * nearest that position.
 */
package com.calnozo.locker.ui;

class SnapRunnable implements Runnable {
	final WheelView wheel;

	SnapRunnable(WheelView wheel) {
		this.wheel = wheel;
	}

	@Override
	public void run() {
		int scrollY = wheel.getScrollY();
		// The wheel is still moving, so the new position is saved and checked again after
		// snapDelay.
		if (wheel.lastScrollY - scrollY != 0) {
			wheel.lastScrollY = wheel.getScrollY();
			wheel.postDelayed(wheel.snapRunnable, wheel.snapDelay);
		} else {
			final int itemHeight = wheel.itemHeight;
			final int top = wheel.lastScrollY;
			final int remainder = top % itemHeight;
			final int level = top / itemHeight;
			if (remainder == 0) {
				wheel.selectedIndex = wheel.firstIndex + level;
				wheel.notifySelectedChanged();
			} else {
				// With 40-pixel items, a stop at 130 leaves remainder 10 and snaps down to 120; a
				// stop at 150 leaves 30 and snaps up to 160.
				if (remainder > itemHeight / 2) {
					wheel.post(new SnapUpRunnable(this, remainder, level));
				} else {
					wheel.post(new SnapDownRunnable(this, remainder, level));
				}
			}
		}
	}
}

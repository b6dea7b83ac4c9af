/*
 * Snaps the wheel forward to the next item boundary. Stopping at lastScrollY 150 with 40-pixel
 * items gives remainder 30 and level 3, so it scrolls to 160 and selects firstIndex plus 4.
 */
package com.calnozo.locker.ui;

class SnapUpRunnable implements Runnable {
	final SnapRunnable owner;
    final int remainder;
    final int index;

	SnapUpRunnable(SnapRunnable owner, int remainder, int index) {
		this.owner = owner;
        this.remainder = remainder;
        this.index = index;
	}

	@Override
	public void run() {
		owner.wheel.smoothScrollTo(0, owner.wheel.lastScrollY - remainder + owner.wheel.itemHeight);
		owner.wheel.selectedIndex = owner.wheel.firstIndex + index + 1;
		owner.wheel.notifySelectedChanged();
	}
}

/*
 * Snaps the wheel back up to the item boundary above its resting position by scrolling up
 * remainder pixels, then selects firstIndex plus index and notifies.
 */
package com.calnozo.locker.ui;

class SnapDownRunnable implements Runnable {
	final SnapRunnable owner;
    final int remainder;
    final int index;

	SnapDownRunnable(SnapRunnable owner, int remainder, int index) {
		this.owner = owner;
        this.remainder = remainder;
        this.index = index;
	}

	@Override
	public void run() {
		owner.wheel.smoothScrollTo(0, owner.wheel.lastScrollY - remainder);
		owner.wheel.selectedIndex = owner.wheel.firstIndex + index;
		owner.wheel.notifySelectedChanged();
	}
}

/*
 * Task that calls the dialog's scheduleAutoClose, which posts this same task again one second
 * later.
 */
package com.calnozo.locker.ui;

class AutoCloseRunnable implements Runnable {

	final AnimatedAdDialog dialog;

	AutoCloseRunnable(AnimatedAdDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.scheduleAutoClose();
	}
}

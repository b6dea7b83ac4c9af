/*
 * Main-thread follow-up to a style save: hides the loading dialog, then finishes with a true
 * result unless launchPasswordVerify returns true.
 */
package com.calnozo.locker.activity.password;

class DismissDialogRunnable implements Runnable {

	final SaveStyleRunnable owner;

	DismissDialogRunnable(SaveStyleRunnable saveStyleRunnable) {
		this.owner = saveStyleRunnable;
	}

	@Override
	public void run() {

		owner.owner.loadingDialog.dismiss();

		if (!owner.owner.launchPasswordVerify()) {
			owner.owner.finishWithResult(true);
		}
	}
}

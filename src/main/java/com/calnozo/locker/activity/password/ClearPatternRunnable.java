/*
 * Resets the picture view of the verifying activity, and is posted with a delay after a wrong
 * pattern is shown.
 */
package com.calnozo.locker.activity.password;

class ClearPatternRunnable implements Runnable {

	final PatternVerifyCallback owner;

	ClearPatternRunnable(PatternVerifyCallback verifyCallback) {
		this.owner = verifyCallback;
	}

	@Override
	public void run() {

		if (owner.activity.pictureView != null) {

			owner.activity.pictureView.reset();
		}
	}
}

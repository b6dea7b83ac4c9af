/*
 * Listens to the wobble animation on the dialog's icon: when it starts it posts the dialog's
 * autoCloseTask one second later, and when it ends it lets the user cancel the dialog again.
 */
package com.calnozo.locker.ui;

import android.animation.Animator;

class AdAnimationListener implements Animator.AnimatorListener {

	final AnimatedAdDialog dialog;

	AdAnimationListener(AnimatedAdDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		dialog.handler.postDelayed(dialog.autoCloseTask, 1000L);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		dialog.setCancelable(true);
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}
}

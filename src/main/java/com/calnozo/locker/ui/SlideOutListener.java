package com.calnozo.locker.ui;

import android.animation.Animator;

/**
 * Attached to the slide that moves the dialog content off screen to reveal the ad: once it ends,
 * back may cancel the dialog again.
 */
class SlideOutListener implements Animator.AnimatorListener {

	final AnimatedAdDialog dialog;

	SlideOutListener(AnimatedAdDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onAnimationStart(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		dialog.setCancelable(true);
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}
}

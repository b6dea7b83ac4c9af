/*
 * Animator listener that clears the activity's panelShown flag when the hide animation ends. The
 * other callbacks do nothing.
 */
package com.calnozo.locker.activity.lockstyle;

import android.animation.Animator;

class OnlineHideAnimatorListener implements Animator.AnimatorListener {

	final LockOnlineStyleActivity activity;

	OnlineHideAnimatorListener(LockOnlineStyleActivity myActivity) {
		activity = myActivity;
	}

	@Override
	public void onAnimationCancel(final Animator animation) {
	}

	@Override
	public void onAnimationEnd(final Animator animation) {
		// The flag changes only here, so while the animation runs the panel still counts as shown.
		activity.panelShown = false;
	}

	@Override
	public void onAnimationRepeat(final Animator animation) {
	}

	@Override
	public void onAnimationStart(final Animator animation) {
	}
}

/*
 * Animator listener for showing the bottom panel: it makes the panel visible as the animation
 * starts and sets panelShown once it ends.
 */
package com.calnozo.locker.activity.lockstyle;

import android.animation.Animator;
import android.view.View;

class OnlineShowAnimatorListener implements Animator.AnimatorListener {

	final LockOnlineStyleActivity activity;

	OnlineShowAnimatorListener(LockOnlineStyleActivity myActivity) {
		activity = myActivity;
	}

	@Override
	public void onAnimationCancel(final Animator animation) {
	}

	@Override
	public void onAnimationEnd(final Animator animation) {
		activity.panelShown = true;
	}

	@Override
	public void onAnimationRepeat(final Animator animation) {
	}

	@Override
	public void onAnimationStart(final Animator animation) {
		// Visibility is set at the start so the panel is on screen while it animates in.
		activity.bottomPanel.setVisibility(View.VISIBLE);
	}
}

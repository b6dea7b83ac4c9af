/*
 * Clears RopeView's animating flag when its reset animation ends; unlike RopeStartListener, it
 * does nothing when the animation starts.
 */
package com.calnozo.locker.ui;

import android.view.animation.Animation;

class RopeResetListener implements Animation.AnimationListener {
	final RopeView rope;

	RopeResetListener(RopeView ropeView) {
		rope = ropeView;
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		rope.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation anim) {
	}

	@Override
	public void onAnimationStart(Animation anim) {
	}

}

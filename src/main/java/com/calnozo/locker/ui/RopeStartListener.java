/*
 * Sets RopeView's animating flag when its start animation begins and calls onStartAnimationEnd
 * when it ends; repeats are ignored.
 */
package com.calnozo.locker.ui;

import android.view.animation.Animation;

class RopeStartListener implements Animation.AnimationListener {
	final RopeView rope;

	RopeStartListener(RopeView ropeView) {
		rope = ropeView;
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		rope.onStartAnimationEnd();
	}

	@Override
	public void onAnimationRepeat(Animation anim) {
	}

	@Override
	public void onAnimationStart(Animation anim) {
		rope.animating = true;
	}

}

/*
 * Animation listener that passes the end of RopeView's finish animation to onFinishAnimationEnd
 * and ignores start and repeat events.
 */
package com.calnozo.locker.ui;

import android.view.animation.Animation;

class RopeFinishListener implements Animation.AnimationListener {
	final RopeView rope;

	RopeFinishListener(RopeView ropeView) {
		rope = ropeView;
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		rope.onFinishAnimationEnd();
	}

	@Override
	public void onAnimationRepeat(Animation anim) {
	}

	@Override
	public void onAnimationStart(Animation anim) {
	}

}

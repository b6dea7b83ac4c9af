/*
 * Keeps RopeView's state in step with its Animator: start marks it animating, and end clears that
 * flag and zeroes repeatCount.
 */
package com.calnozo.locker.ui;

import android.animation.Animator;

import com.calnozo.locker.R;

class RopeAnimatorListener implements Animator.AnimatorListener {
	final RopeView rope;

	RopeAnimatorListener(RopeView ropeView) {
		rope = ropeView;
	}

	@Override
	public void onAnimationCancel(Animator arg0) {

	}

	@Override
	public void onAnimationEnd(Animator anim) {
		rope.animating = false;
		rope.repeatCount = 0;
	}

	@Override
	public void onAnimationRepeat(Animator animation) {

		// repeatCount is 0 on the first repeat, so the connected state and its line image flip
		// only on the second repeat.
		if (rope.repeatCount == 1) {
			if (!rope.connected) {
				rope.connected = true;
				rope.setLineImage(R.drawable.cord_line_connect);
			} else {
				rope.connected = false;
				rope.setLineImage(R.drawable.cord_line_split);
			}
		}

		rope.repeatCount++;
	}

	@Override
	public void onAnimationStart(Animator anim) {
		rope.animating = true;
	}

}

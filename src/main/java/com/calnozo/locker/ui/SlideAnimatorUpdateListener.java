/*
 * Copies each animation frame's value into the view's slideOffset, then calls postInvalidate so
 * the view is redrawn even when this runs off the UI thread. The value is read through its text
 * form, so only integer values are accepted.
 */
package com.calnozo.locker.ui;

import android.animation.ValueAnimator;

class SlideAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final VerticalSlideUnlockVIew view;

	SlideAnimatorUpdateListener(VerticalSlideUnlockVIew view) {
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		try {
			view.slideOffset = Integer.parseInt(animation.getAnimatedValue().toString());
		} catch (Exception e) {
			// non-integer value: keep the previous offset
		}
		view.postInvalidate();
	}
}

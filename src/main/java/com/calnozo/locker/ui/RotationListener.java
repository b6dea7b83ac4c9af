/*
 * Drives SpinnerDialog through its rotation animator. On start it disables the confirm button,
 * creates the image dialog if there is none and arms the one-second timeout message. On end it
 * stops that message, dismisses the dialog and shows a toast: the no-network one when there is no
 * network, otherwise the no-prize one.
 */
package com.calnozo.locker.ui;

import android.animation.Animator;
import android.support.v7.appcompat.R;

import com.calnozo.locker.utils.TimeUtils;
import com.calnozo.locker.utils.ToastUtils;

class RotationListener implements Animator.AnimatorListener {

	final SpinnerDialog owner;

	RotationListener(SpinnerDialog spinnerDialog) {
		owner = spinnerDialog;
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		owner.timeoutHandler.removeMessages(131072);

		owner.dismiss();

		if (!TimeUtils.isNetworkAvailable(owner.context))
			ToastUtils.showToastResId(owner.context, R.string.toast_no_network);
		else if (0 == 0) {
			ToastUtils.showToastResId(owner.context, R.string.spinner_no_prize);
		}
	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationStart(Animator animation) {
		owner.confirmButton.setEnabled(false);
		if (owner.imageDialog == null)
			owner.imageDialog = new ImageDialog(owner.context);
		// Removing first leaves a single pending timeout even if the animation starts again.
		owner.timeoutHandler.removeMessages(131072);
		owner.timeoutHandler.sendEmptyMessageDelayed(131072, 1000);
	}

}

/*
 * Handles SpinnerDialog's 131072 timeout message. With show false, it reposts the message every
 * 1000 ms until RotationListener.onAnimationEnd or SpinnerDialog.onDismiss removes it.
 */
package com.calnozo.locker.ui;

import android.os.Handler;
import android.os.Message;

import com.calnozo.locker.R;

class TimeoutHandler extends Handler {
	final SpinnerDialog owner;

	TimeoutHandler(SpinnerDialog spinnerDialog) {
		owner = spinnerDialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 131072:

			boolean show = false;

			if (show) {
				owner.imageDialog.getWindow().setWindowAnimations(
						R.style.Theme_FlatDialog);
				owner.imageDialog.show();
				owner.imageDialog = null;

				owner.rotateAnimator.cancel();
				owner.dismiss();

			} else {
				// repost
				sendEmptyMessageDelayed(131072, 1000);
			}

			break;
		}
	}
}

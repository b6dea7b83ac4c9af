/*
 * Handles a click on the close button: it dismisses the dialog, then sends message 196608 so the
 * dialog releases its ad.
 */
package com.calnozo.locker.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final AnimatedAdDialog dialog;

	CloseClickListener(AnimatedAdDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		dialog.handler.sendEmptyMessage(196608);
	}
}

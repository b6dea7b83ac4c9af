package com.calnozo.locker.ui;

import android.view.View;

/**
 * Dismisses the image dialog, then calls effects.showAd() when effects is set.
 */
class DismissClickListener implements View.OnClickListener {
	final ImageDialog dialog;

	DismissClickListener(ImageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (dialog.effects != null) {
			dialog.effects.showAd();
		}
	}
}

/*
 * Hides a CropBackgroundActivity's crop notice layout when clicked and stores SHOW_CROP_NOTICE as
 * false, so the notice stays off.
 */
package com.calnozo.locker.custom;

import android.view.View;
import android.view.View.OnClickListener;

class CropNoticeClickListener implements OnClickListener {
	final CropBackgroundActivity activity;
	CropNoticeClickListener(CropBackgroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.noticeLayout.setVisibility(View.GONE);
		activity.commonPrefs.putBoolean("SHOW_CROP_NOTICE", false);
	}
}

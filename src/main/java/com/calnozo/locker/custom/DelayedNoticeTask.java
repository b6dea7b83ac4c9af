/*
 * Changes a view, so it has to run on the main thread. It reads the activity's fields when it
 * runs, not when it is built.
 */
package com.calnozo.locker.custom;

import android.view.View;

/**
 * Hides the crop notice a second after it shows, and stores SHOW_CROP_NOTICE as false.
 */
class DelayedNoticeTask implements Runnable {

	private final CropBackgroundActivity activity;

	DelayedNoticeTask(CropBackgroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.noticeLayout.setVisibility(View.GONE);
		activity.commonPrefs.putBoolean("SHOW_CROP_NOTICE", false);
	}
}

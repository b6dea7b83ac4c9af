/*
 * Clears the crop view, sets RESULT_OK with the activity's own intent as the result data, and
 * finishes the activity.
 */
package com.calnozo.locker.custom;

import android.app.Activity;

class CropGridFinishTask implements Runnable {

	private final CropGridPictureActivity activity;

	CropGridFinishTask(CropGridPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.cropView.clear();
		activity.setResult(Activity.RESULT_OK, activity.getIntent());
		activity.finish();
	}
};

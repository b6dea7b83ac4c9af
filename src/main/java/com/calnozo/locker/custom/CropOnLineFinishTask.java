/*
 * Clears the crop view and recycles the given bitmap, which frees its pixels so it must not be
 * drawn again. Then it sets RESULT_OK with the activity's intent and finishes the activity.
 */
package com.calnozo.locker.custom;

import android.app.Activity;
import android.graphics.Bitmap;

class CropOnLineFinishTask implements Runnable {

	private final CropOnLinePictureActivity activity;
	private final Bitmap bitmap;

	CropOnLineFinishTask(CropOnLinePictureActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		activity.cropView.clear();
		bitmap.recycle();
		activity.setResult(Activity.RESULT_OK, activity.getIntent());
		activity.finish();
	}
};

/*
 * Clears the crop view and recycles the bitmap, after which its pixel memory is freed and it must
 * not be drawn. Then it sets RESULT_OK with the activity's intent and finishes the activity.
 */
package com.calnozo.locker.custom;

import android.app.Activity;
import android.graphics.Bitmap;

class CropPictureFinishTask implements Runnable {

	private final CropPictureActivity activity;
	private final Bitmap bitmap;

	CropPictureFinishTask(CropPictureActivity activity, Bitmap bitmap) {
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

/*
 * Clears the crop view, recycles the given bitmap and finishes the activity. Unlike the other
 * finish tasks, it sets no result.
 */
package com.calnozo.locker.custom;

import android.graphics.Bitmap;

class CropShapeFinishTask implements Runnable {

	private final CropShapeActivity activity;
	private final Bitmap bitmap;

	CropShapeFinishTask(CropShapeActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	public void run() {
		activity.cropView.clear();
		bitmap.recycle();
		activity.finish();
	}
};

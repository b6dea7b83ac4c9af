/*
 * A Runnable that, when run, passes the activity and its stored bitmap to the activity's
 * saveCroppedBitmap.
 */
package com.calnozo.locker.custom;

import android.graphics.Bitmap;

class CropShapeBitmapPoster implements Runnable {

	private final CropShapeActivity activity;
	private final Bitmap bitmap;

	CropShapeBitmapPoster(CropShapeActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	public void run() {
		activity.saveCroppedBitmap(activity, bitmap);
	}

};

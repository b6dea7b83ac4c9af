/*
 * A Runnable that, when run, hands its stored bitmap to the activity's saveBitmap together with
 * the activity itself.
 */
package com.calnozo.locker.custom;

import android.graphics.Bitmap;

class CropPictureBitmapPoster implements Runnable {

	private final CropPictureActivity activity;
	private final Bitmap bitmap;

	CropPictureBitmapPoster(CropPictureActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		activity.saveBitmap(activity, bitmap);
	}
};

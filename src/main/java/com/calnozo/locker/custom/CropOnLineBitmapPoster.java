/*
 * A Runnable that, when run, passes the bitmap it was built with to the activity's saveBitmap
 * method.
 */
package com.calnozo.locker.custom;

import android.graphics.Bitmap;

class CropOnLineBitmapPoster implements Runnable {

	private final CropOnLinePictureActivity activity;
	private final Bitmap bitmap;

	CropOnLineBitmapPoster(CropOnLinePictureActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		activity.saveBitmap(bitmap);
	}
};

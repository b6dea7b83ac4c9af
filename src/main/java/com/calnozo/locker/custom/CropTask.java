/*
 * Calls saveWallpaper with the application context instead of the activity, passing the bitmap
 * captured when the task was built.
 */
package com.calnozo.locker.custom;

import android.graphics.Bitmap;

import com.calnozo.locker.LockerApplication;

/**
 * Saves the cropped screen-size bitmap as a new wallpaper, on the loader thread.
 */
class CropTask implements Runnable {

	private final CropBackgroundActivity activity;
	private final Bitmap bitmap;

	CropTask(CropBackgroundActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		activity.saveWallpaper(LockerApplication.getInstance(), bitmap);
	}
}

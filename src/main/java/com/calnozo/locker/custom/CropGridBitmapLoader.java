/*
 * Decodes the picture behind activity.imageUri into activity.bitmap and then calls refreshImage,
 * whether or not the decode worked. The decode options come from AppUtils.getDecodeOptions, which
 * is given activity.imagePath and the screen size. If the decode runs out of memory, it is retried
 * once with RGB_565.
 */
package com.calnozo.locker.custom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calnozo.locker.utils.AppUtils;

class CropGridBitmapLoader implements Runnable {

	private final CropGridPictureActivity activity;

	CropGridBitmapLoader(CropGridPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		BitmapFactory.Options options = null;
		try {
			options = AppUtils.getDecodeOptions(activity.imagePath, activity.screen.screenWidth, activity.screen.screenHeight);
			activity.bitmap = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(activity.imageUri), null, options);

		} catch (Exception e) {
			AppUtils.handleLoadError(activity);
		} catch (OutOfMemoryError e) {
			// Retry with a smaller pixel format
			try {
				// RGB_565 uses two bytes per pixel, where the default ARGB_8888 uses four, so the
				// retry needs about half the memory.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				activity.bitmap = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(activity.imageUri), null, options);
			} catch (Exception e2) {} catch (OutOfMemoryError e2) {
				activity.finish();
			}
		}
		activity.refreshImage();
	}
};

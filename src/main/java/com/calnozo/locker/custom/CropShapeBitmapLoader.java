/*
 * Decodes the picture at activity.imageUri into activity.sourceBitmap and then always calls
 * scheduleRedraw. When imagePath is not empty, the options come from AppUtils.getDecodeOptions
 * with that path and the screen size from screenParams. Otherwise the decode uses default options.
 * An OutOfMemoryError leads to one retry with RGB_565, and a second one finishes the activity.
 */
package com.calnozo.locker.custom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.calnozo.locker.utils.AppUtils;

class CropShapeBitmapLoader implements Runnable {

	private final CropShapeActivity activity;

	CropShapeBitmapLoader(CropShapeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		BitmapFactory.Options options = null;
		try {
			if (!TextUtils.isEmpty(activity.imagePath)) {
				options = AppUtils.getDecodeOptions(activity.imagePath, activity.screenParams.screenWidth, activity.screenParams.screenHeight);
				activity.sourceBitmap = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(activity.imageUri), null, options);
			} else {
				activity.sourceBitmap = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(activity.imageUri), null, null);
			}
		} catch (Exception e) {
			AppUtils.handleLoadError(activity);
		} catch (OutOfMemoryError e) {
			// Retry with a smaller pixel format
			try {
				// options is still null after a failure in the default-options branch, so a new
				// instance is made before the pixel format is set.
				if (options == null) {
					options = new BitmapFactory.Options();
				}
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				activity.sourceBitmap = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(activity.imageUri), null, options);
			} catch (Exception e1) {
			} catch (OutOfMemoryError e1) {
				activity.finish();
			}
		}
		activity.scheduleRedraw();
	}
};

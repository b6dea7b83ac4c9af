/*
 * Decodes the picture at activity.sourceUri into activity.sourceBitmap, then always calls
 * refreshView. A non-empty sourcePath lets AppUtils.getDecodeOptions build options from it and the
 * screen size. An empty one decodes with defaults. If memory runs out, the decode is retried once
 * with RGB_565, and if that also runs out the activity is finished.
 */
package com.calnozo.locker.custom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.calnozo.locker.utils.AppUtils;

class CropPictureBitmapLoader implements Runnable {

	private final CropPictureActivity activity;

	CropPictureBitmapLoader(CropPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		BitmapFactory.Options options = null;
		try {
			if (!TextUtils.isEmpty(activity.sourcePath)) {
				options = AppUtils.getDecodeOptions(activity.sourcePath, activity.settings.screenWidth, activity.settings.screenHeight);
				activity.sourceBitmap = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(activity.sourceUri), null, options);
			} else {
				activity.sourceBitmap = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(activity.sourceUri), null, null);
			}
		} catch (Exception e) {
			AppUtils.handleLoadError(activity);
		} catch (OutOfMemoryError e) {
			// Retry with a smaller pixel format
			try {
				// If the first decode used the default-options branch, options is still null here,
				// so a new instance is created before the pixel format is set.
				if (options == null) {
					options = new BitmapFactory.Options();
				}
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				activity.sourceBitmap = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(activity.sourceUri), null, options);
			} catch (Exception e1) {
			} catch (OutOfMemoryError e1) {
				activity.finish();
			}
		}
		activity.refreshView();
	}
};

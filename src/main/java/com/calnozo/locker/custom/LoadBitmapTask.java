/*
 * Runs off the main thread to fill activity.bitmap, then hands over to refreshImage. Decode
 * failures and an empty result go to AppUtils.handleLoadError.
 */
package com.calnozo.locker.custom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.calnozo.locker.utils.AppUtils;

/**
 * Decodes the picture at about screen size: the picked gallery image, or the camera's photo at
 * AppUtils.getCameraOutputPath, whose path then becomes imagePath. Then refreshImage shows it.
 */
class LoadBitmapTask implements Runnable {

	private final CropBackgroundActivity activity;

	LoadBitmapTask(CropBackgroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// For camera pictures, imagePath is replaced by the fixed camera output path before any
		// decoding starts.
		if ("EXTRA_IMAGE_FROM_CAMERA".equals(activity.imageSource)) {
			activity.imagePath = AppUtils.getCameraOutputPath();
		}
		BitmapFactory.Options options = null;
		try {
			if (!TextUtils.isEmpty(activity.imagePath)) {
				// The options are sized from the file at imagePath; with no path, decode runs with
				// null options at full size.
				options = AppUtils.getDecodeOptions(activity.imagePath, activity.screen.screenWidth, activity.screen.screenHeight);
			}
			activity.bitmap = decode(options);
		} catch (Exception e) {
			AppUtils.handleLoadError(activity);
		} catch (OutOfMemoryError e) {
			// A second try at half the memory per pixel
			try {
				if (options == null) {
					options = new BitmapFactory.Options();
				}
				// RGB_565 uses 2 bytes per pixel against 4 for the default ARGB_8888, and it keeps
				// any sample size already set in options.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				activity.bitmap = decode(options);
			} catch (Exception e1) {
				AppUtils.handleLoadError(activity);
			} catch (OutOfMemoryError e1) {
				activity.finish();
			}
		}
		if (activity.bitmap == null) {
			AppUtils.handleLoadError(activity);
			return;
		}
		activity.refreshImage();
	}

	// The gallery image is read through its Uri, which works without a file path too
	private Bitmap decode(BitmapFactory.Options options) throws Exception {
		// imageUri is used whenever it is set, so imagePath is read for decoding only when there
		// is no Uri.
		if (activity.imageUri != null) {
			return BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(activity.imageUri), null, options);
		}
		return BitmapFactory.decodeFile(activity.imagePath, options);
	}
}

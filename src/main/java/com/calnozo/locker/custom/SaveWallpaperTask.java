/*
 * Runs on the main thread after the save. It clears the crop view, frees the bitmap and returns
 * thumbPath as final_path with RESULT_OK.
 */
package com.calnozo.locker.custom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Ends the crop once the wallpaper is written. The result names the thumbnail, as the wallpaper
 * list knows its entries by their thumbnails.
 */
class SaveWallpaperTask implements Runnable {

	private final CropBackgroundActivity activity;
	private final Bitmap bitmap;
	private final String thumbPath;

	SaveWallpaperTask(CropBackgroundActivity activity, Bitmap bitmap, String thumbPath) {
		this.activity = activity;
		this.bitmap = bitmap;
		this.thumbPath = thumbPath;
	}

	@Override
	public void run() {
		// The view lets go of the bitmap first, so it never draws a bitmap that is recycled on the
		// next line. A null bitmap, as ShowErrorTask passes, skips the recycle.
		activity.cropView.setBitmap(null);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("final_path", thumbPath));
		activity.finish();
	}
}

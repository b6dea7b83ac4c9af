/*
 * Saves a copy of the whole file at imagePath on the calling thread. It then posts the end of the
 * screen to mainHandler with a null bitmap, so nothing is recycled.
 */
package com.calnozo.locker.custom;

/**
 * Takes the whole picture instead of a cut, on the loader thread: when the cut failed, or when the
 * user chose the picture as it is. A screen-size copy and its thumbnail are written, and the
 * screen ends as after a crop.
 */
class ShowErrorTask implements Runnable {

	private final CropBackgroundActivity activity;

	ShowErrorTask(CropBackgroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String thumbPath = activity.saveCroppedCopy(activity.imagePath);
		activity.mainHandler.post(new SaveWallpaperTask(activity, null, thumbPath));
	}
}

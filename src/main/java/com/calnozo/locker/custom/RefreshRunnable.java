/*
 * Changes a view, so it must run on the main thread; it shows whatever activity.bitmap holds when
 * it runs.
 */
package com.calnozo.locker.custom;

/**
 * Shows the loaded or turned bitmap in the crop view.
 */
class RefreshRunnable implements Runnable {

	private final CropBackgroundActivity activity;

	RefreshRunnable(CropBackgroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.cropView.setBitmap(activity.bitmap);
	}
}

/*
 * Runnable that saves the online style. It runs the base save, records style 4 with size and blur,
 * writes onlineShapeView as a PNG to the online picture path, then releases and resets the view.
 * Finally it posts SaveOnlinePhotoFinishTask to the activity's handler.
 */
package com.calnozo.locker.activity.lockstyle;

import android.graphics.Bitmap;

import com.calnozo.locker.utils.AppUtils;

class SaveOnlinePhotoTask implements Runnable {

	final LockOnlineStyleActivity activity;

	SaveOnlinePhotoTask(LockOnlineStyleActivity myActivity) {
		activity = myActivity;
	}

	@Override
	public void run() {
		try {
			// The base save step runs before the view is captured.
			activity.superSaveAndApplyStyle();
			activity.configStore.putInt("MAIN_SCREEN_STYLE", 4);
			activity.prefs.putInt("ONLINE_PIC_WIDTH",
					activity.styleWidth);
			activity.prefs.putInt("ONLINE_PIC_HEIGHT",
					activity.styleHeight);
			activity.prefs.putInt("ONLINE_BACKGROUND_BLUR_PROGRESS",
					activity.blurRadius);
			// The view is captured before release and reset are called on it.
			AppUtils.saveBitmap(AppUtils.getOnlinePicPath(activity),
					AppUtils.getViewBitmap(activity.onlineShapeView),
					Bitmap.CompressFormat.PNG);
			activity.onlineShapeView.release();
			activity.onlineShapeView.reset();
			activity.handler.post(new SaveOnlinePhotoFinishTask(this));
		} catch (final Exception e) {
		}
	}
}

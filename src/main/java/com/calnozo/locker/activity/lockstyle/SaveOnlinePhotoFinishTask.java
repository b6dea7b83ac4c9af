/*
 * Completion step posted by SaveOnlinePhotoTask. It dismisses the loading dialog, broadcasts
 * ACTION_CHANGE_MYPHOTO, then returns RESULT_OK with the style file name and finishes.
 */
package com.calnozo.locker.activity.lockstyle;

import android.app.Activity;
import android.content.Intent;

class SaveOnlinePhotoFinishTask implements Runnable {

	final SaveOnlinePhotoTask saveTask;

	SaveOnlinePhotoFinishTask(SaveOnlinePhotoTask mySaveTask) {
		saveTask = mySaveTask;
	}

	@Override
	public void run() {
		saveTask.activity.loadingDialog.dismiss();
		Intent broadcastIntent = new Intent("com.calnozo.locker.action.ACTION_CHANGE_MYPHOTO");
		saveTask.activity.sendBroadcast(broadcastIntent);
		// The activity's own intent is reused, so the caller gets its original extras plus the
		// file name.
		Intent intent = saveTask.activity.getIntent();
		intent.putExtra("EXTRA_MAINSCREEN_STYLE_FILE_NAME",
				saveTask.activity.styleFileName);
		saveTask.activity.setResult(Activity.RESULT_OK, intent);
		saveTask.activity.finish();
	}
}

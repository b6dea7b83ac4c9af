/*
 * Runnable that builds an image path from a newly created name and shares it to the given package
 * through ShareUtils.
 */
package com.calnozo.locker.activity.lockstyle;

import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.ShareUtils;

class ShareTask implements Runnable {

	final LocalMainScreenStyleActivity activity;

	final String packageName;

	ShareTask(LocalMainScreenStyleActivity myActivity,
			String shareAppPackageName) {
		activity = myActivity;
		packageName = shareAppPackageName;
	}

	@Override
	public void run() {
		// A new name is created on each run.
		String imagePath = AppUtils.getImagePath(activity, AppUtils.createImageName());
		// Weixin has its own share path. Every other package goes through shareImage.
		if ("com.tencent.mm".equals(packageName)) {
			// Weixin
			ShareUtils.shareToWechatTimeline(activity, imagePath);
		} else {
			// packageName is passed on as given.
			ShareUtils.shareImage(activity, packageName, imagePath);
		}
	}
}

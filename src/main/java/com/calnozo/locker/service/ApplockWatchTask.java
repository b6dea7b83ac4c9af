/*
 * Checks the foreground app once and, unless the unlock style is none, opens ApplockScreenActivity
 * for a locked package; then it posts the service's checkRunnable again after 500 ms.
 */
package com.calnozo.locker.service;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.calnozo.locker.activity.applock.ApplockScreenActivity;
import com.calnozo.locker.utils.ComponentUtils;
import com.calnozo.locker.utils.UnlockStyleUtils;

class ApplockWatchTask implements Runnable {
	final ApplockService service;

	ApplockWatchTask(ApplockService parent) {
		service = parent;
	}

	@Override
	public void run() {
		if (!UnlockStyleUtils.isNoneStyle(service.unlockStyle)) {
			String pkgName = null;
			ComponentName topAcitivity = ComponentUtils.getTopActivity(service.context,
					service.activityManager);
			if (topAcitivity != null) {
				pkgName = topAcitivity.getPackageName();
			}
			if (null != service.lockedPackages
					&& service.lockedPackages.contains(pkgName)) {
				// A locked package equal to verifyPackage is left alone; since any unlocked front
				// app overwrites verifyPackage, switching away and back to a locked app triggers
				// the lock screen again.
				if (!TextUtils.equals(service.verifyPackage, pkgName)) {
					Intent intent = new Intent(
							service.getApplicationContext(),
							ApplockScreenActivity.class);
					// NEW_TASK is required to start an activity from a service context, and
					// CLEAR_TASK gives the lock screen a fresh task.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.putExtra("EXTRA_PACKAGENAME", pkgName);
					service.startActivity(intent);
				}
			} else {
				// not a locked app: remember it as the current package
				service.verifyPackage = pkgName;
			}
		}

		// Posted whatever the style or result, so checking continues while the style is none.
		service.handler.postDelayed(
				service.checkRunnable, 500L);
	}
}

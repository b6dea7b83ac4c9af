/*
 * Tracks foreground apps for a LockScreenService through message 1. While tracking is enabled, it
 * adds the top package to pendingApps once, skipping excluded packages, and then schedules itself
 * again.
 */
package com.calnozo.locker.service;

import android.os.Message;
import android.text.TextUtils;

import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.ui.WeakHandler;

public class LockScreenHandler extends WeakHandler {
	final LockScreenService service;

	public LockScreenHandler(LockScreenService parent, Object main) {
		super(main);
		service = parent;
	}

	@Override
	protected void dispatchMessage(Object obj, Message message) {
		// With a null obj nothing is recorded and message 1 is not sent again, so the chain stops.
		if (obj == null)
			return;

		switch (message.what) {
		case 1:
			// while tracking is on, record the foreground package once a minute
			if (AppUtils.shouldTrackForegroundApp((LockScreenService) obj)) {
				final String packageName = AppUtils.getTopActivity((LockScreenService) obj);
				if (!TextUtils.isEmpty(packageName)
						&& !((LockScreenService) obj).pendingApps
								.contains(packageName)
						&& !((LockScreenService) obj).excludedPackages
								.contains(packageName)) {
					((LockScreenService) obj).pendingApps.add(packageName);
				}
				// Sent again only while shouldTrackForegroundApp holds; once it returns false the
				// chain ends, and a new message 1 is needed to restart it.
				sendEmptyMessageDelayed(1,
						60000L);
			}

			break;
		}
	}

}

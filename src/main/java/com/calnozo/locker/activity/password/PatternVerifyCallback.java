/*
 * Acts on a completed pattern from the picture-password screen. In verify mode a correct pattern
 * leads onward by unlock style and flags: it finishes with OK when no style is set, launches that
 * style's verify screen for app verification, returns OK for closing, or else opens the action
 * screen. A wrong pattern shows Wrong and is cleared 100 ms later. Outside verify mode the pattern
 * goes to updateStatus.
 */
package com.calnozo.locker.activity.password;

import android.content.Intent;

import com.calnozo.locker.utils.PatternCell;
import com.calnozo.locker.utils.UnlockStyleUtils;
import com.calnozo.locker.ui.ItemSyncListener;
import com.calnozo.locker.ui.ShakeResult;

import java.util.List;

class PatternVerifyCallback implements ItemSyncListener {

	final LockPPicturePasswordActivity activity;

	PatternVerifyCallback(LockPPicturePasswordActivity lockPPicturePasswordActivity) {
		this.activity = lockPPicturePasswordActivity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onLoaded(List<PatternCell> pattern) {

		if (activity.verifyPassword) {

			if ((activity.passwordStore.verify(pattern))) {

				if (UnlockStyleUtils.isNoneStyle(activity.lockerSettings.unlockStyle)) {

					activity.setResult(android.app.Activity.RESULT_OK);
					activity.finish();

				} else if (activity.appVerifyPassword) {

					Intent intent = UnlockStyleUtils
							.getVerifyIntent(activity,
									activity.lockerSettings.unlockStyle);

					if (intent != null) {

						activity.startActivityForResult(intent,
								1);
					} else {

						// With no verify intent for the style, this activity's own launching
						// intent is started again with request 1.
						intent = activity.getIntent();
						activity.startActivityForResult(intent,
								1);
					}

				} else if (activity.closeDiyLocker) {

					Intent intent = activity.getIntent();
					activity.setResult(android.app.Activity.RESULT_OK, intent);
					activity.finish();
				} else {
					activity.openActionScreen(activity.verifyType);
					activity.finish();
				}
			} else {

				activity.pictureView.setDisplayMode(ShakeResult.Wrong);

				activity.handler.postDelayed(new ClearPatternRunnable(this), 100L);
			}

		} else {

			// Outside verify mode the pattern is handed to the activity through updateStatus.
			activity.updateStatus(pattern);
		}
	}

	@Override
	public void onUpdated(List<PatternCell> patternCell) {

	}

	@Override
	public void onStop() {
	}
}

/*
 * Background save of the picture style: it fixes unlock style 4 and password style 2, writes every
 * style setting to prefs, rebuilds the mask when needed, then posts DismissDialogRunnable to the
 * main thread.
 */
package com.calnozo.locker.activity.password;

import com.calnozo.locker.utils.AppUtils;

import java.io.File;

class SaveStyleRunnable implements Runnable {

	final LockPPictureStyleActivity owner;

	SaveStyleRunnable(LockPPictureStyleActivity lockPPictureStyleActivity) {
		this.owner = lockPPictureStyleActivity;
	}

	@Override
	public void run() {

		try {

			owner.lockerSettings.unlockStyle = 4;
			owner.lockerSettings.passwordStyle = 2;

			owner.prefs.putInt("PPICTURE_BORDER_COLOR", owner.lockerSettings.borderColor);
			owner.prefs.putBoolean("PPICTURE_SHOW_BORDER", owner.lockerSettings.showBorder);
			owner.prefs.putInt("PPICTURE_STYLE_SHAPE", owner.lockerSettings.shapeType);
			owner.prefs.putInt("PPICTURE_BORDER_ALPH", owner.lockerSettings.borderAlpha);
			owner.prefs.putBoolean("PPICTURE_SHOW_ANIMATION", owner.lockerSettings.showAnimation);
			owner.prefs.putFloat("PPICTURE_PICTURE_SCALE", owner.lockerSettings.pictureScale);

			File cachePatternFile = new File(AppUtils.getFilePath(owner.getApplicationContext(), "ppin_mask_1.jpg"));

			// Rebuild when the picture, shape or border changed, or when the cached
			// ppin_mask_1.jpg file does not exist yet.
			if (owner.dirty || !cachePatternFile.exists()) {

				owner.pictureShapeView.generateMask();
			}

			owner.handler.post(new DismissDialogRunnable(this));
		} catch (Exception e1) {

		}
	}
}

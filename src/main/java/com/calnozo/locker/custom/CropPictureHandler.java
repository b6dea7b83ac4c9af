/*
 * A Handler that runs its messages on the given Looper and keeps a reference to the picture crop
 * activity.
 */
package com.calnozo.locker.custom;

import android.os.Handler;
import android.os.Looper;

class CropPictureHandler extends Handler {

	private final CropPictureActivity activity;

	public CropPictureHandler(CropPictureActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}
};

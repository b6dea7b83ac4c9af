/*
 * A Handler that runs its messages on the given Looper and holds a reference to the on-line crop
 * activity.
 */
package com.calnozo.locker.custom;

import android.os.Handler;
import android.os.Looper;

class CropOnLineHandler extends Handler {

	private final CropOnLinePictureActivity activity;

	public CropOnLineHandler(CropOnLinePictureActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}
};

/*
 * A Handler that runs its messages on the given Looper and holds a reference to the grid crop
 * activity.
 */
package com.calnozo.locker.custom;

import android.os.Handler;
import android.os.Looper;

class CropGridHandler extends Handler {

	private final CropGridPictureActivity activity;

	public CropGridHandler(CropGridPictureActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}
};

/*
 * A Handler bound to the given looper (here the loader thread's) that keeps a reference back to
 * its activity.
 */
package com.calnozo.locker.custom;

import android.os.Handler;
import android.os.Looper;

class CropShapeHandler extends Handler {
	final CropShapeActivity activity;
	public CropShapeHandler(CropShapeActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}
}

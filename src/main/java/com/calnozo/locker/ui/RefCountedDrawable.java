/*
 * BitmapDrawable that counts its users and recycles the bitmap once the count drops to zero or
 * below. This happens only if it was marked in use at least once, pinned is not positive and the
 * bitmap is not already recycled. For example, true, true, false keeps the bitmap, and a second
 * false recycles it.
 */
package com.calnozo.locker.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class RefCountedDrawable extends BitmapDrawable {
	private int pinned = 0;
	private int refCount = 0;
	private boolean armed;

	public RefCountedDrawable(Resources resources, Bitmap bitmap) {
		super(resources, bitmap);
	}

	public void setInUse(boolean inUse) {
		synchronized (this) {
			if (inUse) {
				refCount = refCount + 1;
				armed = true;
			} else
				refCount = refCount - 1;
		}
		recycleIfUnused();
	}

	private synchronized void recycleIfUnused() {

		if (pinned <= 0 && refCount <= 0 && armed && isBitmapValid()) {
			getBitmap().recycle();
		}
	}

	private synchronized boolean isBitmapValid() {
		Bitmap bitmap = getBitmap();
		return bitmap != null && !bitmap.isRecycled();
	}

}

/*
 * Callback reporting a rectangle's left, top, right and bottom edges plus an integer direction.
 */
package com.calnozo.locker.ui;

public interface RegionListener {
	
	public void onRegionChanged(int left, int top, int right, int bottom,
			int direction);
}

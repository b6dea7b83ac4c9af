/*
 * Observer for an ObservableScrollView: scroll offset changes with new and old positions, plus raw
 * touch events.
 */
package com.calnozo.locker.ui;

import android.view.MotionEvent;

public interface ScrollTouchListener {
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy);
	
	public void onScrollViewTouch(MotionEvent ev);
}

/*
 * Both constructors only pass through to ViewPager. The one taking an AttributeSet is the one
 * layout inflation calls.
 */
package com.calnozo.locker.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager the app-lock screen shows its custom page in. It adds nothing to ViewPager; the
 * screen only sets its adapter and visibility.
 */
public class MultiViewPager extends ViewPager {

	public MultiViewPager(Context context) {
		super(context);
	}

	public MultiViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

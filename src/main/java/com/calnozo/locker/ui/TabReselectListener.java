/*
 * Callback given the index of a tab that was clicked while it was already the pager's current
 * page.
 */
package com.calnozo.locker.ui;

public interface TabReselectListener {
	void onTabReselected(int index);
}

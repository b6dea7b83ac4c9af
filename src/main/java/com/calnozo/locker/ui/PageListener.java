/*
 * Callback pair telling a page at a position that it gained or lost selection.
 */
package com.calnozo.locker.ui;

public interface PageListener {
	public void onSelected(int position);
	public void onDeselected(int position);
}

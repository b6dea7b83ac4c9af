/*
 * Callback with no arguments; SpinnerDialog calls it from its onDismiss.
 */
package com.calnozo.locker.ui;

public interface DismissListener {
	public void onDismissed();
}

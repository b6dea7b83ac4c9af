/*
 * Callback run after the user confirms, as when ImageCountdownDialog's install button is pressed.
 */
package com.calnozo.locker.ui;

public interface ConfirmListener {
	void onConfirm();
}

/*
 * Callback run when a countdown runs out, as ImageCountdownDialog does after its last tick.
 */
package com.calnozo.locker.ui;

public interface TimeoutListener {
	void onTimeout();
}

/*
 * Callbacks from a window ad view for its two buttons and for the ad being shown or hidden.
 */
package com.calnozo.locker.ui;

public interface WindowAdListener {
	public void onPrimaryClick();

	public void onSecondaryClick();

	public void onAdShown();

	public void onAdHidden();
}

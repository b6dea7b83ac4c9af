/*
 * Forwards a click on its view to the window ad listener's onSecondaryClick, and does nothing
 * while no listener is set.
 */
package com.calnozo.locker.ui;

import android.view.View;

class WindowAdSecondaryClickListener implements View.OnClickListener {
	final WindowAdView windowAd;

	WindowAdSecondaryClickListener(WindowAdView windowAd) {
		this.windowAd = windowAd;
	}

	@Override
	public void onClick(android.view.View view) {
		if (windowAd.windowAdListener != null) {
			windowAd.windowAdListener.onSecondaryClick();
		}
	};
}

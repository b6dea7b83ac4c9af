/*
 * Forwards a click on its view to the window ad listener's onPrimaryClick, and does nothing while
 * no listener is set.
 */
package com.calnozo.locker.ui;

import android.view.View;

class WindowAdPrimaryClickListener implements View.OnClickListener {
	final WindowAdView windowAd;

	WindowAdPrimaryClickListener(WindowAdView windowAd) {
		this.windowAd = windowAd;
	}

	@Override
	public void onClick(android.view.View view) {
		if (windowAd.windowAdListener != null) {
			windowAd.windowAdListener.onPrimaryClick();
		}
	};
}

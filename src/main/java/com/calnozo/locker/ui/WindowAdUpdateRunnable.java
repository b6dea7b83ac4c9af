package com.calnozo.locker.ui;

/**
 * Captures value at construction and hands it to progressView.startBoost when run.
 */
class WindowAdUpdateRunnable implements Runnable {
	final WindowAdView windowAd;
    final int value;

	WindowAdUpdateRunnable(WindowAdView windowAd, int value) {
		this.windowAd = windowAd;
        this.value = value;
    }

	@Override
	public void run() {
        windowAd.progressView.startBoost(value);
    }
}

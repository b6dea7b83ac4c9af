/*
 * Listener that feeds a discrete seek bar's position into LockOnlineStyleActivity.applyBlur, so
 * one drag costs a single blur pass instead of one per step.
 */
package com.calnozo.locker.activity.lockstyle;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Keeps the last value from onProgressChanged. The blur runs once, in onStopTrackingTouch.
 */
class BlurSeekBarListener implements DiscreteSeekBar.OnProgressChangeListener {

	final LockOnlineStyleActivity activity;

	/**
	 * Holds the latest reported value whether or not the user made the change, since fromUser is
	 * ignored; it stays 0 if nothing was reported before the touch ends.
	 */
	int progress;

	BlurSeekBarListener(LockOnlineStyleActivity myActivity) {
		activity = myActivity;
	}

	@Override
	public void onStartTrackingTouch(final DiscreteSeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(final DiscreteSeekBar seekBar, final int value,
			final boolean fromUser) {
		progress = value;
	}

	@Override
	public void onStopTrackingTouch(final DiscreteSeekBar seekBar) {
		activity.applyBlur(progress);
	}
}

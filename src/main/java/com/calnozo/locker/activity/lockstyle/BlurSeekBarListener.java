package com.calnozo.locker.activity.lockstyle;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Keeps the last value from the three-argument a. The blur runs once, in b.
 */
class BlurSeekBarListener implements org.adw.library.widgets.discreteseekbar.g {

	final LockOnlineStyleActivity activity;

	int progress;

	BlurSeekBarListener(LockOnlineStyleActivity myActivity) {
		activity = myActivity;
	}

	@Override
	public void a(final DiscreteSeekBar seekBar) {
	}

	@Override
	public void a(final DiscreteSeekBar seekBar, final int value,
			final boolean fromUser) {
		progress = value;
	}

	@Override
	public void b(final DiscreteSeekBar seekBar) {
		// The blur is applied only here, using the last value seen.
		activity.handleBlurOnlinePhoto(progress);
	}
}

package com.calnozo.locker.activity.lockstyle;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.adw.library.widgets.discreteseekbar.g;

/**
 * Applies every progress change at once through applyFontSize, and skips it while the owner's
 * activity is null.
 */
class BrightnessSeekBarListener implements g {
    final StyleConfig owner;

    BrightnessSeekBarListener(StyleConfig owner) {
        this.owner = owner;
    }

    @Override
    public void a(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        if (this.owner.activity != null) {
            this.owner.activity.applyFontSize(value);
        }

    }

    @Override
    public void a(DiscreteSeekBar seekBar) {
    }

    @Override
    public void b(DiscreteSeekBar seekBar) {
    }
}

package com.calnozo.locker.activity.lockstyle;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.adw.library.widgets.discreteseekbar.g;

/**
 * Progress changes are only recorded here. applyValue is then called from the other callback with
 * the last recorded value.
 */
class TransparencySeekBarListener implements g {
    int progress;
    final StyleConfig owner;

    TransparencySeekBarListener(StyleConfig owner) {
        this.owner = owner;
    }

    @Override
    public void a(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        this.progress = value;
    }

    @Override
    public void a(DiscreteSeekBar seekBar) {
    }

    // Applies the last value once the user releases the seek bar
    @Override
    public void b(DiscreteSeekBar seekBar) {
        this.owner.applyValue(this.progress);
    }
}

/*
 * Sends every value of StyleConfig's font bar, whether or not the user set it, to the host
 * activity's applyFontSize as it changes; touch start and stop do nothing.
 */
package com.calnozo.locker.activity.lockstyle;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar.OnProgressChangeListener;

class BrightnessSeekBarListener implements OnProgressChangeListener {
    final StyleConfig owner;

    BrightnessSeekBarListener(StyleConfig owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        // The activity field is filled in StyleConfig.onCreate, so changes that come before that
        // are dropped.
        if (this.owner.activity != null) {
            this.owner.activity.applyFontSize(value);
        }

    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
    }
}

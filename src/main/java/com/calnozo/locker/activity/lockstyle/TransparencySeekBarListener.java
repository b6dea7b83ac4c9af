/*
 * Buffers the latest value of StyleConfig's second bar and applies it only when a drag ends,
 * through StyleConfig.applyValue. The blur radius therefore changes once per gesture instead of at
 * every step.
 */
package com.calnozo.locker.activity.lockstyle;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar.OnProgressChangeListener;

class TransparencySeekBarListener implements OnProgressChangeListener {
    /**
     * Holds the last value reported by onProgressChanged. It stays 0 until the first change
     * arrives.
     */
    int progress;
    final StyleConfig owner;

    TransparencySeekBarListener(StyleConfig owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        this.progress = value;
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
    }

    // Applies the last value once the user releases the seek bar
    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
        this.owner.applyValue(this.progress);
    }
}

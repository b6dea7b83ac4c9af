/*
 * Volume seek-bar listener that records every progress value it is given and hands the latest to
 * SettingsFragment.applyVolume when a touch drag ends.
 */
package com.calnozo.locker.activity;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Applies the volume once, only in onStopTrackingTouch, using the last value reported.
 */
class LastValueProgressListener implements DiscreteSeekBar.OnProgressChangeListener {

    final SettingsFragment fragment;
    /**
     * Holds the value onProgressChanged last saw, from a drag or from code; it is 0 until the
     * first report.
     */
    int lastValue;

    LastValueProgressListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int value, boolean fromUser) {
        lastValue = value;
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
        fragment.applyVolume(lastValue);
    }
}

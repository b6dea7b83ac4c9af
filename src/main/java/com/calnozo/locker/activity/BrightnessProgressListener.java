/*
 * Forwards brightness seek-bar drags to SettingsFragment.setBrightness. The tracking flag limits
 * updates to touch drags, and changed records whether anything moved, so a tap that moves nothing
 * sends nothing on release.
 */
package com.calnozo.locker.activity;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Sends brightness to the host while dragging only after large jumps, and always sends the final
 * value in onStopTrackingTouch.
 */
class BrightnessProgressListener implements DiscreteSeekBar.OnProgressChangeListener {

    final SettingsFragment fragment;
    private boolean tracking;
    /**
     * Both progress fields start at 0, so the first drag measures its threshold from 0, not from
     * the bar's initial position.
     */
    int lastProgress;
    int currentProgress;
    private boolean changed;

    BrightnessProgressListener(SettingsFragment subMenu) {
        fragment = subMenu;
        tracking = false;
        changed = false;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean b) {
        if (tracking) {
            currentProgress = i;
            changed = true;
            // Difference must exceed 50: from lastProgress 0, the value 50 is held back but 51 is
            // sent.
            if (Math.abs(currentProgress - lastProgress) > 50) {
                lastProgress = currentProgress;
                fragment.setBrightness(i);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
        tracking = true;
    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
        tracking = false;
        lastProgress = currentProgress;
        if (changed) {
            changed = false;
            fragment.setBrightness(currentProgress);
        }
    }
}

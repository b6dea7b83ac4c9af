/*
 * Forwards alpha seek-bar changes to SettingsFragment.setAlpha only during a touch drag. While
 * dragging it sends a value once it moves more than 10 from the last one sent, and the release
 * sends the final value if anything moved.
 */
package com.calnozo.locker.activity;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

class AlphaProgressListener implements DiscreteSeekBar.OnProgressChangeListener {

    final SettingsFragment fragment;
    private boolean tracking;
    int lastProgress;
    int currentProgress;
    private boolean changed;

    AlphaProgressListener(SettingsFragment subMenu) {
        fragment = subMenu;
        tracking = false;
        changed = false;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean b) {

        if (tracking) {
            currentProgress = i;
            changed = true;
            // Throttles drag updates: from lastProgress 20, values 21..30 are held back and 31 is
            // sent.
            if (Math.abs(currentProgress - lastProgress) > 10) {
                lastProgress = currentProgress;
                fragment.setAlpha(i);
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
        // The next drag then measures its threshold from where this one ended.
        lastProgress = currentProgress;
        if (changed) {
            changed = false;
            fragment.setAlpha(currentProgress);
        }
    }

}

/*
 * Delayed reset after a wrong pattern: clears the pattern view and counts the failure. When
 * showForgetPassword is set, the fourth and later failures show autoStartLayout if AUTO_START_DIY
 * is true, otherwise forgotLayout.
 */
package com.calnozo.locker.ui.lockscreen;

import android.view.View;

import com.calnozo.locker.prefs.Preferences;

class PatternErrorRunnable implements Runnable {
    final PatternListener owner;

    PatternErrorRunnable(PatternListener owner) {
        this.owner = owner;

    }

    @Override
    public void run() {

        // With no pattern view nothing happens, and wrongCount is not raised.
        if (owner.layout.patternView != null) {
            owner.layout.patternView.reset();
            owner.layout.wrongCount++;
            if (owner.layout.showForgetPassword) {
                if (owner.layout.wrongCount >= 4 && new Preferences(owner.layout.context).getBoolean("AUTO_START_DIY", false)) {
                    owner.layout.autoStartLayout.setVisibility(View.VISIBLE);
                } else if (owner.layout.wrongCount >= 4 && !new Preferences(owner.layout.context).getBoolean("AUTO_START_DIY", false)) {
                    owner.layout.forgotLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}

/*
 * Runs 100 ms after a rejected pattern, posted by LockPatternListener. When the pattern view
 * exists it is reset and the layout's wrongCount rises by one; from the fourth failure on, if
 * showForgetPassword is set, the AUTO_START_DIY preference picks which of two recovery layouts
 * becomes visible.
 */
package com.calnozo.locker.ui.lockscreen;

import com.calnozo.locker.prefs.Preferences;

// Clears a wrong pattern and, after four failures, shows a way out.
class ResetPatternTask implements Runnable {
    final LockPatternListener outer;


    ResetPatternTask(LockPatternListener w) {
        this.outer = w;
    }

    @Override
    public void run() {
        if (outer.cellLayout.lockPatternView != null) {
            outer.cellLayout.lockPatternView.reset();
            ++outer.cellLayout.wrongCount;
            if (outer.cellLayout.showForgetPassword) {
                // Visibility 0 is View.VISIBLE; the preference is read from a new Preferences
                // object on each check.
                if (this.outer.cellLayout.wrongCount >= 4 && (new Preferences(outer.cellLayout.context)).getBoolean("AUTO_START_DIY", false)) {
                    this.outer.cellLayout.autoStartLayout.setVisibility(0);
                } else if (this.outer.cellLayout.wrongCount >= 4 && !(new Preferences(outer.cellLayout.context)).getBoolean("AUTO_START_DIY", false)) {
                    this.outer.cellLayout.forgotLayout.setVisibility(0);
                }
            }
        }

    }
}

/*
 * Runs after a wrong pattern: it clears the pattern view and counts the miss, and once four misses
 * add up with showForgetPassword set, it shows the auto-start or forgot-password layout according
 * to AUTO_START_DIY.
 */
package com.calnozo.locker.ui.lockscreen;

import com.calnozo.locker.prefs.Preferences;

class ResetPatternRunnable implements Runnable {
    final PatternVerifyCallback callback;

    ResetPatternRunnable(PatternVerifyCallback callback) {
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The view may be gone by the time the delayed post runs; in that case nothing changes,
        // not even the count.
        if(this.callback.layout.patternPictureView != null) {
            this.callback.layout.patternPictureView.reset();
            ++this.callback.layout.wrongCount;
            if(this.callback.layout.showForgetPassword) {
                // For example, the fourth miss brings wrongCount to 4 and shows the layout, and
                // every later miss shows it again.
                if(this.callback.layout.wrongCount >= 4 && new Preferences(this.callback.layout.context).getBoolean("AUTO_START_DIY", false)) {
                    this.callback.layout.autoStartLayout.setVisibility(0);
                }
                else if(this.callback.layout.wrongCount >= 4 && !new Preferences(this.callback.layout.context).getBoolean("AUTO_START_DIY", false)) {
                    this.callback.layout.forgotLayout.setVisibility(0);
                }
            }
        }
    }
}

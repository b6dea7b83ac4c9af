/*
 * Posted 100 ms after a wrong pattern by LockPatternListener. It clears the pattern view, or does
 * nothing when the view is null.
 */
package com.calnozo.locker.activity.password;

class PatternResetRunnable implements Runnable {
    final LockPatternListener listener;

    PatternResetRunnable(LockPatternListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (this.listener.activity.patternView != null) {
            this.listener.activity.patternView.reset();
        }
    }
}

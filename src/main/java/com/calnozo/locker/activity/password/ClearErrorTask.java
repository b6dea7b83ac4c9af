/*
 * Posted after a wrong pattern, it resets the activity's pattern view when that view exists.
 */
package com.calnozo.locker.activity.password;

class ClearErrorTask implements Runnable {
    final PatternVerifyListener listener;

    ClearErrorTask(PatternVerifyListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.activity.patternView != null) {
            listener.activity.patternView.reset();
        }
    }
}

package com.calnozo.locker.activity.password.pattern;

import com.calnozo.locker.utils.PatternCell;
import com.calnozo.locker.ui.ItemObserver;

import java.util.List;

/**
 * Reacts only to a finished load by resetting the activity's pattern view. The loaded list is
 * ignored, and start, stop and update events do nothing.
 */
class PatternLoadListener implements ItemObserver {
    final LockPatternActivity activity;

    PatternLoadListener(LockPatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(List<PatternCell> patterns) {
        activity.patternView.reset();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onUpdated(List<PatternCell> patterns) {
    }
}

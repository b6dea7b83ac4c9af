/*
 * Checks a finished pattern on LockMixPatternCellLayout. Only onLoaded acts; the start, update and
 * stop callbacks do nothing. A match unlocks at once. A mismatch first shows the pattern in the
 * Wrong mode, then PatternErrorRunnable resets it after 100 ms.
 */
package com.calnozo.locker.ui.lockscreen;

import com.calnozo.locker.utils.PatternCell;
import com.calnozo.locker.ui.ItemLoadListener;
import com.calnozo.locker.ui.UnlockResult;

import java.util.List;

class PatternListener implements ItemLoadListener {
    final LockMixPatternCellLayout layout;

    PatternListener(LockMixPatternCellLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onUpdated(List<PatternCell> pattern) {

    }

    @Override
    public void onLoaded(List<PatternCell> pattern) {
        if (layout.passwordVerifier.verify(pattern)) {
            layout.unlock();
        } else {
            // The Wrong mode stays visible for the 100 ms delay before the reset.
            layout.patternView.setDisplayMode(UnlockResult.Wrong);
            layout.handler.postDelayed(new PatternErrorRunnable(this), 100);
        }
    }

    @Override
    public void onStop() {

    }
}

/*
 * Receives the finished lock pattern and checks it with the layout's verifier. A match unlocks; a
 * mismatch shows the Wrong display mode and posts ResetPatternTask on the layout's handler after
 * 100 ms, which clears the pattern and counts the failure. The start, stop and update callbacks do
 * nothing.
 */
package com.calnozo.locker.ui.lockscreen;

import java.util.List;

import com.calnozo.locker.ui.ItemObserver;
import com.calnozo.locker.ui.PatternResult;
import com.calnozo.locker.utils.PatternCell;

class LockPatternListener implements ItemObserver {
    final LockPatternCellLayout cellLayout;

    LockPatternListener(LockPatternCellLayout l) {
        this.cellLayout = l;
    }


    @Override
    public void onStart() {
    }

    @Override
    public void onLoaded(List<PatternCell> list) {
        if (cellLayout.passwordVerifier.verify(list)) {
            cellLayout.unlock();
        } else {
            cellLayout.lockPatternView.setDisplayMode(PatternResult.Wrong);
            cellLayout.handler.postDelayed(new ResetPatternTask(this), 100L);
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onUpdated(List<PatternCell> list) {
    }


}

/*
 * Listener on LockPPictureCellLayout's pattern view: onLoaded checks the drawn cells and either
 * unlocks or shows the wrong state. The other callbacks are ignored.
 */
package com.calnozo.locker.ui.lockscreen;

import java.util.List;

class PatternVerifyCallback implements com.calnozo.locker.ui.ItemSyncListener {
    final LockPPictureCellLayout layout;

    PatternVerifyCallback(LockPPictureCellLayout layout) {
        this.layout = layout;
    }

    @Override // com.calnozo.locker.ui.ItemSyncListener
    public void onLoaded(List<com.calnozo.locker.utils.PatternCell> cells) {
        if(!this.layout.passwordVerifier.verify(cells)) {
            // The wrong state stays visible for 100 ms, and then ResetPatternRunnable clears it
            // and counts the miss.
            this.layout.patternPictureView.setDisplayMode(com.calnozo.locker.ui.ShakeResult.Wrong);
            this.layout.handler.postDelayed(new ResetPatternRunnable(this), 100);
        } else {
            this.layout.unlock();
        }
    }

    @Override // com.calnozo.locker.ui.ItemSyncListener
    public void onStart() {
    }

    @Override // com.calnozo.locker.ui.ItemSyncListener
    public void onStop() {
    }

    @Override // com.calnozo.locker.ui.ItemSyncListener
    public void onUpdated(List<com.calnozo.locker.utils.PatternCell> cells) {
    }
}

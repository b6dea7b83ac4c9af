/*
 * Receives finished patterns from the pattern view of LockPatternPasswordActivity. In verify mode
 * it checks the pattern with lockHelper; on a match it takes one of four exits chosen by style and
 * flags. On a mismatch it shows the Wrong display and posts PatternResetRunnable to clear the view
 * 100 ms later. Outside verify mode the pattern goes to handlePatternInput for setup.
 */
package com.calnozo.locker.activity.password;

import android.content.Intent;

import com.calnozo.locker.utils.PatternCell;
import com.calnozo.locker.utils.UnlockStyleUtils;
import com.calnozo.locker.ui.ItemObserver;
import com.calnozo.locker.ui.PatternResult;

import java.util.List;

class LockPatternListener implements ItemObserver {
    final LockPatternPasswordActivity activity;

    LockPatternListener(LockPatternPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLoaded(List<PatternCell> pattern) {
        if (activity.verifyMode) {
            if (this.activity.lockHelper.verify(pattern)) {
                Intent intent;
                // With a none unlock style, a passed check simply returns RESULT_OK (-1) and
                // closes the screen.
                if (UnlockStyleUtils.isNoneStyle(this.activity.lockerSettings.unlockStyle)) {
                    this.activity.setResult(-1);
                    this.activity.finish();
                } else if (this.activity.appVerify) {
                    intent = UnlockStyleUtils.getPatternIntent(this.activity, this.activity.lockerSettings.unlockStyle);
                    if (intent != null) {
                        this.activity.startActivityForResult(intent, 1);
                    } else {
                        this.activity.startActivityForResult(this.activity.getIntent(), 1);
                    }
                } else if (this.activity.closeDiyLocker) {
                    intent = this.activity.getIntent();
                    this.activity.setResult(-1, intent);
                    this.activity.finish();
                } else {
                    // Otherwise the action screen for verifyType opens, and this screen finishes.
                    this.activity.openActionScreen(this.activity.verifyType);
                    this.activity.finish();
                }
            } else {
                this.activity.patternView.setDisplayMode(PatternResult.Wrong);
                // The delay lets the Wrong display stay visible briefly before the pattern is
                // cleared.
                this.activity.handler.postDelayed(new PatternResetRunnable(this), 100);
            }
        } else {
            this.activity.handlePatternInput(pattern);
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onUpdated(List<PatternCell> pattern) {
    }
}

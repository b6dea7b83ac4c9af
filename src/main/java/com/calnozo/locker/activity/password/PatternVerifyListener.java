/*
 * Receives each finished pattern from the mix pattern password screen. In verify mode it checks
 * the pattern against passwordStore and picks one of four exits from the settings and flags on a
 * match. On a mismatch it shows the wrong mode and schedules ClearErrorTask. Outside verify mode
 * the pattern goes to updateStatus.
 */
package com.calnozo.locker.activity.password;

import android.content.Intent;

import com.calnozo.locker.utils.PatternCell;
import com.calnozo.locker.utils.UnlockStyleUtils;
import com.calnozo.locker.ui.ItemLoadListener;
import com.calnozo.locker.ui.UnlockResult;

import java.util.List;

class PatternVerifyListener implements ItemLoadListener {
    final LockMixPatternPasswordActivity activity;

    PatternVerifyListener(LockMixPatternPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLoaded(List<PatternCell> result) {
        // verifyPassword selects checking; when false the pattern is being entered rather than
        // checked.
        if (activity.verifyPassword) {
            if (activity.passwordStore.verify(result)) {
                if (UnlockStyleUtils.isNoneStyle(activity.lockerSettings.unlockStyle)) {
                    // -1 is Activity.RESULT_OK.
                    activity.setResult(-1);
                    activity.finish();
                } else if (activity.appVerifyPassword) {
                    // When a further unlock style is set, its screen is started for request 1; if
                    // getStyleIntent returns null, this activity's own intent is started instead.
                    Intent intent = UnlockStyleUtils.getStyleIntent(activity, activity.lockerSettings.unlockStyle);
                    if (intent != null) {
                        activity.startActivityForResult(intent, 1);
                    } else {
                        Intent intent2 = activity.getIntent();
                        activity.startActivityForResult(intent2, 1);
                    }
                } else if (activity.closeDiyLocker) {
                    Intent intent2 = activity.getIntent();
                    activity.setResult(-1, intent2);
                    activity.finish();
                } else {
                    activity.openActionScreen(activity.verifyType);
                    activity.finish();
                }
            } else {
                activity.patternView.setDisplayMode(UnlockResult.Wrong);
                // The wrong display stays for 100 ms before ClearErrorTask resets the view.
                activity.handler.postDelayed(new ClearErrorTask(this), 100L);
            }
        } else {
            activity.updateStatus(result);
        }
    }

    @Override
    public void onUpdated(List<PatternCell> partialResult) {
    }

    @Override
    public void onStop() {
    }
}

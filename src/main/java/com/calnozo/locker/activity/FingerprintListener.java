/*
 * Listens for Samsung Pass identify results on the dismiss screen and acts only when
 * identification finishes. A match unlocks, one status restarts at once, others report failure and
 * retry after three seconds.
 */
package com.calnozo.locker.activity;

import android.content.Intent;
import android.util.Log;

import com.samsung.android.sdk.pass.SpassFingerprint;

class FingerprintListener implements SpassFingerprint.IdentifyListener {
    final DismissActivity dismissActivity;

    FingerprintListener(DismissActivity activity) {
        this.dismissActivity = activity;
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onFinished(int eventStatus) {
        // Cleared before any branch, including those that call startFingerprint again.
        this.dismissActivity.fingerprintListening = false;

        try {
            // The returned index is not used, and an IllegalStateException here is only logged.
            this.dismissActivity.fingerprintManager.getIdentifiedFingerprintIndex();
        } catch (IllegalStateException ex) {
            Log.e(DismissActivity.TAG, ex.getMessage());
        }

        // Status 0 unlocks, 100 and 8 do nothing, and 4 restarts at once. Any other status sets
        // fingerprintFlagPending, broadcasts FINGERPRINT_FLAG 0 and restarts after 3000 ms.
        if(eventStatus == 0) {
            this.dismissActivity.sendUnlockBroadcast();
        } else if(eventStatus != 100) {
            if(eventStatus == 4) {
                this.dismissActivity.startFingerprint();
            } else if(eventStatus != 8) {
                this.dismissActivity.fingerprintFlagPending = true;
                Intent intent = new Intent("com.calnozo.locker.action.ACTION_FINGERPRINT");
                intent.putExtra("FINGERPRINT_FLAG", 0);
                this.dismissActivity.sendBroadcast(intent);
                this.dismissActivity.handler.postDelayed(new FingerprintRetryTask(this), 3000L);
            }
        }

    }
}

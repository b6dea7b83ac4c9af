/*
 * Receives the outcome of the Google credential confirmation that DismissReceiver starts, and
 * calls endVerification on every path handled here. On success it then posts CredentialRetryTask
 * to the dismiss activity's handler. On failure or a caught exception it sends the preview
 * broadcast before ending verification.
 */
package com.calnozo.locker.activity;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Bundle;

import com.calnozo.locker.utils.returntimer.GoogleAccountHelper;

import java.io.IOException;

class GoogleCredentialCallback implements AccountManagerCallback<Bundle> {
    final DismissReceiver receiver;

    GoogleCredentialCallback(DismissReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run(AccountManagerFuture<Bundle> future) {
        try {
            // The callback runs once the request is done, so getResult returns without waiting.
            Bundle result = (Bundle)future.getResult();
            // Only an explicit true booleanResult leads to unlock, after an 800 ms delay. A null
            // bundle or false counts as failure. The three caught exceptions count as failure
            // too.
            if(result != null && result.getBoolean("booleanResult")) {
                // Verification is ended before the 800 ms delay, so it is already marked finished
                // when CredentialRetryTask unlocks.
                GoogleAccountHelper.endVerification(this.receiver.activity);
                this.receiver.activity.handler.postDelayed(new CredentialRetryTask(this), 800L);
            } else {
                this.receiver.activity.sendPreviewBroadcast();
                GoogleAccountHelper.endVerification(this.receiver.activity);
            }
        } catch (OperationCanceledException ex) {
            this.receiver.activity.sendPreviewBroadcast();
            GoogleAccountHelper.endVerification(this.receiver.activity);
        } catch (AuthenticatorException ex) {
            this.receiver.activity.sendPreviewBroadcast();
            GoogleAccountHelper.endVerification(this.receiver.activity);
        } catch (IOException ex) {
            this.receiver.activity.sendPreviewBroadcast();
            GoogleAccountHelper.endVerification(this.receiver.activity);
        }

    }
}

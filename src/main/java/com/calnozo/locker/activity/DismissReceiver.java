/*
 * Dispatches broadcasts for the dismiss screen by action: Google credential confirmation,
 * finishing the activity, setting screen brightness, or starting or cancelling fingerprint
 * listening. Any other action is ignored.
 */
package com.calnozo.locker.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.calnozo.locker.utils.returntimer.GoogleAccountHelper;

class DismissReceiver extends BroadcastReceiver {
    final DismissActivity activity;

    DismissReceiver(DismissActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        String action = intent.getAction();
        if("com.calnozo.locker.action.ACTION_GOOGLE".equals(action)) {
            AccountManager am = AccountManager.get(this.activity);
            Account account = GoogleAccountHelper.getAccount(this.activity);
            GoogleCredentialCallback callback = new GoogleCredentialCallback(this);
            // With no Google account nothing happens. Otherwise the credential prompt starts,
            // GoogleCredentialCallback gets the outcome on the main thread since the handler is
            // null, and beginVerification runs.
            if(account != null) {
                am.confirmCredentials(account, (Bundle)null, this.activity, callback, (Handler)null);
                GoogleAccountHelper.beginVerification(c);
            }
        } else if("com.calnozo.locker.action.hide.dismissact".equals(action)) {
            if(this.activity != null) {
                this.activity.finish();
            }
        } else if("com.calnozo.locker.action.ACTION_TOOL_SCREEN_BRIGHTNESS".equals(action)) {
            // A missing extra falls back to brightness 128.
            int screnbirght = intent.getIntExtra("EXTRA_SCREEN_BRIGHTNESS", 128);
            this.activity.setScreenBrightness(screnbirght);
        } else if("com.calnozo.locker.action.lcustome_scrren_on_off".equals(action)) {
            // The extra key equals the action string; when the extra is absent it defaults to
            // true, which starts fingerprint listening.
            boolean canLock = intent.getBooleanExtra("com.calnozo.locker.action.lcustome_scrren_on_off", true);
            if(canLock) {
                this.activity.startFingerprint();
            } else {
                this.activity.cancelFingerprint();
            }
        }

    }
}

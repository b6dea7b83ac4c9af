/*
 * Handles the account credential check started by the answer dialog. On a positive result it loads
 * the settings and password stores into the fragment, copies the two unlock style values, then
 * opens password settings.
 */
package com.calnozo.locker.activity;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.settings.SettingsStore;
import com.calnozo.locker.utils.PasswordStore;

class PasswordVerifyCallback implements AccountManagerCallback<Bundle> {
    final AnswerDialogFragment fragment;

    PasswordVerifyCallback(AnswerDialogFragment appMessage) {
        fragment = appMessage;
    }

    @Override
    public void run(AccountManagerFuture<Bundle> accountManagerFuture) {
        try {
            // The fields are filled before launchPasswordSettings so that it reads current values.
            // A false, missing or failed result leaves the fragment untouched and opens nothing.
            Bundle bundleResult = accountManagerFuture.getResult();
            if (bundleResult != null && bundleResult.getBoolean("booleanResult")) {
                fragment.appSettings = SettingsStore.getInstance(LockerApplication.getInstance());
                fragment.connectivity = new PasswordStore(LockerApplication.getInstance());
                fragment.passwordStyle = fragment.appSettings.getInt("UNLOCK_PASSWORD_STYLE");
                fragment.unlockStyle = fragment.appSettings.getInt("UNLOCK_STYLE");
                fragment.launchPasswordSettings();
                return;
            }
        } catch (Exception e) {
        }
    }
}

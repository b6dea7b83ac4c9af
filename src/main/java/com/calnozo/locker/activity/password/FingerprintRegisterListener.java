/*
 * Receives the registration-finished callback from the Spass fingerprint SDK for
 * PasswordSettingActivity. It records whether any finger is now registered, both in fingerprintOn
 * and in the PASSWORD_FINGERPRINT pref.
 */
package com.calnozo.locker.activity.password;

import com.calnozo.locker.R;
import com.calnozo.locker.utils.FingerprintUtils;
import com.calnozo.locker.utils.ToastUtils;
import com.samsung.android.sdk.pass.SpassFingerprint;

class FingerprintRegisterListener implements SpassFingerprint.RegisterListener {
    final PasswordSettingActivity activity;

    FingerprintRegisterListener(PasswordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        // When the system keyguard is secure, only a toast shows, and neither fingerprintOn nor
        // the pref changes.
        if (FingerprintUtils.isKeyguardSecure(this.activity)) {
            ToastUtils.showToastResId(this.activity, R.string.keyguard_secure);
            return;
        }
        if (this.activity.fingerprintManager.hasRegisteredFinger()) {
            this.activity.fingerprintOn = true;
        } else {
            this.activity.fingerprintOn = false;
        }
        // Written after either branch, so the pref always mirrors the registration state just
        // read.
        this.activity.lockPrefs.putBoolean("PASSWORD_FINGERPRINT", this.activity.fingerprintOn);
    }
}

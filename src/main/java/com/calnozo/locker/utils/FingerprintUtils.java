/*
 * Fingerprint and lock screen checks: Samsung Pass support, whether the keyguard is secured, and
 * starting the Samsung identify dialog.
 */
package com.calnozo.locker.utils;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.util.Log;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

public class FingerprintUtils {

    private static final String TAG = FingerprintUtils.class.getSimpleName();

    /**
     * False when Spass initialization reports the SDK or the service unsupported; isFeatureEnabled
     * is reached only after initialize succeeds.
     */
    public static boolean isFingerprintSupported(Context context) {
        boolean result = false;
        Spass spass = new Spass();
        try {
            spass.initialize(context);
            result = spass.isFeatureEnabled(0);
        } catch (SsdkUnsupportedException e) {
            Log.e(TAG, "Exception: " + e);
        } catch (UnsupportedOperationException e) {
            Log.e(TAG, "Fingerprint Service is not supported in the device");
        }
        return result;
    }

    /**
     * Any exception, such as from a null KeyguardManager, leaves the result false.
     */
    @SuppressLint("NewApi")
    public static boolean isKeyguardSecure(Context context) {
        boolean result = false;
        try {
            KeyguardManager kManager = (KeyguardManager) context.getSystemService(
                    Context.KEYGUARD_SERVICE);
            result = kManager.isKeyguardSecure();
        } catch (Exception ignored) {

        }
        return result;
    }

    /**
     * Creates a new SpassFingerprint on each call and shows its identify dialog with a new
     * GridPasswordClearRunnable as the listener; it does not call isFingerprintSupported first.
     */
    public static void startFingerprintIdentify(Context context) {
        SpassFingerprint spassFingerprint = new SpassFingerprint(context);
        spassFingerprint.startIdentifyWithDialog(context, new GridPasswordClearRunnable(), true);
    }

}

// Stand-in for the Samsung Pass SDK's com.samsung.android.sdk.pass.SpassFingerprint (the SDK is not
// served). There is no fingerprint service here: every call throws UnsupportedOperationException,
// as the SDK does on a device without the service, and no listener is ever told of a success.
package com.samsung.android.sdk.pass;

import android.content.Context;

public class SpassFingerprint {

    /** Called back with the outcome of one identify pass. */
    public interface IdentifyListener {
        void onFinished(int eventStatus);

        void onReady();

        void onStarted();
    }

    /** Called back when the system's finger registration screen closes. */
    public interface RegisterListener {
        void onFinished();
    }

    public SpassFingerprint(Context context) {
    }

    private static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException("Fingerprint Service is not supported in the platform");
    }

    public boolean hasRegisteredFinger() {
        throw unsupported();
    }

    public void startIdentify(IdentifyListener listener) {
        throw unsupported();
    }

    public void startIdentifyWithDialog(Context context, IdentifyListener listener, boolean enablePassword) {
        throw unsupported();
    }

    public void cancelIdentify() {
        throw unsupported();
    }

    public void registerFinger(Context context, RegisterListener listener) {
        throw unsupported();
    }

    public int getIdentifiedFingerprintIndex() {
        throw unsupported();
    }
}

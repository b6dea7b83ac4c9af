// Stand-in for the Samsung Pass SDK's com.samsung.android.sdk.SsdkUnsupportedException (the SDK is
// not served): thrown by the stand-in Spass.initialize, since no Samsung fingerprint device is here.
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {

    public static final int DEVICE_NOT_SUPPORTED = 1;

    public SsdkUnsupportedException(String message, int type) {
        // The library keeps the message as given and returns the type from getType.
        super(message + " (type " + type + ")");
    }
}

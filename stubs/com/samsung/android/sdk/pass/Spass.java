// Stand-in for the Samsung Pass SDK's com.samsung.android.sdk.pass.Spass (the SDK is not served).
// There is no Samsung fingerprint device here: initialize always reports the device unsupported
// and no feature is enabled, so callers take their no-device path.
package com.samsung.android.sdk.pass;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Spass {

    public Spass() {
    }

    public void initialize(Context context) throws SsdkUnsupportedException {
        throw new SsdkUnsupportedException("Samsung Pass is not supported on this device",
                SsdkUnsupportedException.DEVICE_NOT_SUPPORTED);
    }

    public boolean isFeatureEnabled(int type) {
        return false;
    }
}

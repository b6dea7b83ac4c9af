// Stand-in for the Samsung Pass SDK's com.samsung.android.sdk.pass.SpassInvalidStateException (the
// SDK is not served). Type 1 is the SDK's STATUS_OPERATION_DENIED.
package com.samsung.android.sdk.pass;

public class SpassInvalidStateException extends IllegalStateException {

    public static final int STATUS_OPERATION_DENIED = 1;

    private final int type;

    public SpassInvalidStateException(String message, int type) {
        super(message);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

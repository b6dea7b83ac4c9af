/*
 * Public enum with the same five constants as the package-private InputState and
 * ConfirmInputState.
 */
package com.calnozo.locker.activity.password;

public enum PublicInputState {
    NONE,
    NeedToInput,
    NeedToConfirm,
    Retry,
    Over
}

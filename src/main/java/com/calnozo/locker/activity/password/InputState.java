/*
 * Package-private copy of the five constants found in ConfirmInputState and PublicInputState.
 */
package com.calnozo.locker.activity.password;

enum InputState {
    NONE,
    NeedToInput,
    NeedToConfirm,
    Retry,
    Over
}

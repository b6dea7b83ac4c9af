/*
 * Five package-private constants, the same set InputState and PublicInputState declare.
 */
package com.calnozo.locker.activity.password;

enum ConfirmInputState {
    NONE,
    NeedToInput,
    NeedToConfirm,
    Retry,
    Over
}

/*
 * Five stages of a password entry sequence, from NONE through Over.
 */
package com.calnozo.locker.activity.password;

public enum PasswordStage {
    NONE,
    NeedToInput,
    NeedToConfirm,
    Retry,
    Over
}

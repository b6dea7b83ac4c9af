/*
 * Three constants naming the ordered stages of a backup step sequence.
 */
package com.calnozo.locker.activity.password;

public enum BackupStep {
    Introduction,
    NeedToConfirm,
    ConfirmWrong;
}

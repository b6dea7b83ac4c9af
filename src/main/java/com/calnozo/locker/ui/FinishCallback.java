/*
 * No-argument callback invoked through onFinished.
 */
package com.calnozo.locker.ui;

public interface FinishCallback {
    void onFinished();
}

/*
 * Callback interface with a single onFinish method that takes no arguments and returns nothing.
 */
package com.calnozo.locker.ui;

public interface OnFinishListener {
    void onFinish();
}

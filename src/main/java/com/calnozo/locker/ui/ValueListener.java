/*
 * Single callback that receives a changed integer value.
 */
package com.calnozo.locker.ui;

public interface ValueListener {
    public void onValueChanged(int value);
}

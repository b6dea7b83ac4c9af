/*
 * Callback reporting a curtain state change as one boolean.
 */
package com.calnozo.locker.ui;

public interface CurtainStateListener {
    void onStateChanged(boolean opened);
}

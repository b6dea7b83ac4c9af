/*
 * Callback pair reporting a character string added or removed.
 */
package com.calnozo.locker.ui;

public interface InputListener {
    public void onCharAdded(String value);

    public void onCharRemoved(String value);
}

/*
 * Receives key presses from a keypad demo, then a completion signal on each release.
 */
package com.calnozo.locker.ztui.lockstyle;

/**
 * Told about the keys of a LockNumberDemo: a press reports the key's digit, or "Cancel" for the
 * delete key, and the release that follows reports that the entry may be complete.
 */
public interface LockStyleListener {
    void onDigitEntered(String digit);

    void onInputComplete();
}

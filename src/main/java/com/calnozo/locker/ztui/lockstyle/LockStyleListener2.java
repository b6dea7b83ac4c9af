/*
 * Single callback a picture keypad uses to ask for a new key picture.
 */
package com.calnozo.locker.ztui.lockstyle;

/**
 * Told when a key of a LockStylePictureShapeView is tapped, with the number that names its
 * picture: "1" to "9" for the digits 1 to 9 and "10" for the digit 0.
 */
public interface LockStyleListener2 {
    void onPictureRequested(String digit);
}

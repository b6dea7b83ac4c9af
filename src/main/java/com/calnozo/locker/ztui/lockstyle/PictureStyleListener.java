/*
 * One-method callback interface; implementers receive the tapped cell's index as a string.
 */
package com.calnozo.locker.ztui.lockstyle;

/**
 * Told when a cell of a LockStylePPictureShapeView is tapped, with the cell's index, "0" to "8",
 * which names its picture.
 */
public interface PictureStyleListener {
    void onPasswordEntered(String index);
}

/*
 * Single callback an online style view uses to ask for a cropped photo for one slot.
 */
package com.calnozo.locker.ztui.lockstyle;

/**
 * Told when a photo slot of an online style is tapped: the slot, the side of the square photo it
 * needs in pixels, and the file the cropped photo should be written to.
 */
public interface OnlineShapeListener {
    void onPictureCropped(int index, int imageSize, String fileName);
}

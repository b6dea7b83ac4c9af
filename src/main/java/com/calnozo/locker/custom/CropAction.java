/*
 * CropBounds.draw colours the outline orange for None and white for the other values.
 */
package com.calnozo.locker.custom;

/**
 * What a drag on the crop rectangle does: nothing, move it, or resize it from an edge.
 */
public enum CropAction {
    None, Move, Grow
}

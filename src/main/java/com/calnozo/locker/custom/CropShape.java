/*
 * CropBounds.draw traces CIRCLE and OVAL as ovals and every other value as a rectangle.
 */
package com.calnozo.locker.custom;

/**
 * The outline a crop is shown with. RECT_CLIP is a rectangle whose sides may not leave the image.
 */
public enum CropShape {
    RECT, RECT_CLIP, CIRCLE, TRIANGLE, DIAMOND, OCTAGON, OVAL, STAR, PENTAGON, LOVE, HEXAGON
}

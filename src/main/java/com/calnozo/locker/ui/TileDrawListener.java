/*
 * Same shape as CellDrawListener: reports one drawn tile with grid counts, pixel sizes, position,
 * coordinates and bitmap.
 */
package com.calnozo.locker.ui;

import android.graphics.Bitmap;

public interface TileDrawListener {
    public void onTileDrawn(int widthGrids, int heightGrids,
                            int pWidth, int pHeight, int position, float x, float y, Bitmap bitmap);
}

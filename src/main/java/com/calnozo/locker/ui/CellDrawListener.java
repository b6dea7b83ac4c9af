/*
 * Callback contract reporting one drawn cell: grid counts, pixel sizes, position index,
 * coordinates and its bitmap.
 */
package com.calnozo.locker.ui;

import android.graphics.Bitmap;

public interface CellDrawListener {
    public void onCellDrawn(int widthGrids, int heightGrids,
                            int pWidth, int pHeight, int position, float x, float y, Bitmap bitmap);
}

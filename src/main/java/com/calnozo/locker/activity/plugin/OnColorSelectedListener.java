/*
 * Callback that receives a resolved color int when a swatch is tapped.
 */
package com.calnozo.locker.activity.plugin;

public interface OnColorSelectedListener {
    void onColorSelected(int color);
}

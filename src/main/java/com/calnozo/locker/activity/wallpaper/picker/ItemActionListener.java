/*
 * Callback for thumbnail rows: onItemSelected receives a tapped row, and onItemRemoved receives a
 * row's position and path when its delete button is pressed.
 */
package com.calnozo.locker.activity.wallpaper.picker;

public interface ItemActionListener {
    public void onItemSelected(int position);

    void onItemRemoved(int position, String path);
}

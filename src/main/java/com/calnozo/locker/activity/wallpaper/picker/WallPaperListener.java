/*
 * Callback for the wallpaper list: onAddClicked for the load-more trigger, and onWallPaperClicked
 * with the tapped row's position.
 */
package com.calnozo.locker.activity.wallpaper.picker;

public interface WallPaperListener {
    void onAddClicked();

    void onWallPaperClicked(int i);
}

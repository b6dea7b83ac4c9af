/*
 * DragViewCallback calls onExpanded when the camera handle reaches the top.
 */
package com.calnozo.locker.ui.lockscreen;

public interface UnlockCallback {
    void onExpanded();
}

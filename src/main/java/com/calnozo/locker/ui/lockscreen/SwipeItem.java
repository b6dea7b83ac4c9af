/*
 * Lets a swiped holder show the swipe direction and later reset its look.
 */
package com.calnozo.locker.ui.lockscreen;

public interface SwipeItem {
    void setSwipeDirection(int direction);

    void clearSwipeState();
}

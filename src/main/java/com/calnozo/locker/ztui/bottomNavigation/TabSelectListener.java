/*
 * Receives the index of the tab page that became current.
 */
package com.calnozo.locker.ztui.bottomNavigation;

/**
 * Told which page of the main screen's tabs became current.
 */
public interface TabSelectListener {
    void onPageChanged(int index);
}

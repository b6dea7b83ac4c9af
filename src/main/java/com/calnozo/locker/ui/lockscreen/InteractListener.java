/*
 * Callback for page scroll percentage and page selection, stored by BaseLockLayout.
 */
package com.calnozo.locker.ui.lockscreen;

public interface InteractListener {
    void onPageScrolled(int index, float percentage);

    void onPageSelected(int index);
}

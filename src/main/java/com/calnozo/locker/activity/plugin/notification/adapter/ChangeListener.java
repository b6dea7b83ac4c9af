/*
 * Callback that the row and check box click listeners call after a checked state changes.
 */
package com.calnozo.locker.activity.plugin.notification.adapter;

public interface ChangeListener {
    void onSelectionChanged();
}

/*
 * Notified after a tap toggles the locked state of any app row.
 */
package com.calnozo.locker.activity.applock.adapter;

public interface SelectionListener {

    void onSelectionChanged();

}

/*
 * Callbacks for retry taps on the empty row and for taps on the switch row.
 */
package com.calnozo.locker.activity;

public interface OnItemActionListener {
    void onRetry();

    void onItemSelected(int layoutMode);
}

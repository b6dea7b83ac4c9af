/*
 * Callback that reports either a chosen item as a string or a cancel.
 */
package com.calnozo.locker.ui;

public interface SelectionListener {
    void onItemSelected(String str);

    void onCancel();
}

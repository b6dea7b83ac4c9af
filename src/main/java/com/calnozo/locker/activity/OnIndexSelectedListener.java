/*
 * Host activities implement this to receive an index reported by the answer dialog.
 */
package com.calnozo.locker.activity;

public interface OnIndexSelectedListener {
    void onIndexSelected(int index);
}

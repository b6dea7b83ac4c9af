/*
 * Single callback reporting a selected position index.
 */
package com.calnozo.locker.ui;

public interface SelectListener {
    public void onSelect(int position);
}

/*
 * Callback that receives the position of a clicked adapter row.
 */
package com.calnozo.locker.activity.plugin;

public interface OnItemClickListener {
    public void onItemClick(int position);
}

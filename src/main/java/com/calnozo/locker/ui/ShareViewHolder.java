/*
 * Holds a share row's icon and label so a reused row skips findViewById.
 */
package com.calnozo.locker.ui;

import android.widget.TextView;

class ShareViewHolder {
    final ShareAdapter adapter;
    public RecyclingImageView icon;
    public TextView label;
    ShareViewHolder(ShareAdapter adapter) {
        this.adapter = adapter;
    }
}

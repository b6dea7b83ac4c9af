/*
 * Delete-button handler that looks up the row's path from the adapter's current position and
 * reports both through onItemRemoved.
 */
package com.calnozo.locker.activity.wallpaper.picker;

import android.view.View;

class RemoveClickListener implements View.OnClickListener {
    final ThumbnailHolder holder;

    RemoveClickListener(ThumbnailHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.listener != null) {
            int position = holder.getAdapterPosition();
            // Positions outside the list, such as NO_POSITION for a row being removed, are ignored
            // before the path is read.
            if (position < 0 || position >= holder.adapter.paths.size()) return;
            String path = holder.adapter.paths.get(position);
            holder.adapter.listener.onItemRemoved(position, path);
        }
    }
}

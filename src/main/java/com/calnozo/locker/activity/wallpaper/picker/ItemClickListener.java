/*
 * Row tap handler that passes the holder's current adapter position to the listener's
 * onItemSelected when a listener is set. The position is not range-checked, so it can be
 * RecyclerView.NO_POSITION.
 */
package com.calnozo.locker.activity.wallpaper.picker;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final ThumbnailHolder holder;

    ItemClickListener(ThumbnailHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (holder.adapter.listener != null) {
            int position = holder.getAdapterPosition();
            holder.adapter.listener.onItemSelected(position);
        }
    }
}

package com.calnozo.locker.activity.plugin.notification.adapter;

import android.view.View;

import com.calnozo.locker.activity.plugin.notification.model.NotificationItem;

/**
 * Click listener for a whole row; toggles the row's CheckBox.
 */
class RowClickListener implements View.OnClickListener {
    /**
     * Clicking anywhere on the row toggles its check box and saves, the same as clicking the box.
     */
    final ItemViewHolder holder;
    final int position;

    RowClickListener(ItemViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The item comes from the check box tag set in bindItem, not from the position.
        NotificationItem item = ((NotificationItem) holder.checkBox.getTag());
        // setChecked does not fire the box's OnClickListener, so the item update and the save must
        // be done here as well.
        if (holder.checkBox.isChecked()) {
            holder.checkBox.setChecked(false);
        } else {
            holder.checkBox.setChecked(true);
        }
        item.checked = holder.checkBox.isChecked();
        // The same bounds guard as in the check box listener.
        if (position < holder.adapter.items.size()) {
            holder.adapter.items.get(position).checked = holder.checkBox
                    .isChecked();
        }
        if(holder.adapter.changeListener != null) {
            holder.adapter.changeListener.onSelectionChanged();
        }
    }

}

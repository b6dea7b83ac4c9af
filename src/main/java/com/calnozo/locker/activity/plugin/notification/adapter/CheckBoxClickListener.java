/*
 * Handles a direct tap on a row's check box. It copies the box's state into the item tagged on the
 * box and into the adapter's list at the bound position, then notifies the adapter's
 * ChangeListener if one is set.
 */
package com.calnozo.locker.activity.plugin.notification.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.calnozo.locker.activity.plugin.notification.model.NotificationItem;

/**
 * Click listener for select CheckBox buttons.
 */
class CheckBoxClickListener implements
        View.OnClickListener {
    /**
     * Both fields are captured when bindItem runs; position is the adapter position, which counts
     * the header row.
     */
    final ItemViewHolder holder;
    final int position;

    CheckBoxClickListener(ItemViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Android toggles a CompoundButton before calling its click listener, so isChecked already
        // gives the new state.
        CheckBox box = (CheckBox) v;
        ((NotificationItem) box.getTag()).checked = box.isChecked();
        // The size check keeps a position saved at bind time from indexing past a list that has
        // since become shorter.
        if (position < holder.adapter.items.size()) {
            holder.adapter.items.get(position).checked = box.isChecked();
        }
        if(holder.adapter.changeListener != null) {
            holder.adapter.changeListener.onSelectionChanged();
        }

    }
}

/*
 * Handles a tap anywhere on an app row. It flips the checkbox, copies the new state into the
 * tagged entry and the adapter entry at the stored position, and then notifies the selection
 * listener.
 */
package com.calnozo.locker.activity.applock.adapter;

import android.view.View;

import com.calnozo.locker.activity.applock.data.AppEntry;

class RowClickListener implements View.OnClickListener {

    final int position;
    final AppViewHolder holder;

    RowClickListener(AppViewHolder appViewHolder, int position)
    {
        this.holder = appViewHolder;
        this.position = position;
    }

    @Override
    public void onClick(View view){
        // The entry comes from the checkbox tag, which is set when the row was last bound.
        AppEntry appEntry = (AppEntry)holder.checkBox.getTag();
        if (holder.checkBox.isChecked())
            holder.checkBox.setChecked(false);
        else
            holder.checkBox.setChecked(true);
        appEntry.locked = holder.checkBox.isChecked();
        // The same bounds check as the checkbox listener; the list write is skipped if the list is
        // shorter than the stored position.
        if (this.position < holder.owner.items.size())
            ((AppEntry)holder.owner.items.get(this.position)).locked = holder.checkBox.isChecked();
        if (holder.owner.listener != null)
            holder.owner.listener.onSelectionChanged();
    }

}

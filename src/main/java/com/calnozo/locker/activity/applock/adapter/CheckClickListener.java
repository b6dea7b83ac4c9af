/*
 * Handles a tap on a row's checkbox. It copies the box's new checked state into the tagged entry
 * and into the adapter entry at the stored position, then notifies the selection listener.
 */
package com.calnozo.locker.activity.applock.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.calnozo.locker.activity.applock.data.AppEntry;

class CheckClickListener implements View.OnClickListener {

    final int position;
    final AppViewHolder holder;

    CheckClickListener(AppViewHolder appViewHolder, int position)
    {
        this.holder = appViewHolder;
        this.position = position;
    }

    @Override
    public void onClick(View view){
        CheckBox box = (CheckBox)view;
        ((AppEntry)box.getTag()).locked = box.isChecked();
        // The bounds check skips the list write when the stored position is past the end; the
        // tagged entry is still updated above.
        if (this.position < this.holder.owner.items.size())
            ((AppEntry)this.holder.owner.items.get(this.position)).locked = box.isChecked();
        if (this.holder.owner.listener != null)
            this.holder.owner.listener.onSelectionChanged();
    }

}

/*
 * Sends a grid cell click to the adapter's StyleActionListener with the target holder's layout
 * position, unless the adapter's isDoubleClick reports a repeat.
 */
package com.calnozo.locker.activity.lockstyle.picker;

import android.view.View;

class HolderClickListener implements View.OnClickListener {
    final GridViewHolder holder;
    final GridViewHolder target;

    HolderClickListener(GridViewHolder holder, GridViewHolder target) {
        this.holder = holder;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        if(this.holder.adapter.isDoubleClick() == false && this.holder.adapter.actionListener != null) {
            // This is read at click time, so it reflects any moves since the cell was bound.
            int position = this.target.getLayoutPosition();
            this.holder.adapter.actionListener.onItemAction(position);
        }
    }
}

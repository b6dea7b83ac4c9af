/*
 * Handles taps on the switch row: unless a tap is debounced or no listener is set, it reports the
 * adapter's layout mode, and in mode 1 it turns the switch on.
 */
package com.calnozo.locker.activity;

import android.view.View;

import com.calnozo.locker.ztui.materialdesign.SwitchButton;

class SwitchItemClickListener implements View.OnClickListener {
    final SwitchItemViewHolder holder;

    SwitchItemClickListener(SwitchItemViewHolder switchItemViewHolder) {
        holder = switchItemViewHolder;
    }

    @Override
    public void onClick(View view) {
        if (!holder.owner.isDoubleClick() && holder.owner.listener != null) {
            holder.owner.listener.onItemSelected(holder.owner.layoutMode);
            // Binding leaves the switch disabled and off, so only this tap, in mode 1, enables and
            // checks it.
            if (holder.owner.layoutMode == 1) {
                holder.switchView.setEnabled(true);
                ((SwitchButton) holder.switchView).setChecked(true);
            }
        }
    }
}

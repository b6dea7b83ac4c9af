/*
 * A row with a title and a switch, whose text depends on the adapter's layout mode. Each bind
 * resets the switch and attaches the row's click handler.
 */
package com.calnozo.locker.activity;

import android.support.v7.appcompat.R;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calnozo.locker.ztui.materialdesign.SwitchButton;

public class SwitchItemViewHolder extends RecyclerView.ViewHolder {
    final HeaderFooterAdapter owner;
    View switchView;
    private View itemView;
    private TextView titleView;

    public SwitchItemViewHolder(HeaderFooterAdapter adapter, View view) {
        super(view);
        owner = adapter;
        itemView = view;
        titleView = (TextView) view.findViewById(R.id.switch_item_title);
        switchView = view.findViewById(R.id.switch_item_switch);
    }

    public void bind() {
        // Mode 1 shows the enable-locker title; every other mode shows the notification-access
        // title.
        if (owner.layoutMode == 1) {
            titleView.setText(R.string.lock_style_enable_locker);
        } else {
            titleView.setText(R.string.notice_notification_access_title);
        }
        itemView.setOnClickListener(new SwitchItemClickListener(this));
        // Reset on each bind because the holder is reused: the switch stays disabled and off until
        // a tap in mode 1.
        switchView.setEnabled(false);
        ((SwitchButton) switchView).setChecked(false);
    }
}

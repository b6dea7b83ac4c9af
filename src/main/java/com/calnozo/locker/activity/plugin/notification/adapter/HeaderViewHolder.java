/*
 * Holds the static header row at adapter position 0 and sets its title text once, when the holder
 * is created; the adapter binds nothing further to it.
 */
package com.calnozo.locker.activity.plugin.notification.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.R;

/**
 * Holds a reference to an Adapter's header View.
 */
class HeaderViewHolder extends RecyclerView.ViewHolder {

    final NotificationAdapter adapter;

    public HeaderViewHolder(NotificationAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
        ((TextView) itemView.findViewById(R.id.list_header_title)).setText(adapter.context.getString(R.string.plugin_notification_settings_list_title));

    }

}

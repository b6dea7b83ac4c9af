/*
 * Binds each row of the all-apps list with the item's checked state, title and icon through the
 * base ItemAdapter's bindViews, after the base binding has run.
 */
package com.calnozo.locker.activity.plugin.notification;

import android.content.Context;

import com.calnozo.locker.activity.plugin.ItemAdapter;
import com.calnozo.locker.activity.plugin.ViewHolder;
import com.calnozo.locker.activity.plugin.notification.model.NotificationItem;

public class NotificationAvailableAdapter extends ItemAdapter<NotificationItem> {
    final NotificationAvailableFragment owner;

    public NotificationAvailableAdapter(NotificationAvailableFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void bindViewHolder(int position, ViewHolder viewHolder) {
        super.bindViewHolder(position, viewHolder);

        NotificationItem note = getItem(position);
        // Values are read at each bind, so a change to an item shows only when its row is bound
        // again.
        bindViews(viewHolder, note.checked, note.title, note.icon);
    }
}

/*
 * Binds each row of the selected-apps list as a card that shows only the item's title and icon. It
 * uses the base ItemAdapter's bindCard after the base binding, so the checked state is not drawn
 * here.
 */
package com.calnozo.locker.activity.plugin.notification;

import android.content.Context;

import com.calnozo.locker.activity.plugin.ItemAdapter;
import com.calnozo.locker.activity.plugin.ViewHolder;
import com.calnozo.locker.activity.plugin.notification.model.NotificationItem;

public class NotificationSelectedAdapter extends ItemAdapter<NotificationItem> {
    final NotificationSelectedFragment owner;

    public NotificationSelectedAdapter(NotificationSelectedFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void bindViewHolder(int position, ViewHolder viewHolder) {
        super.bindViewHolder(position, viewHolder);

        NotificationItem note = getItem(position);
        bindCard(viewHolder, note.title, note.icon);
    }
}

/*
 * Binds rows of the chosen apps: each row shows the app's label and icon and sets the badge image
 * to the drawer icon, leaving the badge's visibility as it was.
 */
package com.calnozo.locker.activity.plugin.applauncher;

import android.content.Context;

import com.calnozo.locker.activity.plugin.ItemAdapter;
import com.calnozo.locker.activity.plugin.ViewHolder;
import com.calnozo.locker.activity.plugin.applauncher.cache.AppItem;

public class SelectedAppsAdapter extends ItemAdapter<AppItem> {

    final SelectedAppsFragment parent;

    public SelectedAppsAdapter(SelectedAppsFragment parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    public void bindViewHolder(int position, ViewHolder holder) {
        super.bindViewHolder(position, holder);
        AppItem item = getItem(position);
        bindCard(holder, item.label, item.icon);
    }
}

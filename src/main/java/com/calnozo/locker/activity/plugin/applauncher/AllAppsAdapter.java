/*
 * Binds rows of the full app list: each row shows the app's label and icon, and the badge is
 * visible only for apps that are not yet selected.
 */
package com.calnozo.locker.activity.plugin.applauncher;

import android.content.Context;

import com.calnozo.locker.activity.plugin.ItemAdapter;
import com.calnozo.locker.activity.plugin.ViewHolder;
import com.calnozo.locker.activity.plugin.applauncher.cache.AppItem;

public class AllAppsAdapter extends ItemAdapter<AppItem> {

    final AllAppsFragment parent;

    public AllAppsAdapter(AllAppsFragment parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    public void bindViewHolder(int position, ViewHolder holder) {
        super.bindViewHolder(position, holder);
        AppItem item = getItem(position);
        bindViews(holder, item.selected, item.label, item.icon);
    }
}

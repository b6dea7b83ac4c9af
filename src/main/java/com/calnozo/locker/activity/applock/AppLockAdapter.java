/*
 * Binds each app entry's label and icon to a card row in the fragment's list, keeping a reference
 * to the fragment that owns it.
 */
package com.calnozo.locker.activity.applock;

import android.content.Context;

import com.calnozo.locker.activity.applock.data.AppEntry;
import com.calnozo.locker.activity.plugin.ItemAdapter;
import com.calnozo.locker.activity.plugin.ViewHolder;

/**
 * 已加锁的软件的适配器
 */

public class AppLockAdapter  extends ItemAdapter<AppEntry>{

    final AppLockFragment fragment;

    public AppLockAdapter(AppLockFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void bindViewHolder(int position, ViewHolder viewHolder){
        // The base class binding runs before the card is filled with this entry's label and icon.
        super.bindViewHolder(position, viewHolder);
        AppEntry appEntry = getItem(position);
        bindCard(viewHolder, appEntry.label, appEntry.icon);
    }
}

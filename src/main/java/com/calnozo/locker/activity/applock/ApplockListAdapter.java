/*
 * Turns each AppEntry into a list row: after the base class binds the holder, the entry's locked
 * flag, label and icon at that position are handed to the inherited bindViews.
 */
package com.calnozo.locker.activity.applock;

import android.content.Context;

import com.calnozo.locker.activity.applock.data.AppEntry;
import com.calnozo.locker.activity.plugin.ItemAdapter;
import com.calnozo.locker.activity.plugin.ViewHolder;

public class ApplockListAdapter extends ItemAdapter<AppEntry> {

	final ApplockListFragment fragment;

	public ApplockListAdapter ( ApplockListFragment fragment,  Context context ) {
		super( context );
		this.fragment = fragment;
	}

	@Override
	public void bindViewHolder ( int position, ViewHolder holder ) {
		super.bindViewHolder( position, holder );
		AppEntry thisitem = getItem( position );
		boolean lastest = thisitem.locked;
		bindViews( holder, lastest, thisitem.label, thisitem.icon );
	}

}

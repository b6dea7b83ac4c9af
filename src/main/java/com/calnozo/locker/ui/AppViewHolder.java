/*
 * Holds the icon view of one app row so a recycled row can skip findViewById.
 */
package com.calnozo.locker.ui;

import android.widget.ImageView;

class AppViewHolder {
	final AppListAdapter adapter;
	AppViewHolder(AppListAdapter adapter){
		this.adapter=adapter;
	}
	public ImageView iconView;
}

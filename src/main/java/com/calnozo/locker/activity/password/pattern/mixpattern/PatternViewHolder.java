/*
 * Caches a grid row's icon and container views, looked up once when the row is inflated. The
 * adapter keeps it in the view tag and reuses it when the row is rebound.
 */
package com.calnozo.locker.activity.password.pattern.mixpattern;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnozo.locker.R;

class PatternViewHolder
{
	final PatternGridAdapter adapter;

	ImageView icon;
	LinearLayout container;

	public PatternViewHolder(PatternGridAdapter adapter, View view)
	{
		this.adapter = adapter;

		this.icon = (ImageView) view.findViewById(R.id.pattern_icon);
		this.container = (LinearLayout) view.findViewById(R.id.pattern_container);
	}
}

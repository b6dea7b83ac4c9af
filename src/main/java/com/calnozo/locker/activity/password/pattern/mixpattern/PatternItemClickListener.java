/*
 * Per-row tap handler. It reaches applyPatternItem through the adapter's fragment and activity,
 * which previews the item or, for the placeholder, opens the manager.
 */
package com.calnozo.locker.activity.password.pattern.mixpattern;

import android.view.View;

import com.calnozo.locker.activity.password.pattern.db.PatternItem;

class PatternItemClickListener implements View.OnClickListener
{
	final PatternGridAdapter adapter;
	final PatternItem item;

	PatternItemClickListener(PatternGridAdapter adapter, PatternItem item)
	{
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v)
	{
		adapter.fragment.activity.applyPatternItem(item);
	}
}

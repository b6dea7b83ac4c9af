/*
 * Binds music records into the rows of the full-library list. Each row shows the track title and
 * its selected state, with no icon.
 */
package com.calnozo.locker.activity.plugin.music;

import android.content.Context;

import com.calnozo.locker.activity.plugin.ItemAdapter;
import com.calnozo.locker.activity.plugin.ViewHolder;
import com.calnozo.locker.activity.plugin.music.cache.MusicRecord;

public class AllMusicAdapter extends ItemAdapter<MusicRecord>
{

	final AllMusicFragment fragment;

	public AllMusicAdapter(AllMusicFragment allMusicFragment, Context context)
	{
		super(context);
		fragment = allMusicFragment;
	}

	@Override
	public void bindViewHolder(int i, ViewHolder holder)
	{
		super.bindViewHolder(i, holder);
		MusicRecord item = getItem(i);
		// Music rows have no artwork here, so the icon view is hidden before the selection state
		// and title are bound.
		hideIcon(holder);
		bindViews(holder, item.selected, item.title, null);
	}
}

/*
 * Binds music records into the rows of the selected-playlist list, as cards showing only the
 * title.
 */
package com.calnozo.locker.activity.plugin.music;

import android.content.Context;

import com.calnozo.locker.activity.plugin.ItemAdapter;
import com.calnozo.locker.activity.plugin.ViewHolder;
import com.calnozo.locker.activity.plugin.music.cache.MusicRecord;

public class SelectedMusicAdapter extends ItemAdapter<MusicRecord>
{

	final SelectedMusicFragment fragment;

	public SelectedMusicAdapter(SelectedMusicFragment musicFragment, Context context)
	{
		super(context);
		fragment = musicFragment;
	}

	@Override
	public void bindViewHolder(int i, ViewHolder holder)
	{
		super.bindViewHolder(i, holder);
		MusicRecord item = getItem(i);
		// No artwork or selection toggle is shown here: every row in this list is already
		// selected.
		hideIcon(holder);
		bindCard(holder, item.title, null);
	}
}

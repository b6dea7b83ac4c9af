/*
 * Shows every music record, sorted, and lets the user add a track to the playlist by tapping it.
 * Tapping an unselected record marks it, passes it to the host callback, and re-renders the list.
 */
package com.calnozo.locker.activity.plugin.music;

import android.os.Bundle;

import com.calnozo.locker.activity.plugin.ListFragment;
import com.calnozo.locker.activity.plugin.music.cache.MusicRecord;

import java.util.ArrayList;
import java.util.Collections;

public class AllMusicFragment extends ListFragment<MusicRecord>
{

	public static AllMusicFragment newInstance()
	{
		return new AllMusicFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		adapter = new AllMusicAdapter(this, callback);
		adapter.setOnItemClickListener(this);
		setListAdapter(adapter);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		emptyView.setText(getString(com.calnozo.locker.R.string.music_empty));
	}

	@Override
	public void updateItems(ArrayList<MusicRecord> items)
	{
		super.updateItems(items);
		ArrayList<MusicRecord> list = new ArrayList<MusicRecord>();
		// Sorts the caller's list in place, using MusicRecord's natural order, before copying it.
		// The passed-in list is reordered too.
		Collections.sort(items);
		list.addAll(items);
		showItems(list);
	}

	@Override
	public void onItemClick(int clickPosition)
	{
		super.onItemClick(clickPosition);
		MusicRecord music = (MusicRecord) adapter.getItem(clickPosition);
		// Taps on records already selected do nothing beyond the superclass handling, so a track
		// cannot be added twice from this list.
		if (!music.selected)
		{
			music.selected = true;
			callback.addItem(music);
			updateItems(adapter.getItems());
		}
	}
}

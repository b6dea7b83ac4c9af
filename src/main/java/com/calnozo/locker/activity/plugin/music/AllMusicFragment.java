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
		setAdapter(adapter);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		emptyView.setText(getString(android.support.v7.appcompat.R.style.TextAppearance_StatusBar_EventContent_Time));
	}

	@Override
	public void updateItems(ArrayList<MusicRecord> items)
	{
		// Collections.sort sorts the caller's list in place by MusicRecord's natural order. The
		// caller sees the new order.
		super.updateItems(items);
		ArrayList<MusicRecord> list = new ArrayList<MusicRecord>();
		Collections.sort(items);
		list.addAll(items);
		showItems(list);
	}

	@Override
	public void onItemClicked(int clickPosition)
	{
		super.onItemClicked(clickPosition);
		MusicRecord music = (MusicRecord) adapter.getItem(clickPosition);
		// Tapping an already-selected record does nothing, so a record enters the selection at
		// most once.
		if (!music.selected)
		{
			music.selected = true;
			callback.addItem(music);
			updateItems(adapter.getItems());
		}
	}
}

/*
 * Shows the selected playlist and removes a track when it is tapped. Removal updates the adapter's
 * list, tells the host callback, clears the record's selected flag, and re-renders.
 */
package com.calnozo.locker.activity.plugin.music;

import android.os.Bundle;

import com.calnozo.locker.activity.plugin.ListFragment;
import com.calnozo.locker.activity.plugin.music.cache.MusicRecord;

import java.util.ArrayList;

public class SelectedMusicFragment extends ListFragment<MusicRecord>
{
	public static SelectedMusicFragment newInstance()
	{
		return new SelectedMusicFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		adapter = new SelectedMusicAdapter(this, callback);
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
		ArrayList<MusicRecord> list = new ArrayList<MusicRecord>();
		list.addAll(items);
		showItems(list);
	}

	@Override
	public void onItemClick(int removePosition)
	{
		super.onItemClick(removePosition);
		try
		{
			MusicRecord record = (MusicRecord) adapter.getItem(removePosition);
			// The index is used both for this list and for the callback's removeItem. This relies
			// on the two lists being in the same order.
			adapter.getItems().remove(removePosition);
			callback.removeItem(removePosition);
			callback.onItemSelected(removePosition);
			// Cleared so the same record can be added again from the all-music tab. Any exception
			// above is swallowed, leaving the list as it was at the point of failure.
			record.selected = false;
			updateItems(adapter.getItems());
		}
		catch (Exception e)
		{
		}
	}

}

/*
 * Copies prepared track lists into the activity's two item lists on the handler's thread, then
 * refreshes both tab fragments.
 */
package com.calnozo.locker.activity.plugin.music;

import java.util.ArrayList;

class PlaylistUpdater implements Runnable
{

	final MusicTabActivity activity;
	final ArrayList playlist;
	final ArrayList selected;

	PlaylistUpdater(MusicTabActivity activity, ArrayList list, ArrayList list1)
	{
		this.activity = activity;
		playlist = list;
		selected = list1;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run()
	{
		// The field named playlist holds the constructor's first list, and MusicTabActivity passes
		// the selected records first. So items receives the selected tracks and otherItems the
		// full library.
		activity.items.clear();
		activity.items.addAll(playlist);
		activity.otherItems.clear();
		activity.otherItems.addAll(selected);
		activity.itemsAdapter.updateItems(activity.items);
		activity.otherItemsAdapter.updateItems(activity.otherItems);
	}
}

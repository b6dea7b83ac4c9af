/*
 * Hosts two tabs: one for the selected playlist and one for all tracks on the device. It also
 * switches between a local player layout and a service-backed player. loadLists builds both lists
 * off the main thread and posts them back through PlaylistUpdater. The chosen mode comes from
 * preferences and is changed by a dialog whose two listeners set and then apply it.
 * saveSelectionAndFinish rewrites the music cache from the selected items and broadcasts the
 * change.
 */
package com.calnozo.locker.activity.plugin.music;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.activity.plugin.BaseTabActivity;
import com.calnozo.locker.activity.plugin.RadioListAdapter;
import com.calnozo.locker.activity.plugin.WeakActivityRunnable;
import com.calnozo.locker.activity.plugin.music.cache.MusicCache;
import com.calnozo.locker.activity.plugin.music.cache.MusicRecord;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.service.MusicPlayerService;
import com.calnozo.locker.utils.AlbumArtLoader;

import java.util.ArrayList;
import com.calnozo.locker.R;

public class MusicTabActivity extends BaseTabActivity<MusicRecord>
{
	private RelativeLayout localLayout;
	private LinearLayout serviceLayout;
	private MusicCache musicDao;
	/**
	 * Ids of tracks saved in the music cache, used to mark matching device tracks as selected.
	 */
	private ArrayList<Long> selectedIds = new ArrayList<Long>();
	/**
	 * 0 shows the local layout and stops the player service. 1 shows the service layout and starts
	 * the worker thread. Other values change nothing in applyPlayerMode. It is set by the dialog,
	 * and by preferences on create.
	 */
	int playerMode;

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.activity_music_tab);
		localLayout = (RelativeLayout) findViewById(R.id.music_local_layout);
		serviceLayout = (LinearLayout) findViewById(R.id.music_service_layout);
		musicDao = MusicCache.getInstance(this);
		itemsAdapter = SelectedMusicFragment.newInstance();
		otherItemsAdapter = AllMusicFragment.newInstance();
		int[] index = new int[2];
		index[0] = com.calnozo.locker.R.string.music_tab_playlist;
		index[1] = com.calnozo.locker.R.string.music_tab_all;
		setupPager(itemsAdapter, otherItemsAdapter, index);
		// Defaults to mode 1 when no choice has been stored.
		playerMode = prefs.getInt("MUSIC_PLAYER_CONTROL", 1);
		applyPlayerMode();

		// The flag is cleared right after the first prompt, so the mode dialog appears
		// automatically only once. After that it opens only from the menu.
		if (prefs.getBoolean("FIRST_MUSIC_PLAYER_CONTROL", true))
		{
			showPlayerModeDialog();
			prefs.putBoolean("FIRST_MUSIC_PLAYER_CONTROL", false);
		}
	}

	public void showPlayerModeDialog()
	{
		// Showing a dialog on a finishing activity can fail, so the method returns early instead.
		if (isFinishing())
		{
			return;
		}
		String[] values =
		{ getResources().getString(com.calnozo.locker.R.string.music_player_mode_own), getResources().getString(com.calnozo.locker.R.string.music_player_mode_builtin) };
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(com.calnozo.locker.R.string.music_player_mode_title);
		RadioListAdapter adapter = new RadioListAdapter(this, values, playerMode, R.layout.item_radio_option, true);
		// The selection listener only records the choice; it is applied and persisted only when OK
		// is pressed.
		dialog.setSingleChoiceItems(adapter, playerMode, new PlayerModeListener(this, adapter));
		dialog.setPositiveButton(com.calnozo.locker.R.string.option_ok, new PlayerModeConfirmListener(this));
		dialog.show().getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.dialog_button_positive));
	}

	public void applyPlayerMode()
	{
		// Mode 0 also hides the bottom buttons, while mode 1 shows them. Mode 1 also clears the
		// stopped flag before starting the worker.
		if (playerMode == 0)
		{
			localLayout.setVisibility(View.VISIBLE);
			serviceLayout.setVisibility(View.GONE);
			bottomBtns.setVisibility(View.GONE);
			stopService(new Intent(MusicTabActivity.this, MusicPlayerService.class));
		}
		else if (playerMode == 1)
		{
			lockerSettings.playerStopped = false;
			serviceLayout.setVisibility(View.VISIBLE);
			bottomBtns.setVisibility(View.VISIBLE);
			localLayout.setVisibility(View.GONE);
			new Thread(new WeakActivityRunnable(MusicTabActivity.this)).start();
		}
	}

	@Override
	public void loadLists()
	{
		super.loadLists();
		try
		{

			// Loads the saved track ids first, so the device scan below can mark which tracks are
			// already in the playlist.
			musicDao.loadMusicIds(selectedIds);
			final ArrayList<MusicRecord> playlist = new ArrayList<MusicRecord>();
			final ArrayList<MusicRecord> selected = new ArrayList<MusicRecord>();
			AlbumArtLoader.loadAllMusic(LockerApplication.getInstance(), playlist);
			for (int i = 0; i < playlist.size(); i++)
			{
				MusicRecord record = playlist.get(i);
				// Each matching record is flagged and added to the selected list. It remains in
				// the full list too, so the same object appears in both lists.
				if (selectedIds.contains(record.musicId))
				{
					record.selected = true;
					selected.add(record);
				}
			}

			// Lists are built here but applied on the handler's thread by PlaylistUpdater. The
			// selected records are passed first and the full list second.
			handler.post(new PlaylistUpdater(this, selected, playlist));
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_music_tab, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		if (id == R.id.action_player_mode)
		{
			showPlayerModeDialog();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void saveSelectionAndFinish()
	{
		super.saveSelectionAndFinish();
		Preferences prefs = new Preferences(this);
		// The saved play position is reset to 0, because the stored list is being replaced.
		prefs.setInt("MUSIC_PLAYER_POS", 0);
		// The cache is cleared and then refilled from items. The stored playlist therefore matches
		// the current selection exactly, in the same order.
		musicDao.clearCache();
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();
		for (int i = 0; i < items.size(); i++)
		{
			values.add(musicDao.toContentValues(items.get(i)));
		}
		musicDao.insertAll(values);
		// Broadcast after the insert, so receivers read the new list.
		sendBroadcast(new Intent("com.calnozo.locker.action.ACTION_CHANGE_MUSIC"));
		finish();
	}
}

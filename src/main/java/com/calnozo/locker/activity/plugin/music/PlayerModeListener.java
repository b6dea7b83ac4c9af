/*
 * Records the row tapped in the player-mode dialog and moves the radio highlight to it, without
 * applying the mode yet.
 */
package com.calnozo.locker.activity.plugin.music;

import android.content.DialogInterface;

import com.calnozo.locker.activity.plugin.RadioListAdapter;

class PlayerModeListener implements android.content.DialogInterface.OnClickListener
{

	final MusicTabActivity activity;
	final RadioListAdapter adapter;

	PlayerModeListener(MusicTabActivity activity, RadioListAdapter adapter)
	{
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which)
	{
		// The tapped index becomes the mode directly: row 0 is mode 0 and row 1 is mode 1. This
		// relies on the dialog's option order.
		activity.playerMode = which;
		adapter.setSelectedIndex(which);
		adapter.notifyDataSetChanged();
	}
}

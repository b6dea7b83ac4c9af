/*
 * Applies and stores the music player mode when the dialog's OK button is pressed.
 */
package com.calnozo.locker.activity.plugin.music;

import android.content.DialogInterface;

class PlayerModeConfirmListener implements android.content.DialogInterface.OnClickListener
{

	final MusicTabActivity activity;

	PlayerModeConfirmListener(MusicTabActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which)
	{
		// playerMode was already set by PlayerModeListener. This applies it first, then persists
		// it under the same key that onCreate reads.
		activity.applyPlayerMode();
		activity.prefs.putInt("MUSIC_PLAYER_CONTROL", activity.playerMode);
		dialogInterface.dismiss();

	}
}

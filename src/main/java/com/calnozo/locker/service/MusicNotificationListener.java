/*
 * Adds media-state relays to the notification listener. Once connected, it follows the active
 * media sessions through MediaSessionCallback. Its RemoteController callbacks turn play and pause
 * changes into music.playorpause broadcasts, and metadata into music.playstatechanged broadcasts
 * carrying artist and track. It reuses its parent's shared instance field, so getInstance returns
 * a value only between onCreate and onDestroy.
 */
package com.calnozo.locker.service;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.media.RemoteController;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.calnozo.locker.R;

/**
 * 
 * 亮屏界面媒体播放控件服务
 * 
 * 记录音乐播放服务
 * 
 * 
 */
@SuppressLint("NewApi")
public class MusicNotificationListener extends LockNotificationListener implements RemoteController.OnClientUpdateListener {


	public static MusicNotificationListener getInstance() {
		// Casts the parent's shared instance; null before onCreate or after onDestroy.
		return instance != null ? (MusicNotificationListener) instance : null;
	}

	private final MediaSessionCallback sessionCallback = new MediaSessionCallback(this);
	/**
	 * Controllers that currently carry sessionCallback; replaced as a whole on each change.
	 */
	private List<MediaController> sessions = new ArrayList<MediaController>();

	/**
	 * Other players' media sessions are open to a connected listener: MediaSessionCallback relays
	 * those active now and those that start later.
	 */
	@Override
	public void onListenerConnected() {
		super.onListenerConnected();
		MediaSessionManager manager = (MediaSessionManager) getSystemService(MEDIA_SESSION_SERVICE);
		ComponentName self = new ComponentName(this, MusicNotificationListener.class);
		manager.addOnActiveSessionsChangedListener(this::onActiveSessionsChanged, self);
		onActiveSessionsChanged(manager.getActiveSessions(self));
	}

	private void onActiveSessionsChanged(List<MediaController> active) {
		// Callbacks are removed from the old controllers before the new ones are registered, so no
		// controller keeps a stale registration; a null list becomes empty.
		for (MediaController controller : sessions) {
			controller.unregisterCallback(sessionCallback);
		}
		sessions = active != null ? active : new ArrayList<MediaController>();
		for (MediaController controller : sessions) {
			controller.registerCallback(sessionCallback);
		}
	}

	@Override
	public void onClientChange(boolean clearing) {

	}

	@Override
	public void onClientTransportControlUpdate(int transportControlFlags) {

	}

	@Override
	public void onClientPlaybackStateUpdate(int state) {

		// Only paused and playing send a broadcast (playing false or true); every other state is
		// ignored.
		switch (state) {
		case RemoteControlClient.PLAYSTATE_PAUSED:

			Intent intent = new Intent("com.calnozo.locker.action.music.playorpause");
			intent.putExtra("playing", false);
			sendBroadcast(intent);
			break;
		case RemoteControlClient.PLAYSTATE_PLAYING:

			Intent intentPlay = new Intent("com.calnozo.locker.action.music.playorpause");
			intentPlay.putExtra("playing", true);
			sendBroadcast(intentPlay);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
		// Same mapping as the one-argument overload; the time, position and speed values are not
		// used.
		switch (state) {
		case RemoteControlClient.PLAYSTATE_PAUSED:

			Intent intent = new Intent("com.calnozo.locker.action.music.playorpause");
			intent.putExtra("playing", false);
			sendBroadcast(intent);
			break;
		case RemoteControlClient.PLAYSTATE_PLAYING:

			Intent intentPlay = new Intent("com.calnozo.locker.action.music.playorpause");
			intentPlay.putExtra("playing", true);
			sendBroadcast(intentPlay);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {

		String title = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_TITLE, "");
		String artist = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ARTIST, "");
		// A missing or empty artist or title falls back to the music_unknown or music_no_title
		// string, so the receiver gets placeholder text instead of an empty field.
		if (TextUtils.isEmpty(artist)) {
			artist = getResources().getString(R.string.music_unknown);
		}
		if (TextUtils.isEmpty(title)) {
			title = getResources().getString(R.string.music_no_title);
		}
		Intent intent = new Intent("com.calnozo.locker.action.music.playstatechanged");
		// Uses the same artist and track extra keys as the metachanged broadcast in the parent
		// class.
		intent.putExtra("artist", artist);
		intent.putExtra("track", title);
		sendBroadcast(intent);

	}

}

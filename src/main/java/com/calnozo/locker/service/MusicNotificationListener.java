package com.calnozo.locker.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.media.RemoteController;
import android.text.TextUtils;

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
		return instance != null ? (MusicNotificationListener) instance : null;
	}

	@Override
	public void onClientChange(boolean clearing) {

	}

	@Override
	public void onClientTransportControlUpdate(int transportControlFlags) {

	}

	@Override
	public void onClientPlaybackStateUpdate(int state) {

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
		if (TextUtils.isEmpty(artist)) {
			artist = getResources().getString(R.string.music_unknown);
		}
		if (TextUtils.isEmpty(title)) {
			title = getResources().getString(R.string.music_no_title);
		}
		Intent intent = new Intent("com.calnozo.locker.action.music.playstatechanged");
		intent.putExtra("artist", artist);
		intent.putExtra("track", title);
		sendBroadcast(intent);

	}

}

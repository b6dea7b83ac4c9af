/*
 * Turns media session callbacks into app broadcasts. Metadata changes send the title and artist on
 * the playstatechanged action, and playback changes send a playing flag on playorpause. These are
 * the same actions and extras that MusicPlayerService sends, so receivers treat both sources
 * alike. The remaining callbacks have empty bodies.
 */
package com.calnozo.locker.service;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.calnozo.locker.R;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MediaSessionCallback extends MediaController.Callback {
	/**
	 * Used both for resource strings and for sending broadcasts, so it must stay usable for as
	 * long as the callback is registered.
	 */
	private Context context;

	public MediaSessionCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onAudioInfoChanged(MediaController.PlaybackInfo info) {

	}

	@Override
	public void onExtrasChanged(Bundle extras) {
	}

	@Override
	public void onMetadataChanged(MediaMetadata metadata) {
		// A null metadata object sends no broadcast, so receivers keep the previous track text.
		if (metadata != null) {
			String trackName = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
			String artistName = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
			// Empty or null values are replaced by resource strings, so receivers always get
			// non-empty artist and track extras.
			if (TextUtils.isEmpty(artistName)) {
				artistName = context.getResources().getString(R.string.weather_unknown);
			}
			if (TextUtils.isEmpty(trackName)) {
				trackName = context.getResources().getString(R.string.media_session_track_name);
			}
			// Unlike MusicPlayerService.broadcastTrackInfo, this intent carries no "playing"
			// extra; play state comes only from onPlaybackStateChanged.
			Intent musicIntent = new Intent("com.calnozo.locker.action.music.playstatechanged");
			musicIntent.putExtra("artist", artistName);
			musicIntent.putExtra("track", trackName);
			context.sendBroadcast(musicIntent);
		}
	}

	@Override
	public void onPlaybackStateChanged(PlaybackState state) {
		// Only paused and playing are relayed. Buffering, stopped and other states send nothing,
		// and a null state sends nothing.
		if (state == null) {
			return;
		}
		switch (state.getState()) {
		case PlaybackState.STATE_PAUSED:
			Intent pauseIntent = new Intent("com.calnozo.locker.action.music.playorpause");
			pauseIntent.putExtra("playing", false);
			context.sendBroadcast(pauseIntent);
			break;

		case PlaybackState.STATE_PLAYING:
			Intent playIntent = new Intent("com.calnozo.locker.action.music.playorpause");
			playIntent.putExtra("playing", true);
			context.sendBroadcast(playIntent);
			break;
		}
	}

	@Override
	public void onQueueTitleChanged(CharSequence title) {
	}

	@Override
	public void onSessionDestroyed() {
	}

	@Override
	public void onSessionEvent(String event, Bundle extras) {
	}
}

/*
 * When a track ends, picks the next one by musicPlayMode. Mode 2 restarts the same player, 1 steps
 * forward and wraps to 0, and 3 picks a random index. It then saves the index and refreshes the
 * broadcast and notification.
 */
package com.calnozo.locker.service;

import android.media.MediaPlayer;

import com.calnozo.locker.R;

class MusicCompletionListener implements MediaPlayer.OnCompletionListener {
		final MusicPlayerService service;

		MusicCompletionListener(MusicPlayerService param) {
			service = param;
		}

		@Override
		public void onCompletion(MediaPlayer player) {
			// Any exception, such as get on an empty playlist, is swallowed and skips every later
			// update.
			try {
				// For a mode outside 1 to 3, nothing plays and the index is unchanged, but the
				// save and refresh steps still run.
				if (service.settings.musicPlayMode == 2) {
					service.mediaPlayer.start();
				} else if (service.settings.musicPlayMode == 1) {
					service.playIndex++;
					// Example: with 4 tracks at index 3, playIndex becomes 4 and wraps to 0.
					if (service.playIndex >= service.playlist.size()) {
						service.playIndex = 0;
					}
					service.currentPath = service.playlist.get(service.playIndex).data;
					service.startPlayback();
				} else if (service.settings.musicPlayMode == 3) {
					service.playIndex = service.randomIndex(service.playlist.size());
					service.currentPath = service.playlist.get(service.playIndex).data;
					service.startPlayback();
				}
				service.preferences.setInt("MUSIC_PLAYER_POS", service.playIndex);
				service.broadcastTrackInfo();
				service.updateNotification();
				service.updatePlayModeIcon();
				// Shows the pause icon because a track has just been started.
				service.updateNotificationIcon(R.id.notification_music_play, R.drawable.status_music_pause);
			} catch (Exception e1) {
			}
		}
	}

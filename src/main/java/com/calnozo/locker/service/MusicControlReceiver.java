package com.calnozo.locker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.calnozo.locker.R;

/**
 * Handles the notification buttons and headphone unplugging for MusicPlayerService. Taps that
 * come within 800 ms of the previous one are dropped, so a double tap acts once.
 */
class MusicControlReceiver extends BroadcastReceiver {
    final MusicPlayerService service;

    MusicControlReceiver(MusicPlayerService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
            // Unplugged headphones pause the music instead of moving it to the speaker.
            if (isPlaying()) {
                togglePlay();
            }
            return;
        }
        if (service.isDoubleClick()) {
            return;
        }
        if ("com.calnozo.locker.action.play".equals(action) || "com.calnozo.locker.action.stop".equals(action)) {
            togglePlay();
        } else if ("com.calnozo.locker.action.next".equals(action)) {
            service.nextWithIcon(R.drawable.status_music_pause);
            service.settings.musicPlaying = true;
            service.broadcastPlayState();
        } else if ("com.calnozo.locker.action.prev".equals(action)) {
            service.previousWithIcon(R.drawable.status_music_pause);
            service.settings.musicPlaying = true;
            service.broadcastPlayState();
        } else if ("com.calnozo.locker.action.con".equals(action)) {
            // Cycles repeat-all (1), single (2) and shuffle (3).
            service.settings.musicPlayMode = service.settings.musicPlayMode % 3 + 1;
            service.updatePlayModeIcon();
        } else if ("com.calnozo.locker.action.close".equals(action)) {
            if (isPlaying()) {
                service.mediaPlayer.pause();
            }
            service.settings.musicPlaying = false;
            service.broadcastPlayState();
            // onDestroy removes the notification and saves the position.
            service.stopSelf();
        }
    }

    private boolean isPlaying() {
        return service.mediaPlayer != null && service.mediaPlayer.isPlaying();
    }

    /**
     * The icon shows what the next tap does: pause while playing, play while paused.
     */
    private void togglePlay() {
        boolean wasPlaying = isPlaying();
        service.togglePlayWithIcon(wasPlaying ? R.drawable.status_music_play : R.drawable.status_music_pause);
        service.settings.musicPlaying = !wasPlaying;
        service.broadcastPlayState();
    }
}

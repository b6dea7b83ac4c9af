/*
 * Runs on a new thread from loadMusicPosition and sets currentTrack to the cached entry at
 * MUSIC_PLAYER_POS (default 0).
 */
package com.calnozo.locker.lockscreen;

class MusicPositionLoader implements Runnable {

    final LockScreenManager owner;

    MusicPositionLoader(LockScreenManager manager) {
        owner = manager;
    }

    public void run() {
        LockScreenManager.currentTrack = owner.musicManager.getEntry(owner.prefs.getInt(
                "MUSIC_PLAYER_POS", 0));
    }
}

/*
 * Restores the static currentTrack from the music manager entry at the saved MUSIC_PLAYER_POS, or
 * index 0 when none was saved; any exception leaves currentTrack unchanged.
 */
package com.calnozo.locker.lockscreen;

class MusicPositionRestoreTask implements Runnable {
   final LockScreenManager lockScreen;

   MusicPositionRestoreTask(LockScreenManager lockScreen) {
      this.lockScreen = lockScreen;
   }

   @Override
   public void run() {
      try {
         LockScreenManager.currentTrack = this.lockScreen.musicManager.getEntry(this.lockScreen.prefs.getInt("MUSIC_PLAYER_POS", 0));
      } catch (Exception e) {
         ;
      }

   }
}

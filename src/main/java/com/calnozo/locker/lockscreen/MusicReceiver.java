/*
 * Listens for four music broadcasts and forwards their artist, track and playing extras to the
 * lock screen view. Every intent first overwrites the manager's pendingTitle, pendingText and
 * unusedFlag, so these fields hold the latest broadcast's values even when no lock screen view
 * exists. The action then picks which view method uses them. register and unregister are called as
 * a pair on the manager's context.
 */
package com.calnozo.locker.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class MusicReceiver extends BroadcastReceiver {
   final LockScreenManager lockScreen;

   MusicReceiver(LockScreenManager lockScreen) {
      this.lockScreen = lockScreen;
   }

   public MusicReceiver register() {
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.calnozo.locker.action.music.playstatechanged");
      filter.addAction("com.calnozo.locker.action.music.playorpause");
      filter.addAction("com.calnozo.locker.action.music.control");
      filter.addAction("com.calnozo.locker.action.music.metachanged");
      this.lockScreen.context.registerReceiver(this, filter);
      return this;
   }

   public void unregister() {
      this.lockScreen.context.unregisterReceiver(this);
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      if(intent != null) {
         // Missing extras become null strings and false, and they still overwrite the earlier
         // values.
         this.lockScreen.pendingTitle = intent.getStringExtra("artist");
         this.lockScreen.pendingText = intent.getStringExtra("track");
         this.lockScreen.unusedFlag = intent.getBooleanExtra("playing", false);
         if("com.calnozo.locker.action.music.playstatechanged".equals(intent.getAction())) {
            if(this.lockScreen.lockScreen != null) {
               // updateMusic takes the track before the artist, the reverse of the order in which
               // the extras are read.
               this.lockScreen.lockScreen.updateMusic(this.lockScreen.pendingText, this.lockScreen.pendingTitle, this.lockScreen.unusedFlag);
            }
         } else if("com.calnozo.locker.action.music.playorpause".equals(intent.getAction())) {
            if(this.lockScreen.lockScreen != null) {
               this.lockScreen.lockScreen.setMusicPlaying(this.lockScreen.unusedFlag);
            }
         } else if("com.calnozo.locker.action.music.control".equals(intent.getAction())) {
            if(this.lockScreen.lockScreen != null) {
               // The control code defaults to 1 when the extra is absent.
               this.lockScreen.lockScreen.onMusicControl(intent.getIntExtra("control", 1));
            }
         } else if("com.calnozo.locker.action.music.metachanged".equals(intent.getAction()) && this.lockScreen.lockScreen != null) {
            this.lockScreen.lockScreen.updateMusic(this.lockScreen.pendingText, this.lockScreen.pendingTitle, this.lockScreen.unusedFlag);
         }
      }

   }
}

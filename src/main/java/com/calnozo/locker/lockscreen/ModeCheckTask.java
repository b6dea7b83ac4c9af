/*
 * When AudioReturnScheduler.isStateOne accepts the current audio mode, unlocks the manager and
 * then starts adChecker's return timer; otherwise it does nothing.
 */
package com.calnozo.locker.lockscreen;

import com.calnozo.locker.utils.returntimer.AudioReturnScheduler;

class ModeCheckTask implements Runnable {
   final LockScreenManager lockScreen;

   ModeCheckTask(LockScreenManager lockScreen) {
      this.lockScreen = lockScreen;
   }

   @Override
   public void run() {
      if(AudioReturnScheduler.isStateOne(this.lockScreen.audioManager.getMode())) {
         this.lockScreen.unlock();
         this.lockScreen.adChecker.startReturnTimer();
      }

   }
}

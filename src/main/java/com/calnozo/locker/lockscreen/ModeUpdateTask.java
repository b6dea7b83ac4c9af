/*
 * Checks the audio mode: if isStateOne accepts it, only the return timer is started; otherwise the
 * lock screen is shown again unless inCall is set or adChecker is active.
 */
package com.calnozo.locker.lockscreen;

import com.calnozo.locker.utils.returntimer.AudioReturnScheduler;

class ModeUpdateTask implements Runnable {
   final LockScreenManager lockScreen;

   ModeUpdateTask(LockScreenManager lockScreen) {
      this.lockScreen = lockScreen;
   }

   @Override
   public void run() {
      if(AudioReturnScheduler.isStateOne(this.lockScreen.audioManager.getMode())) {
         this.lockScreen.adChecker.startReturnTimer();
      } else if(!this.lockScreen.inCall && !this.lockScreen.adChecker.isActive()) {
         this.lockScreen.showLockScreen();
      }

   }
}

/*
 * Reads the current audio mode from the manager's AudioManager and passes it to
 * adChecker.setState.
 */
package com.calnozo.locker.lockscreen;

class ModeApplyTask implements Runnable {
   final LockScreenManager lockScreen;

   ModeApplyTask(LockScreenManager lockScreen) {
      this.lockScreen = lockScreen;
   }

   @Override
   public void run() {
      int mode = this.lockScreen.audioManager.getMode();
      this.lockScreen.adChecker.setState(mode);
   }
}

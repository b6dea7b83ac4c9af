/*
 * Loads a lock notice through MmsNotificationHelper, then passes the notice, which may be null, to
 * a DrawableApplyTask through the manager's post method so it can be applied to the lock screen
 * view.
 */
package com.calnozo.locker.lockscreen;

import com.calnozo.locker.utils.MmsNotificationHelper;

class BackgroundLoadTask implements Runnable {
   final LockScreenManager lockScreen;

   BackgroundLoadTask(LockScreenManager lockScreen) {
      this.lockScreen = lockScreen;
   }

   @Override
   public void run() {
      LockNotice notice = MmsNotificationHelper.loadNotice(this.lockScreen.context);
      this.lockScreen.post(new DrawableApplyTask(this, notice));
   }
}

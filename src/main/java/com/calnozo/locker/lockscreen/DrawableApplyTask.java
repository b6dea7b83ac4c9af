/*
 * Applies a notice loaded by BackgroundLoadTask to the lock screen view: it sets the SMS notice
 * icon and hands the notice to setLockListener, skipping a null notice or a missing lock screen
 * view.
 */
package com.calnozo.locker.lockscreen;

import com.calnozo.locker.R;

class DrawableApplyTask implements Runnable {
   final BackgroundLoadTask loader;
   final LockNotice item;

   DrawableApplyTask(BackgroundLoadTask loader, LockNotice item) {
      this.loader = loader;
      this.item = item;
   }

   @Override
   public void run() {
      if(this.item != null && this.loader.lockScreen.lockScreen != null) {
         // Any exception while loading the icon or setting the notice is swallowed, so the notice
         // is simply not shown.
         try {
            this.item.icon = this.loader.lockScreen.context.getResources().getDrawable(R.drawable.notice_icon_sms);
            this.loader.lockScreen.lockScreen.setLockListener(this.item);
         } catch (Exception e) {
            ;
         }

      }
   }
}

/*
 * Runnable that opens a browser view inside the manager's overlay view with the given title and
 * summary; when that view is closed later, ActionCallback removes the overlay.
 */
package com.calnozo.locker.lockscreen;

import com.talvivia.android.browserlibrary.BrowserFactory;

class ActionOpenTask implements Runnable {
   final LockScreenManager lockScreen;
   final String title;
   final String summary;

   ActionOpenTask(LockScreenManager lockScreen, String title, String summary) {
      this.lockScreen = lockScreen;
      this.title = title;
      this.summary = summary;
   }

   @Override
   public void run() {
      BrowserFactory.createView(this.lockScreen.context, this.lockScreen.overlayView, this.title, this.summary, new ActionCallback(this.lockScreen));
   }
}

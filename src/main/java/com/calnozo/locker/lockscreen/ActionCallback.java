/*
 * Closes the lock screen overlay when the browser view reports that it was closed, by calling
 * removeOverlay on the shared LockScreenManager.
 */
package com.calnozo.locker.lockscreen;

import com.talvivia.android.browserlibrary.BrowserCloseListener;

class ActionCallback implements BrowserCloseListener {
   final LockScreenManager lockScreen;

   ActionCallback(LockScreenManager lockScreen) {
      this.lockScreen = lockScreen;
   }

   @Override
   public void onClose() {
      this.lockScreen.removeOverlay();
   }
}

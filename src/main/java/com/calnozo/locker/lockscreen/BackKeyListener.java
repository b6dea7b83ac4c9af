/*
 * Key listener that consumes every back key event: on release it first lets the browser in the
 * overlay go back, and removes the overlay only when the browser had nothing to go back to.
 */
package com.calnozo.locker.lockscreen;

import android.view.KeyEvent;
import android.view.View;

import com.talvivia.android.browserlibrary.BrowserFactory;

class BackKeyListener implements View.OnKeyListener {
   final LockScreenManager lockScreen;

   BackKeyListener(LockScreenManager lockScreen) {
      this.lockScreen = lockScreen;
   }

   @Override
   public boolean onKey(View view, int keyCode, KeyEvent event) {
      boolean handled;
      // 4 is KEYCODE_BACK
      if(keyCode == 4) {
         if(event.getAction() == KeyEvent.ACTION_UP && !BrowserFactory.onBackPressed(this.lockScreen.overlayView)) {
            this.lockScreen.removeOverlay();
         }

         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }
}

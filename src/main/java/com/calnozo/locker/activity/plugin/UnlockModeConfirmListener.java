/*
 * OK button of the unlock mode dialog: refreshes the mode label and stores the unlockMode set by
 * the last item tap as UNLOCK_MODE.
 */
package com.calnozo.locker.activity.plugin;

import android.content.DialogInterface;

class UnlockModeConfirmListener implements DialogInterface.OnClickListener {
   final PluginFragment fragment;

   UnlockModeConfirmListener(PluginFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.fragment.updateUnlockModeText();
      this.fragment.configStore.putInt("UNLOCK_MODE", this.fragment.unlockMode);
      dialog.dismiss();
   }
}

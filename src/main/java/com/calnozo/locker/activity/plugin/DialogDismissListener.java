/*
 * Negative-button handler of the usage access dialog; it only dismisses the dialog and never reads
 * the fragment it stores.
 */
package com.calnozo.locker.activity.plugin;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
   final PluginFragment fragment;

   DialogDismissListener(PluginFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}

/*
 * Handles the system ringtone row of the options dialog by closing that dialog and opening the
 * picker built from the fragment's loaded ringtoneTitles.
 */
package com.calnozo.locker.activity.plugin;

import android.support.v7.app.AlertDialog;
import android.view.View;

class RingtoneChooserOpenListener implements View.OnClickListener {
   final PluginFragment fragment;
   final AlertDialog dialog;

   RingtoneChooserOpenListener(PluginFragment fragment, AlertDialog dialog) {
      this.fragment = fragment;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      if(this.dialog != null) {
         this.dialog.dismiss();
      }

      this.fragment.showRingtonePicker(this.fragment.activity);
   }
}

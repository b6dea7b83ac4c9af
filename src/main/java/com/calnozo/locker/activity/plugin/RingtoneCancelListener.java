/*
 * Cancel button of the system ringtone picker: restores the label to originalRingtoneTitle and
 * closes the dialog, leaving ringtoneTitle and all stored settings unchanged.
 */
package com.calnozo.locker.activity.plugin;

import android.content.DialogInterface;
import android.widget.TextView;

class RingtoneCancelListener implements DialogInterface.OnClickListener {
   final PluginFragment fragment;

   RingtoneCancelListener(PluginFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      TextView label = this.fragment.ringtoneText;
      String previousTitle = this.fragment.originalRingtoneTitle;
      label.setText(previousTitle);
      dialog.dismiss();
   }
}

/*
 * Handles the none row of the ringtone options dialog: it closes that dialog, stores UNLOCK_RING
 * "0" with the none title as summary, and updates the fragment's label.
 */
package com.calnozo.locker.activity.plugin;

import android.support.v7.app.AlertDialog;
import android.view.View;
import com.calnozo.locker.R;

class DefaultRingtoneOptionListener implements View.OnClickListener {
   final PluginFragment fragment;
   final AlertDialog dialog;

   DefaultRingtoneOptionListener(PluginFragment fragment, AlertDialog dialog) {
      this.fragment = fragment;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      if(this.dialog != null) {
         this.dialog.dismiss();
      }

      this.fragment.appLockSettings.setString("SYSTEM_RING_DEFAULT_SUMMARY", this.fragment.getString(R.string.option_none));
      this.fragment.appLockSettings.setString("UNLOCK_RING", "0");
      // Setting originalRingtoneTitle as well keeps RingtoneCancelListener, which restores the
      // label from it, showing this choice after a cancelled picker.
      this.fragment.originalRingtoneTitle = this.fragment.getString(R.string.option_none);
      this.fragment.ringtoneText.setText(this.fragment.originalRingtoneTitle);
   }
}

/*
 * OK button of the system ringtone picker: commits the title at ringtoneIndex as both the current
 * and the restorable title, then stores UNLOCK_RING "2", the media id and the title as summary.
 */
package com.calnozo.locker.activity.plugin;

import android.content.DialogInterface;

class RingtoneConfirmListener implements DialogInterface.OnClickListener {
   final PluginFragment fragment;

   RingtoneConfirmListener(PluginFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.fragment.ringtoneTitle = this.fragment.ringtoneTitles[this.fragment.ringtoneIndex];
      this.fragment.originalRingtoneTitle = this.fragment.ringtoneTitle;
      this.fragment.ringtoneText.setText(this.fragment.ringtoneTitle);
      this.fragment.appLockSettings.setString("UNLOCK_RING", "2");
      // ringtoneId is the value last set by RingtonePreviewListener for a title found in
      // ringtoneIds.
      this.fragment.appLockSettings.setInt("SYSTEM_RING_DEFAULT", this.fragment.ringtoneId);
      this.fragment.appLockSettings.setString("SYSTEM_RING_DEFAULT_SUMMARY", this.fragment.ringtoneTitle);
      dialog.dismiss();
   }
}

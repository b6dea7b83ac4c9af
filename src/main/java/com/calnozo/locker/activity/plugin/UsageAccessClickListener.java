/*
 * Positive button of the usage access dialog: opens the system usage access settings and flags the
 * fragment so that onResume checks the result on return.
 */
package com.calnozo.locker.activity.plugin;

import android.content.DialogInterface;
import android.content.Intent;

import com.calnozo.locker.utils.ToastUtils;
import com.calnozo.locker.utils.UnlockStyleUtils;
import com.calnozo.locker.R;

class UsageAccessClickListener implements DialogInterface.OnClickListener {
   final PluginFragment fragment;

   UsageAccessClickListener(PluginFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      try {
         this.fragment.awaitingUsageAccess = true;
         Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
         this.fragment.activity.startActivity(intent);
      } catch (Exception e) {
         // No usage access settings screen on this device
         this.fragment.awaitingUsageAccess = false;
         // Storing TOPACTIVITY_PERMISSIONS lets later app lock taps skip the dialog; unlockStyle
         // was read by the tap that opened it.
         this.fragment.configStore.putBoolean("TOPACTIVITY_PERMISSIONS", true);
         if(UnlockStyleUtils.isNoneStyle(this.fragment.unlockStyle)) {
            ToastUtils.showToastResId(this.fragment.activity, R.string.toast_set_password_first);
         } else {
            this.fragment.verifyUnlock(2);
         }

         dialog.dismiss();
      }

   }
}

/*
 * The settings-button handler of NotificationActivity's permission dialog. It opens the permission
 * settings through AppUtils and then dismisses the dialog, leaving the activity open so that
 * onResume rechecks access on return.
 */
package com.calnozo.locker.activity.notification;

import android.content.DialogInterface;

import com.calnozo.locker.utils.AppUtils;

class OpenSettingsListener implements android.content.DialogInterface.OnClickListener {
    final NotificationActivity activity;

    OpenSettingsListener(NotificationActivity notificationActivity) {
        activity = notificationActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.openPermissionSettings(activity);
        dialog.dismiss();
    }

}

/*
 * A dialog-button handler that dismisses the dialog and then finishes the NotificationActivity it
 * was built with. NotificationActivity uses it as the cancel button of its notification-permission
 * dialog.
 */
package com.calnozo.locker.activity.notification;

import android.content.DialogInterface;

class FinishActivityListener implements android.content.DialogInterface.OnClickListener{
        final NotificationActivity activity;

        FinishActivityListener(NotificationActivity notificationActivity) {
            activity = notificationActivity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            activity.finish();
        }
}

/*
 * Click handler that passes the host's updateLink to Analytics.logEvent, then dismisses the dialog
 * if one was supplied. The event is logged even when there is no dialog.
 */
package com.calnozo.locker.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.calnozo.locker.analytics.Analytics;

class ConfirmDialogClickListener implements View.OnClickListener {
    final MainActivity host;
    final AlertDialog dialog;

    ConfirmDialogClickListener(MainActivity host, AlertDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Analytics.logEvent(host, host.updateLink);

        if (dialog != null)
            dialog.dismiss();
    }
}

/*
 * Dialog button handler that dismisses the dialog, launches the named optimizer package and opens
 * CleanNoticeActivity with an EXTRA_CLEAN value naming that optimizer.
 */
package com.calnozo.locker.utils;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.activity.CleanNoticeActivity;

final class OptimizerClickListener implements View.OnClickListener {
    final Dialog dialog;

    OptimizerClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        AppUtils.launchApp(LockerApplication.getInstance(), "com.dianxinos.optimizer.duplay");
        Intent intent = new Intent(LockerApplication.getInstance(), CleanNoticeActivity.class);
        intent.putExtra("EXTRA_CLEAN", "EXTRA_OM_CLEAN");
        // The dialog is dismissed before anything is launched, so it is gone even if launching or
        // starting the notice fails.
        intent.setFlags(268435456);
        LockerApplication.getInstance().startActivity(intent);
    }
}

/*
 * Click handler for a dialog button: it closes the dialog, launches the named cleaner package,
 * then opens CleanNoticeActivity tagged with which cleaner was launched.
 */
package com.calnozo.locker.utils;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.activity.CleanNoticeActivity;

final class CleanMasterClickListener implements View.OnClickListener {
    final Dialog dialog;

    CleanMasterClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        AppUtils.launchApp(LockerApplication.getInstance(), "com.cleanmaster.mguard");
        Intent intent = new Intent(LockerApplication.getInstance(), CleanNoticeActivity.class);
        // setFlags replaces any flags already on the intent, and the activity is started from the
        // application instance rather than the clicked view's context.
        intent.setFlags(268435456);
        intent.putExtra("EXTRA_CLEAN", "EXTRA_CM_CLEAN");
        LockerApplication.getInstance().startActivity(intent);
    }
}

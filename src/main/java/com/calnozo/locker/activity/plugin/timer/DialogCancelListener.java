/*
 * Closes the date-time dialog through Dialog.cancel when its cancel button is pressed, so none of
 * the editor's date or alert fields change.
 */
package com.calnozo.locker.activity.plugin.timer;

import android.app.Dialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final TimerDetailsActivity activity;
    final Dialog dialog;

    DialogCancelListener(TimerDetailsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}

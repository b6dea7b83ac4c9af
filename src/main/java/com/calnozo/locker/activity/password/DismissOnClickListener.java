/*
 * Cancel button listener for the dialog built in PasswordFragment.showResetDialog. A click
 * dismisses the dialog, so the current unlock style stays as it was.
 */
package com.calnozo.locker.activity.password;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {
    final PasswordFragment fragment;

    DismissOnClickListener(PasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

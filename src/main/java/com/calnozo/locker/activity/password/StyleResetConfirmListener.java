/*
 * OK button of the reset dialog. It calls launchCloseVerify, which resets the style only after
 * request 48 returns with RESULT_OK, then closes the dialog.
 */
package com.calnozo.locker.activity.password;

import android.content.DialogInterface;

class StyleResetConfirmListener implements DialogInterface.OnClickListener {
    final PasswordFragment fragment;

    StyleResetConfirmListener(PasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.launchCloseVerify();
        dialog.dismiss();
    }
}

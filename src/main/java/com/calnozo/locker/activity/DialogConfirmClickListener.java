package com.calnozo.locker.activity;

import android.view.View;

class DialogConfirmClickListener implements View.OnClickListener {
    final AppMessage fragment;

    DialogConfirmClickListener(AppMessage appMessage) {
        fragment = appMessage;
    }

    @Override
    public void onClick(View view) {
        // The dialog is closed before the account confirmation starts.
        fragment.passwordDialog.dismiss();
        fragment.confirmAccount(fragment.getActivity());
    }
}

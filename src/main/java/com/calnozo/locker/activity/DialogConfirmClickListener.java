/*
 * Closes the answer dialog, then starts credential confirmation on the fragment's host activity.
 */
package com.calnozo.locker.activity;

import android.view.View;

class DialogConfirmClickListener implements View.OnClickListener {
    final AnswerDialogFragment fragment;

    DialogConfirmClickListener(AnswerDialogFragment appMessage) {
        fragment = appMessage;
    }

    @Override
    public void onClick(View view) {
        fragment.dialog.dismiss();
        fragment.confirmCredentials(fragment.getActivity());
    }
}

/*
 * Closes the fragment's answer dialog when the attached view is tapped and does nothing else.
 */
package com.calnozo.locker.activity;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final AnswerDialogFragment fragment;

    DialogDismissClickListener(AnswerDialogFragment appMessage) {
        fragment = appMessage;
    }

    @Override
    public void onClick(View view) {
        fragment.dialog.dismiss();
    }
}

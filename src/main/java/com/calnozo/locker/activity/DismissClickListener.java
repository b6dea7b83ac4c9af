/*
 * Closes the question dialog when its cancel button is tapped; QuestionDialogFragment.onDismiss
 * then runs its own dismissal steps.
 */
package com.calnozo.locker.activity;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final QuestionDialogFragment dialog;

    DismissClickListener(QuestionDialogFragment questionDialogFragment) {
        this.dialog = questionDialogFragment;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}

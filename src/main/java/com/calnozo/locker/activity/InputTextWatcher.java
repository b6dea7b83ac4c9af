/*
 * Text watcher attached to the question dialog's answer field. None of its three callbacks changes
 * any state or calls the dialog, so typing has no effect beyond the EditText itself.
 */
package com.calnozo.locker.activity;

import android.text.Editable;
import android.text.TextWatcher;

class InputTextWatcher implements TextWatcher {

    final QuestionDialogFragment dialog;

    InputTextWatcher(QuestionDialogFragment questionDialogFragment) {
        dialog = questionDialogFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
        if (cs.length() == 0) {
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}

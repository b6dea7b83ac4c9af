package com.calnozo.locker.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Like the question dialog's watcher, every callback leaves the text and the dialog unchanged;
 * the answer is read when the positive button is pressed.
 */
class AnswerTextWatcher implements TextWatcher {

    final AnswerDialogFragment dialog;

    AnswerTextWatcher(AnswerDialogFragment answerDialogFragment) {
        dialog = answerDialogFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}

/*
 * Checks the answer typed into the fragment's input. An empty or wrong answer shows a toast. A
 * correct answer closes the dialog, opens password settings and reports the fragment's result code
 * to the host activity.
 */
package com.calnozo.locker.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import com.calnozo.locker.R;

class PasswordConfirmClickListener implements View.OnClickListener {
    final AnswerDialogFragment fragment;

    PasswordConfirmClickListener(AnswerDialogFragment appMessage) {
        fragment = appMessage;
    }

    @Override
    public void onClick(View view) {
        String obj = fragment.answerInput.getText().toString();
        if (TextUtils.isEmpty(obj)) {
            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.toast_enter_password), 0).show();
        } else if (fragment.isAnswerCorrect(obj)) {
            fragment.dialog.dismiss();
            fragment.launchPasswordSettings();
            try {
                // A host that does not implement OnIndexSelectedListener fails the cast and is
                // skipped; a detached fragment gives null, which the check below also skips.
                OnIndexSelectedListener onIndexSelectedListener = (OnIndexSelectedListener) fragment.getActivity();
                if (onIndexSelectedListener != null) {
                    onIndexSelectedListener.onIndexSelected(fragment.resultCode);
                }
            } catch (ClassCastException e) {
            }
        } else {
            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.toast_wrong_password), 0).show();
        }
    }
}

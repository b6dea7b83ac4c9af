/*
 * Save-button handler for the question dialog. A non-empty answer is stored together with the
 * dialog's selectedIndex and the dialog closes. An empty answer leaves the dialog open and shows a
 * toast.
 */
package com.calnozo.locker.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calnozo.locker.R;

class SaveAnswerClickListener implements View.OnClickListener {

    final QuestionDialogFragment dialog;
    final EditText input;

    SaveAnswerClickListener(QuestionDialogFragment questionDialogFragment, EditText editText) {
        dialog = questionDialogFragment;
        input = editText;
    }

    @Override
    public void onClick(View view) {
        String answer = this.input.getText().toString();
        if (!TextUtils.isEmpty(answer)) {
            dialog.questionStore.setUnlockQuestion(answer);
            dialog.questionStore.setUnlockPosition(dialog.selectedIndex);
            dialog.dismiss();
            return;
        }
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(dialog.hostActivity, dialog.getResources().getString(R.string.empty_answer), 0).show();
    }
}

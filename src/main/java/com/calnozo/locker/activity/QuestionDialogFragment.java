/*
 * Non-cancelable dialog in which the user picks a security question from a wheel and types its
 * answer. The action flag travels in the fragment arguments and is read in onCreate.
 * onCreateDialog loads the stored question position, fills the wheel and wires listeners that
 * write back into selectedIndex and the stores. Save stores the answer and position, and cancel
 * only dismisses. Every dismissal clears FIRST_UNLOCK_QUESTION; with flag 1 inside a MainActivity
 * it also calls onQuestionDialogDismissed.
 */
package com.calnozo.locker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.R;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.ui.WheelView;

import java.util.Arrays;

public class QuestionDialogFragment extends DialogFragment {
    /**
     * The flag is kept in the arguments Bundle, which the framework restores when it recreates the
     * fragment.
     */
    public static QuestionDialogFragment newInstance(int positiveButtonActionFlag) {
        QuestionDialogFragment fragment = new QuestionDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("QUESTION_DIALOG_FLAG", positiveButtonActionFlag);
        fragment.setArguments(bundle);
        return fragment;
    }
    private int questionFlag;
    Activity hostActivity;
    Preferences questionStore;
    private PreferenceStore preferences;
    /**
     * Question position written on save; it is seeded from the store, then overwritten by
     * WheelSelectionListener on each wheel report.
     */
    int selectedIndex;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        questionFlag = getArguments().getInt("QUESTION_DIALOG_FLAG", 0);
        // Blocks back-press and outside-touch dismissal, leaving the layout's cancel and save
        // buttons to close the dialog.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle dialog_question) {
        questionStore = new Preferences(LockerApplication.getInstance());
        preferences = new PreferenceStore(LockerApplication.getInstance());
        hostActivity = getActivity();
        final String[] questionList = getResources().getStringArray(R.array.settings_password_question_titles_values);
        selectedIndex = questionStore.getUnlockPosition();
        // A stored 0 becomes 1, so the wheel, set to selectedIndex - 1, starts at 0 rather than
        // -1; a stored 3 selects wheel item 2.
        selectedIndex = selectedIndex == 0 ? 1 : selectedIndex;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_question, null);
        final EditText input = (EditText) view.findViewById(R.id.dialog_question_edittext);
        input.addTextChangedListener(new InputTextWatcher(this));
        final WheelView wheelView = (WheelView) view.findViewById(R.id.dialog_question_list);
        wheelView.setOffset(1);
        wheelView.setItems(Arrays.asList(questionList));
        wheelView.setSeletion(selectedIndex - 1);
        wheelView.setOnWheelViewListener(new WheelSelectionListener(this));
        Button cancelButton = (Button) view.findViewById(R.id.dialog_question_cancel);
        Button saveButton = (Button) view.findViewById(R.id.dialog_question_save);
        cancelButton.setOnClickListener(new DismissClickListener(this));
        saveButton.setOnClickListener(new SaveAnswerClickListener(this, input));
        // The AlertDialog gets no buttons of its own; closing happens only through the layout
        // buttons wired above.
        return new android.app.AlertDialog.Builder(hostActivity)
                .setView(view)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // preferences is assigned in onCreateDialog, so this step relies on the dialog having been
        // built before dismissal.
        preferences.putBoolean("FIRST_UNLOCK_QUESTION", false);
        // Only flag 1 with a MainActivity host gets the callback; any other flag or host just
        // closes.
        if (questionFlag == 1 && hostActivity != null && hostActivity instanceof MainActivity) {
            ((MainActivity) hostActivity).onQuestionDialogDismissed();
        }

    }
}

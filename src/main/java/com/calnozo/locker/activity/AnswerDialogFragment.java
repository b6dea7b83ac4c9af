/*
 * Shows a dialog that the user cannot cancel and that asks for either the unlock password (flag 1)
 * or the answer to the chosen security question. newInstance stores the flag in the arguments, and
 * onCreate reads it back. onCreateDialog then loads the stores and styles and builds the
 * AlertDialog, and onShow attaches the real button handlers. isAnswerCorrect and
 * launchPasswordSettings read fields that onCreateDialog sets, so they rely on it having run
 * first. In question mode, a forget link appears only when a device account exists, and it leads
 * to account verification through confirmCredentials.
 */
package com.calnozo.locker.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.R;
import com.calnozo.locker.settings.SettingsStore;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.PasswordStore;
import com.calnozo.locker.utils.UnlockStyleUtils;
import com.calnozo.locker.utils.returntimer.GoogleAccountHelper;

public class AnswerDialogFragment extends DialogFragment implements DialogInterface.OnShowListener {

    EditText answerInput;
    /**
     * Password store that verifies a typed password and reports whether a password or a pattern is
     * saved.
     */
    PasswordStore connectivity;
    AlertDialog dialog;

    int passwordStyle;
    int unlockStyle;
    SettingsStore appSettings;
    /**
     * Passed to the host activity's onIndexSelected; this class never assigns it, so it is 0
     * unless other code in the package sets it.
     */
    int resultCode;
    private PreferenceStore settingsPrefs;
    private Preferences userPrefs;

    private Activity host;

    /**
     * Whether the backup password may also unlock in flag 1 mode; onCreateDialog reads it from the
     * TIME_BACKUP setting.
     */
    private boolean timeBackup = false;

    /**
     * 1 selects password confirmation; any other value, including the default 0, selects the
     * security question.
     */
    private int answerFlag;

    /**
     * Keeps the flag in the arguments bundle, which the fragment keeps when it is recreated,
     * unlike a constructor parameter.
     */
    public static AnswerDialogFragment newInstance(int flag) {
        AnswerDialogFragment dialogFragment = new AnswerDialogFragment();

        Bundle args = new Bundle();
        args.putInt("ANSWER_DIALOG_FLAG", flag);
        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        host = getActivity();

        Bundle args = getArguments();
        answerFlag = args.getInt("ANSWER_DIALOG_FLAG", 0);

        // Turns off dismissal by back press and by touching outside, so only the buttons' handlers
        // can close the dialog.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        userPrefs = new Preferences(LockerApplication.getInstance());
        appSettings = SettingsStore.getInstance(LockerApplication.getInstance());
        settingsPrefs = new PreferenceStore(LockerApplication.getInstance());
        connectivity = new PasswordStore(LockerApplication.getInstance());

        timeBackup = settingsPrefs.getBoolean("TIME_BACKUP", false);
        // The password style decides whether launchPasswordSettings opens a digit-password screen
        // or a pattern screen; the unlock style is passed on to build that screen's intent.
        passwordStyle = appSettings.getInt("UNLOCK_PASSWORD_STYLE");
        unlockStyle = appSettings.getInt("UNLOCK_STYLE");

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_answer, null);

        String answerText;
        TextInputLayout answerLayout = (TextInputLayout) contentView.findViewById(R.id.answer_input_layout);
        TextView forgetText = (TextView) contentView.findViewById(R.id.forget_text);
        answerInput = answerLayout.getEditText();

        answerLayout.setHint(getResources().getString(R.string.hint_input_answer));
        answerInput.addTextChangedListener(new AnswerTextWatcher(this));
        if (answerFlag == 1) {
            answerText = getString(R.string.content_confirm_all_credentials);
        } else {
            String questionText;

            String[] questions = getResources().getStringArray(R.array.settings_password_question_titles_values);
            int questionIndex = userPrefs.getUnlockPosition();

            // The stored question index is 1-based; 0 means none was chosen
            if (questionIndex == 0) {
                questionIndex = 1;
            }
            // Example: a stored position of 3 reads questions[2]; a stored 0 is first raised to 1
            // and reads questions[0].
            questionText = questions[questionIndex - 1];

            answerText = questionText;
            // The forget link stays hidden unless an account is found, since confirmCredentials
            // can only act on an account.
            if (GoogleAccountHelper.getAccount(getActivity()) != null) {
                forgetText.setVisibility(View.VISIBLE);
                forgetText.setOnClickListener(new DialogConfirmClickListener(this));
            }
        }

        // Both buttons get null listeners here; onShow attaches the working ones once the dialog
        // is shown.
        dialog = new AlertDialog.Builder(host)
                .setView(contentView)
                .setCancelable(false)
                .setTitle(getResources().getString(R.string.title_password_reminder_question))
                .setPositiveButton(getResources().getString(R.string.option_ok), null)
                .setNegativeButton(R.string.option_cancel, null)
                .setMessage(answerText)
                .create();
        dialog.setOnShowListener(this);

        return dialog;
    }

    /**
     * Asks AccountManager to confirm the found account's credentials, using the context as the
     * Activity that hosts the confirmation screen. Callers must therefore pass an Activity, or the
     * cast throws. The outcome reaches PasswordVerifyCallback, and nothing happens when there is
     * no account.
     */
    public void confirmCredentials(Context context) {
        AccountManager manager = AccountManager.get(context);
        Account account = GoogleAccountHelper.getAccount(context);
        PasswordVerifyCallback lockerPassVerifyCallback = new PasswordVerifyCallback(this);

        if (account != null) {
            manager.confirmCredentials(account, null, (Activity) context, lockerPassVerifyCallback, null);
        }
    }

    final void launchPasswordSettings() {
        try {
            // The host is told first, but only if it implements OnIndexSelectedListener; any other
            // host raises ClassCastException, which is swallowed so the launch below still runs.
            OnIndexSelectedListener listener = (OnIndexSelectedListener) getActivity();

            if (listener != null) {
                listener.onIndexSelected(resultCode);
            }
        } catch (ClassCastException ignored) {
        }

        // A screen opens only for a digit style with a saved password or a pattern style with a
        // saved pattern; in every other case nothing is launched.
        if (UnlockStyleUtils.isDigitStyle(passwordStyle) && connectivity.hasPassword()) {
            Intent intent = UnlockStyleUtils.getPasswordIntent(LockerApplication.getInstance(), unlockStyle);
            if (intent != null) {
                // The activity is started from the application context, which is not an Activity,
                // so Android requires the new-task flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("PASSWORD_SET_TITLE", true);

                LockerApplication.getInstance().startActivity(intent);
            }
        } else if (UnlockStyleUtils.isPatternStyle(passwordStyle) && connectivity.hasPattern()) {
            Intent intent = UnlockStyleUtils.getPatternIntent(LockerApplication.getInstance(), unlockStyle);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("PASSWORD_SET_TITLE", true);

                LockerApplication.getInstance().startActivity(intent);
            }
        }
    }

    /**
     * Setting OnClickListener on the shown dialog's Button views replaces AlertDialog's built-in
     * handler, which dismisses the dialog on every press, so closing is left to these listeners.
     */
    @Override
    public void onShow(DialogInterface dialogInterface) {
        // host is captured in onCreate; without an activity the buttons keep their default
        // behaviour.
        if (host == null) {
            return;
        }

        Button b = ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE);
        b.setTextColor(getResources().getColor(R.color.default_pink));
        b.setOnClickListener(new PasswordConfirmClickListener(this));

        Button b2 = ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_NEGATIVE);
        b2.setTextColor(getResources().getColor(R.color.colorPrimary));
        b2.setOnClickListener(new DialogDismissClickListener(this));
    }

    // Flag 1 checks the unlock password (or the backup account), otherwise the security answer
    boolean isAnswerCorrect(String answer) {
        boolean correct = false;

        if (answerFlag == 1) {
            // The backup password is tried only when TIME_BACKUP was on when the dialog was
            // created.
            if (connectivity.verify(answer) || (timeBackup && AppUtils.verifyBackupPassword(LockerApplication.getInstance(), answer))) {
                correct = true;
            }
        } else {
            // Must equal the value from getUnlockQuestion exactly; String.equals treats case and
            // spacing as significant.
            if (userPrefs.getUnlockQuestion().equals(answer)) {
                correct = true;
            }
        }

        return correct;
    }
}

/*
 * Lets the user set a backup password by typing it twice, then offers to email it. Each edit
 * passes through afterTextChanged into updateHintAndButton, which checks the length against the
 * current step and enables or disables the next button. The button, or a keyboard action, calls
 * handleNextStep, which moves from Introduction to NeedToConfirm and, on a match, saves through
 * PasswordStore and opens the email dialog. That dialog's buttons route back into the same
 * onClick, and both end the activity with RESULT_OK; otherwise the RESULT_CANCELED set in onCreate
 * stands.
 */
package com.calnozo.locker.activity.password;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.appcompat.R;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnozo.locker.activity.BaseActivity2;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.utils.PasswordStore;
import com.calnozo.locker.utils.ScreenConfig;
import com.calnozo.locker.ztui.materialdesign.SwitchButton;

public class ChooseLockBackup 
    extends BaseActivity2
    implements TextWatcher, android.view.View.OnClickListener, android.widget.TextView.OnEditorActionListener{

    PreferenceStore prefs2;
    ScreenConfig lockManager;
    private Button nextButton;
    private Button backButton;
    RelativeLayout layout;
    private SwitchButton timeBackupSwitch;    
    private PasswordStore passwordStore;
    /**
     * Accepted length range for the first entry, set in the constructor to 4 and 12 inclusive; the
     * confirmation entry is only compared with the first, never length-checked.
     */
    private int minLength;
    private int maxLength;
    private TextView passwordInput, hintText, emailText;
    private Dialog emailDialog;

    /**
     * Holds the first entry between the two steps; the confirmation must equal it, and it is
     * formatted into the email body.
     */
    private String firstPassword;
    /**
     * Current step of the two-entry flow; only setState, the mismatch branch of handleNextStep and
     * afterTextChanged change it.
     */
    private BackupStep state;

    public ChooseLockBackup()
    {
        minLength = 4;
        maxLength = 12;
        state = BackupStep.Introduction;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_choose_lock_backup);
        lockManager = ScreenConfig.getInstance();
        passwordStore = new PasswordStore(this);
        prefs2 = new PreferenceStore(this);
        backButton = (Button)findViewById(R.id.bottom_btn_cancel);
        backButton.setOnClickListener(this);
        nextButton = (Button)findViewById(R.id.bottom_btn_positive);
        nextButton.setOnClickListener(this);
        // The button starts disabled with the disabled colour; updateHintAndButton enables it once
        // the typed length is in range.
        nextButton.setBackgroundResource(R.color.backup_next_disabled);
        nextButton.setTextColor(Color.WHITE);
        nextButton.setEnabled(false);
        passwordInput = (TextView)findViewById(R.id.backup_password_input);
        passwordInput.setOnEditorActionListener(this);
        passwordInput.addTextChangedListener(this);
        hintText = (TextView)findViewById(R.id.backup_hint_text);
        timeBackupSwitch = (SwitchButton)findViewById(R.id.backup_time_switch);
        // The switch shows the stored TIME_BACKUP flag, which is off when it was never stored.
        timeBackupSwitch.setChecked(prefs2.getBoolean("TIME_BACKUP", false));
        timeBackupSwitch.setOnCheckedChangeListener(new BackupSwitchListener(this));
        layout = (RelativeLayout)findViewById(R.id.backup_root_layout);
        findViewById(R.id.backup_time_row).setOnClickListener(this);
        View decorView = findViewById(R.id.backup_decor_view);
        ViewTreeObserver vto = decorView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new LayoutReadyListener(this, decorView));
        // Defaults the result to cancelled, so every exit except the email dialog's two buttons
        // reports that no backup was finished.
        setResult(RESULT_CANCELED);
    }

    /**
     * Always refreshes the hint and button after changing the step, using whatever text is in the
     * field at that moment.
     */
    protected void setState(BackupStep step){
        state = step;
        updateHintAndButton();
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            // Tapping the whole row flips the switch, deciding from the stored TIME_BACKUP flag
            // rather than from the switch's displayed state.
            case R.id.backup_time_row:
                if (prefs2.getBoolean("TIME_BACKUP", false)) 
                {
                    timeBackupSwitch.setChecked(false);
                } else {
                    timeBackupSwitch.setChecked(true);
                }
                return;

            case R.id.bottom_btn_cancel:
                finish();
                return;

            case R.id.bottom_btn_positive:
                handleNextStep();
                return;

            // Skipping the email still counts as success because the password was already saved
            // before the dialog opened.
            case R.id.backup_email_skip:
                setResult(RESULT_OK);
                emailDialog.dismiss();
                finish();
                return;

            case R.id.backup_email_ok:
                // An empty address breaks out of this block, so nothing is sent, but the activity
                // still finishes with RESULT_OK below.
                label0:
                {
                    if (TextUtils.isEmpty(emailText.getText()))
                    {
                        break label0;
                    }
                    
                    // Any exception here, such as no app handling SENDTO, is caught and the
                    // activity still finishes with RESULT_OK; the typed address is stored under
                    // BACKUP_EMAIL only if nothing threw before that step.
                    try {
                    Intent intent1 = new Intent("android.intent.action.SENDTO");
                    StringBuilder stringbuilder1 = new StringBuilder("mailto:");
                    android.net.Uri uri = Uri.parse(stringbuilder1.append(emailText.getText()).toString());
                    intent1.setData(uri);
                    String subject = getString(R.string.backup_email_subject);
                    intent1.putExtra("android.intent.extra.SUBJECT", subject );
                    String body = getString(R.string.backup_email_body, firstPassword);
                    intent1.putExtra("android.intent.extra.TEXT",  body);
                    Preferences prefs = new Preferences(this);
                    prefs.setString("BACKUP_EMAIL", emailText.getText().toString());
                    emailDialog.dismiss();
                    startActivity(intent1);
                    } catch (Exception e) {}
                }
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
        boolean handled;
        // These actions are always reported as handled, even while the next button is disabled,
        // but they only advance the flow when it is enabled.
        if (actionId == 0 || actionId == 6 || actionId == 5) { //None, Done, Next
            if (nextButton.isEnabled()) handleNextStep();
            handled = true;
        } 
        else 
        {
            handled = false;
        }
        return handled;
    }

    /**
     * Advances the flow from the current text. Empty text does nothing, and in the ConfirmWrong
     * step nothing happens until an edit returns the step to NeedToConfirm.
     */
    private void handleNextStep()
    {
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) return;

        if (state == BackupStep.Introduction){
            firstPassword = password;
            // setState runs while the first entry is still in the field, so updateHintAndButton
            // briefly enables the button; clearing the text next fires afterTextChanged, which
            // sees length 0 and disables it until a confirmation is typed.
            setState(BackupStep.NeedToConfirm);
            passwordInput.setText("");
            nextButton.setText(R.string.option_ok);
            nextButton.setBackgroundResource(R.drawable.backup_next_button_enabled);
            hintText.setText(R.string.backup_hint_confirm);
            return;
        } 
        else if (state == BackupStep.NeedToConfirm)
        {
           // A match saves the password and shows a toast before the email dialog, so the backup
           // exists whether or not an email is sent.
           if (firstPassword.equals(password)){
                    passwordStore.saveBackupPassword(password);
                    Toast.makeText(ChooseLockBackup.this, R.string.backup_password_saved, Toast.LENGTH_LONG).show();
                    showEmailDialog();
           } 
           else
            {
                 setState(BackupStep.ConfirmWrong);
                 hintText.setText(R.string.backup_password_mismatch);
                 CharSequence charsequence = passwordInput.getText();
                 if (charsequence != null){
                    // Selecting the whole mismatched entry lets the next keystroke replace it, and
                    // that edit moves the step back to NeedToConfirm through afterTextChanged.
                    Selection.setSelection((Spannable) charsequence, 0, charsequence.length());
                 }
            }
        }
    }

    /**
     * Recomputes hint and button from text length and step. In Introduction the length must lie
     * within minLength..maxLength: 3 characters shows the too-short hint, 13 the too-long one, 4
     * to 12 enables the button. Empty text only resets the hint and leaves the button as it was;
     * handleNextStep ignores empty input. In later steps any non-empty text enables the button.
     */
    private void updateHintAndButton()
    {
        int length = passwordInput.getText().toString().length();
        if (state == BackupStep.Introduction)
        {
            if (length > 0)
            {
                if (length < minLength)
                {
                    hintText.setText(getString(R.string.backup_password_too_short, minLength));
                    nextButton.setBackgroundResource(R.color.backup_next_disabled);
                    nextButton.setTextColor(Color.WHITE);
                    nextButton.setEnabled(false);
                }
                else if (length > maxLength)
                {
                    hintText.setText(getString(R.string.backup_password_too_long, maxLength));
                    nextButton.setBackgroundResource(R.color.backup_next_disabled);
                    nextButton.setTextColor(Color.WHITE);
                    nextButton.setEnabled(false);
                }
                else
                {
                    hintText.setText(R.string.backup_hint_continue);
                    nextButton.setBackgroundResource(R.drawable.backup_next_button_enabled);
                    nextButton.setEnabled(true);
                }
            }
            else
            {
                hintText.setText(R.string.backup_hint_enter_password);
            }
        }
        else
        {
            nextButton.setEnabled(length > 0);
        }
        // Runs after the branches above so the confirm prompt replaces any hint in NeedToConfirm;
        // ConfirmWrong is left alone so the mismatch message set by handleNextStep stays visible.
        if (state == BackupStep.NeedToConfirm)
        {
            hintText.setText(R.string.backup_hint_confirm);
        }
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        // Any edit after a mismatch counts as a new confirmation attempt, restoring NeedToConfirm
        // before the refresh.
        if (state == BackupStep.ConfirmWrong)
            state = BackupStep.NeedToConfirm;
        updateHintAndButton();
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    /**
     * Builds the email dialog each time it is needed; its ok and skip buttons reuse this
     * activity's onClick, and the address field is prefilled from BACKUP_EMAIL or left blank.
     */
    private void showEmailDialog()
    {
        // Avoids showing a dialog on an activity that is already finishing.
        if (!isFinishing())
        {
            Context context = getApplicationContext();
            int layout = R.layout.dialog_backup_email;
            ViewGroup viewGroup = null;
            View view = LayoutInflater.from(context).inflate(layout, viewGroup);
            view.findViewById(R.id.backup_email_ok).setOnClickListener(this);
            view.findViewById(R.id.backup_email_skip).setOnClickListener(this);
            emailText = (TextView)view.findViewById(R.id.backup_email_text);
            String preferenceKey = "BACKUP_EMAIL";
            String defaultValue = "";
            emailText.setText(new Preferences(this).getString(preferenceKey, defaultValue));
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this).setView(view);
            AlertDialog dialog = builder.create();
            emailDialog = dialog;
            // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before show().
            emailDialog.requestWindowFeature(1);
            emailDialog.show();
        }
    }
}

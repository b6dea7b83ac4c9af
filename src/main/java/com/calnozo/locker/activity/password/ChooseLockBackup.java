package com.calnozo.locker.activity.password;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
    private int minLength;
    private int maxLength;
    private TextView passwordInput, hintText, emailText;
    private Dialog emailDialog;

    private String firstPassword;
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
        setContentView(2130903160);
        lockManager = ScreenConfig.getInstance();
        passwordStore = new PasswordStore(this);
        prefs2 = new PreferenceStore(this);
        backButton = (Button)findViewById(2131690142);
        backButton.setOnClickListener(this);
        nextButton = (Button)findViewById(2131690143);
        nextButton.setOnClickListener(this);
        nextButton.setBackgroundResource(2131623972);
        nextButton.setTextColor(-1);
        nextButton.setEnabled(false);
        passwordInput = (TextView)findViewById(2131689942);
        passwordInput.setOnEditorActionListener(this);
        passwordInput.addTextChangedListener(this);
        hintText = (TextView)findViewById(2131689940);
        timeBackupSwitch = (SwitchButton)findViewById(2131689944);
        timeBackupSwitch.setChecked(prefs2.getBoolean("TIME_BACKUP", false));
        timeBackupSwitch.setOnCheckedChangeListener(new BackupSwitchListener(this));
        layout = (RelativeLayout)findViewById(2131689786);
        findViewById(2131689943).setOnClickListener(this);
        View decorView = findViewById(2131689939);
        ViewTreeObserver vto = decorView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new LayoutReadyListener(this, decorView));
        setResult(0);
    }

    protected void setState(BackupStep step){
        state = step;
        saveLockerSettings();
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case 2131689943:
                if (prefs2.getBoolean("TIME_BACKUP", false)) 
                {
                    timeBackupSwitch.setChecked(false);
                } else {
                    timeBackupSwitch.setChecked(true);
                }
                return;

            case 2131690142:
                finish();
                return;

            case 2131690143:
                startLockerService();
                return;

            case 2131690366:
                setResult(-1);
                emailDialog.dismiss();
                finish();
                return;

            case 2131690367:
                label0:
                {
                    if (TextUtils.isEmpty(emailText.getText()))
                    {
                        break label0;
                    }
                    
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
                setResult(-1);
                finish();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
        boolean handled;
        if (actionId == 0 || actionId == 6 || actionId == 5) { //None, Done, Next
            if (nextButton.isEnabled()) startLockerService();
            handled = true;
        } 
        else 
        {
            handled = false;
        }
        return handled;
    }

    private void startLockerService()
    {
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) return;

        if (state == BackupStep.Introduction){
            firstPassword = password;
            setState(BackupStep.NeedToConfirm);
            passwordInput.setText("");
            nextButton.setText(R.string.option_ok);
            nextButton.setBackgroundResource(2130837627);
            hintText.setText(R.string.backup_hint_confirm);
            return;
        } 
        else if (state == BackupStep.NeedToConfirm)
        {
           String tmpstr = firstPassword;
           if (tmpstr.equals(password)){
                    passwordStore.saveBackupPassword(password);
                    Toast toast = Toast.makeText(ChooseLockBackup.this, R.string.backup_password_saved, 1);
                    toast.show();
                    showEmailDialog();
           } 
           else
            {
                 setState(BackupStep.ConfirmWrong);
                 String s1 = getString(R.string.backup_password_mismatch);
                 hintText.setText(s1);
                 CharSequence charsequence = passwordInput.getText();
                 if (charsequence != null){
                    Spannable charspan = (Spannable) charsequence;
                    int i = 0;
                    int j = charsequence.length();
                    Selection.setSelection(charspan, i, j);
                 }
            }
        }
    }

    private void saveLockerSettings()
    {
        int length = passwordInput.getText().toString().length();
        if (state == BackupStep.Introduction)
        {
            if (length > 0)
            {
                if (length < minLength)
                {
                    Object aobj[] = new Object[1];
                    aobj[0] = Integer.valueOf(minLength);
                    String valueOf = getString(R.string.backup_password_too_short, aobj);
                    hintText.setText(valueOf);
                    int value = 2131623972;
                    nextButton.setBackgroundResource(value);
                    int colorWhite = -1;
                    nextButton.setTextColor(colorWhite);
                    boolean enabled = false;
                    nextButton.setEnabled(enabled);
                }
                else if (length > maxLength)
                {
                    Object aobj1[] = new Object[1];
                    aobj1[0] = Integer.valueOf(maxLength);
                    String valueOf = getString(R.string.backup_password_too_long, aobj1);
                    hintText.setText(valueOf);
                    int value = 2131623972;
                    nextButton.setBackgroundResource(value);
                    int colorWhite = -1;
                    nextButton.setTextColor(colorWhite);
                    boolean enabled = false;
                    nextButton.setEnabled(enabled);
                }
                else
                {
                    int resourceID = R.string.backup_hint_continue;
                    String text = getString(resourceID);
                    hintText.setText(text);
                    int value = 2130837627;
                    nextButton.setBackgroundResource(value);
                    boolean enabled = true;
                    nextButton.setEnabled(enabled);
                }
            }
            else
            {
                int resourceID = 2131231137;
                hintText.setText(resourceID);
            }
        }
        else
        {
            boolean enabled = false;
            if (length > 0) enabled = true;
            nextButton.setEnabled(enabled);
        }
        if (state == BackupStep.NeedToConfirm)
        {
            hintText.setText(R.string.backup_hint_confirm);
        }
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        if (state == BackupStep.ConfirmWrong)
            state = BackupStep.NeedToConfirm;
        saveLockerSettings();
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    private void showEmailDialog()
    {
        if (!isFinishing())
        {
            Context context = getApplicationContext();
            int layout = 2130903317;
            ViewGroup viewGroup = null;
            View view = LayoutInflater.from(context).inflate(layout, viewGroup);
            view.findViewById(2131690367).setOnClickListener(this);
            view.findViewById(2131690366).setOnClickListener(this);
            emailText = (TextView)view.findViewById(2131690365);
            String preferenceKey = "BACKUP_EMAIL";
            String defaultValue = "";
            emailText.setText(new Preferences(this).getString(preferenceKey, defaultValue));
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this).setView(view);
            AlertDialog dialog = builder.create();
            emailDialog = dialog;
            emailDialog.requestWindowFeature(1);
            emailDialog.show();
        }
    }
}

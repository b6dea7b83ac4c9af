/*
 * Lock-screen view that unlocks with a typed password or with a recovery answer, and offers
 * recovery through a stored question or a Google account broadcast. initViews wires the inflated
 * children once; clicks and editor actions then go to verifyPassword or verifyConfirmInput, which
 * on success both call unlock and then startSetPassword. unlock either broadcasts ACTION_UNLOCK or
 * starts ApplockService and finishes the hosting Activity, depending on showForgetPassword. Only
 * one recovery layout, autoStartLayout or forgotLayout, is looked up, chosen by the AUTO_START_DIY
 * preference, and every later branch reads that same preference to pick which one to touch.
 */
package com.calnozo.locker.ui.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.R;
import com.calnozo.locker.service.ApplockService;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.PasswordStore;
import com.calnozo.locker.utils.TimeUtils;
import com.calnozo.locker.utils.UnlockStyleUtils;
import com.calnozo.locker.utils.returntimer.GoogleAccountHelper;

public class PasswordLockLayout extends ShakeLayout implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {
    private View contentView;
    EditText passwordInput;
    LinearLayout keypadLayout;
    TextView errorText;
    TextView googleButton;
    TextView forgetButton;
    LinearLayout unlockLayout;
    LinearLayout forgotLayout;
    LinearLayout autoStartLayout;

    TextView enterHintText;
    TextView inputErrorText;
    EditText confirmInput;
    TextView hintText;
    boolean timePasscode;
    /**
     * When true, verifyPassword also accepts the backup password checked by
     * AppUtils.verifyBackupPassword.
     */
    private boolean timeBackup;
    /**
     * Set back to zero by resetInput.
     */
    int wrongCount;
    /**
     * Package name sent by unlock in both the broadcast and the service intent; it stays empty
     * until setMsgPkgname is called.
     */
    private String msgPkgname;
    /**
     * Bound to the constructing thread; showTempMessage posts its delayed text restore here.
     */
    Handler handler;
    PasswordStore passwordVerifier;
    int passwordDigit;
    boolean showForgetPasswordFlag;
    /**
     * Set through setShowForgetPassword; when true, unlock broadcasts ACTION_UNLOCK instead of
     * starting ApplockService.
     */
    boolean showForgetPassword;

    public PasswordLockLayout(Context context) {
        this(context, null);
    }

    public PasswordLockLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Preferences are read once here, so later changes to TIME_PASSCODE or TIME_BACKUP do not
     * reach this instance. timePasscode first gets true and is then overwritten by the preference,
     * whose default is false.
     */
    public PasswordLockLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.timePasscode = true;
        this.timeBackup = false;
        this.msgPkgname = "";
        this.handler = new Handler();
        this.passwordVerifier = new PasswordStore(this.context);
        this.passwordDigit = styleSettings.getInt("UNLOCK_PASSWORD_DIGIT");
        this.timePasscode = preferences.getBoolean("TIME_PASSCODE", false);
        this.timeBackup = preferences.getBoolean("TIME_BACKUP", false);
    }

    @Override
    protected void onFinishInflate() {
        // Children exist only after inflation, so the lookups wait until now; until then
        // contentView is null, which the setters below check for.
        super.onFinishInflate();
        this.initViews();
    }

    public void setMsgPkgname(String pkg) {
        this.msgPkgname = pkg;
    }

    /**
     * With showForgetPassword set, the unlock is announced by broadcast. Otherwise it happens only
     * when the context is an Activity: the service gets the package to treat as verified and the
     * lock Activity is closed.
     */
    void unlock() {
        if(this.showForgetPassword) {
            Intent intent = new Intent("com.calnozo.locker.action.ACTION_UNLOCK");
            intent.setPackage(this.context.getPackageName());
            intent.putExtra("EXTRA_PKGNAME", this.msgPkgname);
            this.context.sendBroadcast(intent);
        }
        else if(this.context instanceof Activity) {
            Intent startService = new Intent(this.context, ApplockService.class);
            startService.putExtra("APPLOCK_VERIFY_PACKAGE", this.msgPkgname);
            this.context.startService(startService);
            ((Activity) this.context).finish();
        }
    }

    /**
     * Whichever of autoStartLayout and forgotLayout is not looked up stays null, so any later code
     * that uses them must branch on AUTO_START_DIY the same way.
     */
    void initViews() {
        this.contentView = this.findViewById(R.id.content);
        this.enterHintText = (TextView) this.findViewById(R.id.lock_enter_hint);
        if(this.diyPreferences.getBoolean("AUTO_START_DIY", false)) {
            this.autoStartLayout = (LinearLayout) this.findViewById(R.id.layout_auto_start);
        }
        else {
            this.forgotLayout = (LinearLayout) this.findViewById(R.id.layout_forgot_password);
        }

        this.unlockLayout = (LinearLayout) this.findViewById(R.id.unlock_layout);
        this.inputErrorText = (TextView) this.findViewById(R.id.unlock_error);
        this.confirmInput = (EditText) this.findViewById(R.id.unlock_confirm_input);
        this.confirmInput.setOnEditorActionListener(this);
        this.confirmInput.addTextChangedListener(this);
        this.hintText = (TextView) this.findViewById(R.id.textViewHint);
        String[] hintArray = this.getResources().getStringArray(R.array.settings_password_question_titles_values);
        int index = this.diyPreferences.getUnlockPosition();
        // Position 0 is treated as 1, so positions 0 and 1 both show hintArray[0], and position 3
        // shows hintArray[2].
        if(index == 0) {
            index = 1;
        }
        this.hintText.setText(hintArray[index - 1]);
        this.keypadLayout = (LinearLayout) this.findViewById(R.id.layout_password_input);
        this.passwordInput = (EditText) this.findViewById(R.id.editTextPassword);
        this.passwordInput.setOnEditorActionListener(this);
        this.passwordInput.addTextChangedListener(this);

        this.errorText = (TextView) this.findViewById(R.id.password_error_text);

        this.googleButton = (TextView) this.findViewById(R.id.unlock_google_account_button);
        this.forgetButton = (TextView) this.findViewById(R.id.unlock_forget_button);

        this.findViewById(R.id.unlock_cancel_button).setOnClickListener(this);
        this.findViewById(R.id.unlock_ok_button).setOnClickListener(this);
        this.findViewById(R.id.unlock_forget_button_inner).setOnClickListener(this);
        // When a question is stored, the recovery entry is textMessage in auto-start mode and the
        // forget button otherwise.
        if(!TextUtils.isEmpty(this.diyPreferences.getUnlockQuestion())) {
            if(this.diyPreferences.getBoolean("AUTO_START_DIY", false)) {
                this.findViewById(R.id.textMessage).setVisibility(0);
                this.findViewById(R.id.textMessage).setOnClickListener(this);
            }
            else {
                this.forgetButton.setVisibility(0);
                this.forgetButton.setOnClickListener(this);
            }
        }

        // A Google account makes the Google button and both recovery entries visible, whatever the
        // question check above decided.
        if(GoogleAccountHelper.getAccount(this.context) != null) {
            this.googleButton.setVisibility(0);
            this.forgetButton.setVisibility(0);
            this.findViewById(R.id.textMessage).setVisibility(0);
            this.googleButton.setOnClickListener(this);
            this.forgetButton.setOnClickListener(this);
            this.findViewById(R.id.textMessage).setOnClickListener(this);
        }

        this.findViewById(R.id.unlock_ok).setOnClickListener(this);
        this.findViewById(R.id.unlock_cancel).setOnClickListener(this);
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        // Both inputs share this watcher, so any edit in either field resets both error labels to
        // their prompts.
        this.errorText.setText(R.string.toast_enter_password);
        this.inputErrorText.setText(R.string.unlock_enter_answer);
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean isHandled = false;
        // 0, 6 and 5 are EditorInfo's IME_NULL, IME_ACTION_DONE and IME_ACTION_NEXT; returning
        // true consumes the action.
        if(actionId == 0 || actionId == 6 || actionId == 5) {
            this.verifyPassword();
            isHandled = true;
        }
        return isHandled;
    }

    private void verifyPassword() {
        String password = this.passwordInput.getText().toString();
        // Empty input does nothing and leaves the current message as it is.
        if(!TextUtils.isEmpty(password)) {
            // Rejected only when the stored password fails and the backup check is either turned
            // off by timeBackup or also fails. For example, with timeBackup false only the stored
            // password counts.
            if(!this.passwordVerifier.verify(password) && (!this.timeBackup || !AppUtils.verifyBackupPassword(this.context, password))) {
                this.errorText.setText(R.string.toast_wrong_password);
            }
            else {
                this.unlock();
                this.startSetPassword();
            }
        }
    }

    /**
     * Opens the setup screen that matches passwordStyle, but only when that style already has a
     * saved password or pattern and the helper returns an intent; otherwise nothing happens.
     */
    private void startSetPassword() {
        Intent intent;
        if(UnlockStyleUtils.isDigitStyle(this.passwordStyle) && this.passwordVerifier.hasPassword()) {
            intent = UnlockStyleUtils.getPasswordIntent(this.context, this.styleValue);
            if(intent != null) {
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which startActivity needs when
                // this.context is not an Activity.
                intent.addFlags(268435456);
                intent.putExtra("PASSWORD_SET_TITLE", true);
                this.context.startActivity(intent);
            }
        }
        else if(UnlockStyleUtils.isPatternStyle(this.passwordStyle) && this.passwordVerifier.hasPattern()) {
            intent = UnlockStyleUtils.getPatternIntent(this.context, this.styleValue);
            if(intent != null) {
                intent.addFlags(268435456);
                intent.putExtra("PASSWORD_SET_TITLE", true);
                this.context.startActivity(intent);
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.textMessage: {
                this.showForgetPasswordHint();
                break;
            }
            case R.id.unlock_ok_button: {
                this.verifyPassword();
                break;
            }
            case R.id.unlock_forget_button: {
                this.showForgetPasswordHint();
                break;
            }
            case R.id.unlock_forget_button_inner: {
                // 4 is View.INVISIBLE and 0 is View.VISIBLE; INVISIBLE keeps the hidden view's
                // space in the layout.
                this.setViewVisibility(4);
                // This depends on AUTO_START_DIY having the same value it had in initViews; the
                // other layout field was never assigned.
                if(this.diyPreferences.getBoolean("AUTO_START_DIY", false)) {
                    this.autoStartLayout.setVisibility(4);
                }
                else {
                    this.forgotLayout.setVisibility(4);
                }

                this.keypadLayout.setVisibility(0);
                break;
            }
            case R.id.unlock_cancel_button: {
                this.resetInput();
                break;
            }
            case R.id.unlock_google_account_button: {
                // The Google broadcast is sent only when TimeUtils.isGoogleReady; otherwise a
                // temporary notice appears and the button text becomes unlock_google_account after
                // three seconds.
                if(TimeUtils.isGoogleReady(this.context)) {
                    Intent intent = new Intent("com.calnozo.locker.action.ACTION_GOOGLE");
                    intent.setPackage(this.context.getPackageName());
                    this.context.sendBroadcast(intent);
                }
                else {
                    this.showTempMessage(this.googleButton, R.string.unlock_google_account);
                }
                break;
            }
            case R.id.unlock_cancel: {
                this.resetInput();
                break;
            }
            case R.id.unlock_ok: {
                this.verifyConfirmInput();
                break;
            }
        }
    }

    /**
     * Puts the screen back to its starting state: the content is shown, the recovery, keypad and
     * question layouts are hidden, both inputs are cleared, the miss count is zeroed and the soft
     * keyboard is dismissed.
     */
    private void resetInput() {
        this.setViewVisibility(0);
        if(this.diyPreferences.getBoolean("AUTO_START_DIY", false)) {
            this.autoStartLayout.setVisibility(4);
        }
        else {
            this.forgotLayout.setVisibility(4);
        }

        this.confirmInput.setText("");
        this.passwordInput.setText("");
        this.keypadLayout.setVisibility(4);
        this.unlockLayout.setVisibility(4);
        this.wrongCount = 0;
        ((InputMethodManager) this.context.getSystemService("input_method")).hideSoftInputFromWindow(this.passwordInput.getWindowToken(), 0);
    }

    /**
     * A stored question comes first: the main content is hidden and unlockLayout with the answer
     * field is shown. Without a question the Google broadcast is tried, and if Google is not ready
     * a temporary notice appears on forgetButton.
     */
    private void showForgetPasswordHint() {
        if(!TextUtils.isEmpty(this.diyPreferences.getUnlockQuestion())) {
            this.setViewVisibility(4);
            if(this.diyPreferences.getBoolean("AUTO_START_DIY", false)) {
                this.autoStartLayout.setVisibility(4);
            }
            else {
                this.forgotLayout.setVisibility(4);
            }

            this.unlockLayout.setVisibility(0);
        }
        else if(TimeUtils.isGoogleReady(this.context)) {
            Intent intent = new Intent("com.calnozo.locker.action.ACTION_GOOGLE");
            intent.setPackage(this.context.getPackageName());
            this.context.sendBroadcast(intent);
        }
        else {
            this.showTempMessage(this.forgetButton, R.string.google_account_unavailable);
        }
    }

    // Shows a message on the view, shakes it, and restores the given text after three seconds
    private void showTempMessage(TextView textView, int resId) {
        textView.setText(R.string.unlock_recovery_unavailable);
        this.shake(textView);
        // Each call posts its own runnable, so several quick taps queue several restores, all
        // writing the same resId.
        this.handler.postDelayed(new DelayedTextRunnable(this, textView, resId), 3000);
    }

    /**
     * Compares the typed answer with the value from getUnlockQuestion using exact, case-sensitive
     * String.equals; a match unlocks the same way a correct password does.
     */
    private void verifyConfirmInput() {
        String input = this.confirmInput.getText().toString();
        if(!TextUtils.isEmpty(input)) {
            String password = this.diyPreferences.getUnlockQuestion();
            if(!password.equals(input)) {
                this.inputErrorText.setText(R.string.unlock_wrong_answer);
            }
            else {
                this.unlock();
                this.startSetPassword();
            }
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if(this.contentView != null) {
            this.contentView.setPadding(left, top, right, bottom);
        }
    }

    public void setEnterViewVisibility(int visibility) {
        if(this.enterHintText != null) {
            this.enterHintText.setVisibility(visibility);
        }
    }

    /**
     * The recovery paths use this to hide the main content while a recovery layout is showing.
     */
    public void setViewVisibility(int visibility) {
        if(this.contentView != null) {
            this.contentView.setVisibility(visibility);
        }
    }

    public void setShowForgetPassword(boolean show) {
        this.showForgetPassword = show;
    }

    /**
     * Swaps the workspace screens found at values 1 and 2 of getScreenOrder; it does nothing when
     * workspace is null.
     */
    protected void switchScreen() {
        if(this.workspace != null) {
            this.workspace.switchScreens(this.workspace.getScreenOrder().indexOfValue(1), this.workspace.getScreenOrder().indexOfValue(2));
        }
    }
}

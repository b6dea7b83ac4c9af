/*
 * Handles a digit or picture passcode, either setting a new code with a confirm step or checking
 * an entered code. In setup mode every key goes to handleSetupInput, a PasswordStage state
 * machine. It fills firstInput and then confirmInput up to digitCount characters and shows the
 * confirm button when the two match. In verify mode keys build input, and onInputComplete or
 * onTextCleared check it against PasswordStore or a time passcode. After a successful check,
 * loadWallpaper chooses how the activity ends. A key value of "Cancel" always deletes the last
 * character, and updateDigits redraws one dot per expected character.
 */
package com.calnozo.locker.activity.password;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnozo.locker.R;
import com.calnozo.locker.activity.BlurWallpaperActivity;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.PasswordStore;
import com.calnozo.locker.utils.ToastUtils;
import com.calnozo.locker.utils.UnlockStyleUtils;
import com.calnozo.locker.ui.ColorDotView;
import com.calnozo.locker.ui.LockPictureView;
import com.calnozo.locker.ui.TextListener;
import com.calnozo.locker.ui.ZTBottomBtns;
import com.calnozo.locker.ztui.lockstyle.LockNumberDemo;
import com.calnozo.locker.ztui.lockstyle.LockStyleListener;

public class LockNumberPasswordActivity extends BlurWallpaperActivity implements View.OnClickListener, TextListener, LockStyleListener {

    /**
     * Holds the code typed in verify mode. It is cleared when it grows longer than digitCount, and
     * a failed check schedules a clear task.
     */
    String input = "";
    /**
     * The initial true is always replaced in onCreate by the TIME_PASSCODE preference, which
     * defaults to false.
     */
    private boolean timePasscode = true;
    private PasswordStage state = PasswordStage.NONE;
    private LockNumberDemo numberDemo;
    private LockPictureView pictureView;
    private Handler handler = new Handler();
    private PasswordStore passwordStore;
    /*
        add style:input num dot
     */
    LinearLayout digitContainer;
    private int digitColor;
    /**
     * Sets the expected code length, the number of dots and the length both input views accept. It
     * comes from UNLOCK_PASSWORD_DIGIT, or from lockerSettings.digitCount when
     * CHANGE_PASSWORD_DIGIT is set.
     */
    private int digitCount;

    private String firstInput = "";
    /**
     * True after a character is appended and false after a "Cancel" deletion. updateDigits pulses
     * the last filled dot only when this is true, so deletions do not animate.
     */
    private boolean hasDigitInput;
    String confirmInput = "";
    private boolean verifyPassword;
    private boolean appVerifyPassword;
    private boolean closeDiyLocker;
    private boolean changePasswordDigit;
    private boolean passwordSetTitle;
    private View cancelBtn, positiveBtn;
    private int verifyType;
    TextView tipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_number_password);
        Intent it = getIntent();
        setTranslucentStatusBar(true);

        // This value is read before the extras so that CHANGE_PASSWORD_DIGIT can replace it
        // further down.
        digitCount = configStore.getInt("UNLOCK_PASSWORD_DIGIT");
        if (it != null) {
            verifyPassword = it.getBooleanExtra("verify_password", false);
            appVerifyPassword = it.getBooleanExtra("app_verify_password", false);
            closeDiyLocker = it.getBooleanExtra("CLOSE_DIYLOCKER", false);
            changePasswordDigit = it.getBooleanExtra("CHANGE_PASSWORD_DIGIT", false);
            passwordSetTitle = it.getBooleanExtra("PASSWORD_SET_TITLE", false);
            verifyType = it.getIntExtra("VERIFY_TYPE", 1);
        }
        if (changePasswordDigit) {
            // While the digit count is being changed, the pending length in lockerSettings is
            // used. It is written to configStore only when the new code is confirmed.
            digitCount = lockerSettings.digitCount;
        }
        passwordStore = new PasswordStore(getApplicationContext());
        // When TIME_PASSCODE is set, a code accepted by AppUtils.checkTimePasscode also passes
        // verification.
        timePasscode = prefs.getBoolean("TIME_PASSCODE", false);
        digitColor = getApplicationContext().getResources().getColor(R.color.number_password_digit);

        digitContainer = (LinearLayout) findViewById(R.id.lock_input_digit_container);
        // Adds one ColorDotView per digit in order, so child i is dot i. For example, a count of 4
        // gives children 0 to 3, which updateDigits reads back by index.
        for (int i = 0, index = 0; i < digitCount; i++) {
            ColorDotView digitView = new ColorDotView(this);
            digitContainer.addView(digitView, index++);
        }

        pictureView = (LockPictureView) findViewById(R.id.plv_lock_picture);
        pictureView.setOnPictureListener(this);
        pictureView.setPasswordDigit(digitCount);

        numberDemo = (LockNumberDemo) findViewById(R.id.cld_demo);
        numberDemo.setOnDigitListener(this);
        numberDemo.setPasswordDigit(digitCount);

        ZTBottomBtns btns = (ZTBottomBtns) findViewById(R.id.ninePasswordSetBottomBtns);
        btns.setPositiveBtnClickListener(this);
        btns.setCancelBtnClickListener(this);

        positiveBtn = btns.getPositiviBtn();
        cancelBtn = btns.getCancelBtn();

        tipView = (TextView) findViewById(R.id.tv_numberPsd_state);

        // Verify mode shows no bottom buttons, so only a correct code or the back stack can end
        // the screen.
        if (verifyPassword) {
            positiveBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
            // Verify mode takes the stored style. Setup mode uses the style currently held in
            // lockerSettings.
            applyStyle(configStore.getInt("UNLOCK_STYLE"));
        } else {
            if (passwordSetTitle) {
                setTitle(R.string.title_set_password);
            }
            applyStyle(lockerSettings.unlockStyle);
        }
        // This call runs in both modes. With state NONE and firstInput empty, it hides the confirm
        // button, moves to NeedToInput and sets the tip for the mode.
        handleSetupInput(null);
        updateDigits(0);
    }

    // styles 3, 5 and 8 use the picture view, any other style the number pad
    private void applyStyle(int style) {
        if (style == 3) {
            digitColor = lockerSettings.pictureFontColor;
            pictureView.setVisibility(View.VISIBLE);
            pictureView.setPictureStyle(3, 0.8f, prefs.getFloat("PICTURE_PICTURE_SCALE", 1f), digitColor, true);
        } else if (style == 5) {
            digitColor = lockerSettings.fontColor;
            pictureView.setVisibility(View.VISIBLE);
            pictureView.setPictureStyle(5, 0.8f, prefs.getFloat("LPICTURE_PICTURE_SCALE", 1f), digitColor, true);
        } else if (style == 8) {
            digitColor = lockerSettings.circleFontColor;
            pictureView.setVisibility(View.VISIBLE);
            pictureView.setPictureStyle(8, 0.8f, prefs.getFloat("CIRCLE_PICTURE_SCALE", 1f), digitColor, true);
        } else {
            digitColor = lockerSettings.digitColor;
            numberDemo.setMyView(1.0f);
            numberDemo.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void setupToolbar() {
        //don't setup toolbar
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_btn_cancel:
                // Both buffers are emptied and the state returns to NONE. handleSetupInput(null)
                // then moves to NeedToInput with the "enter new" or "enter current" tip.
                firstInput = "";
                confirmInput = "";
                state = PasswordStage.NONE;//regain the init stage
                updateDigits(0);
                handleSetupInput(null);
                break;
            case R.id.bottom_btn_positive:
                // The confirm button appears only after firstInput matched confirmInput.
                // The held password is overwritten even when empty, but an empty value is not
                // saved.
                lockerSettings.setPassword(firstInput);
                if (!TextUtils.isEmpty(lockerSettings.getPassword())) {
                    passwordStore.savePassword(lockerSettings.getPassword());
                }
                // UNLOCK_PASSWORD_DIGIT is changed only here, together with saving the newly
                // confirmed code.
                if (changePasswordDigit) {
                    configStore.putInt("UNLOCK_PASSWORD_DIGIT", lockerSettings.digitCount);
                }
                if (passwordSetTitle) {
                    ToastUtils.showToastResId(this, R.string.toast_password_saved);
                }
                setResult(RESULT_OK, getIntent());
                finish();
                break;
        }
    }

    /*
        mark the first @digitCount dots as entered
     */
    void updateDigits(int digitCount) {
        for (int i = 0; i < this.digitCount; i++) {
            ColorDotView digitView = (ColorDotView) digitContainer.getChildAt(i);
            digitView.setFontColor(digitColor);
            if (i < digitCount) {
                digitView.setmHasPut(true);
                // When the argument is 0, the index digitCount - 1 is -1, which no dot has, so
                // nothing pulses.
                if (i == digitCount - 1 && hasDigitInput) {//animation
                    digitView.pulse();
                }
            } else {
                digitView.setmHasPut(false);
            }
        }
    }

    //LockView callback
    @Override
    public void onDigitEntered(String btnOrPointKey) {
        if (verifyPassword) {
            if (!TextUtils.isEmpty(btnOrPointKey)) {
                if ("Cancel".equals(btnOrPointKey)) {
                    hasDigitInput = false;
                    if (input.length() > 0) {
                        input = input.substring(0, input.length() - 1);
                    } else {
                        input = "";
                    }
                } else {
                    hasDigitInput = true;
                    input += btnOrPointKey;
                }
            }
            updateDigits(input.length());
        } else {
            handleSetupInput(btnOrPointKey);
        }
    }


    //verify the input once all digits are entered
    @Override
    public void onInputComplete() {
        // Only an exact-length input is checked. For example, with digitCount 4, "1234" is
        // verified, "12345" is wiped at once, and "123" is left alone. A failed check posts
        // ClearInputTask after 250 ms instead of clearing at once.
        if (input.length() == digitCount) {
            // A time passcode is tried only when the stored code does not match and the
            // TIME_PASSCODE preference is on.
            if (passwordStore.verify(input) || (timePasscode && AppUtils.checkTimePasscode(this, input))) {
                loadWallpaper();
            } else {
                handler.postDelayed(new ClearInputTask(this), 250);
            }
        } else if (input.length() > digitCount) {
            input = "";
            updateDigits(0);
        }
    }

    /**
     * Receives one key per call, or null for the opening and cancel steps, and moves the setup
     * state machine forward.
     */
    private void handleSetupInput(String btnOrPointKey) {
        if (state == PasswordStage.NONE) {
            if (btnOrPointKey == null) {
                positiveBtn.setVisibility(View.GONE);
            } else {
                cancelBtn.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(firstInput)) {
                state = PasswordStage.NeedToInput;
                if (verifyPassword) {
                    tipView.setText(R.string.number_tip_enter_current);
                } else {
                    tipView.setText(R.string.number_tip_enter_new);
                }
            }
        } else if (state == PasswordStage.NeedToInput) {
            //stage 1
            if (!TextUtils.isEmpty(btnOrPointKey)) {
                if ("Cancel".equals(btnOrPointKey)) {
                    hasDigitInput = false;
                    if (firstInput.length() > 0) {
                        firstInput = firstInput.substring(0, firstInput.length() - 1);
                    } else {
                        firstInput = "";
                    }
                } else {
                    hasDigitInput = true;
                    firstInput += btnOrPointKey;
                }
            }
            updateDigits(firstInput.length());
            // Reaching digitCount switches to the confirm stage and hides cancel.
            // ResetCountTask then runs after 250 ms.
            if (firstInput.length() == digitCount) {
                cancelBtn.setVisibility(View.INVISIBLE);
                state = PasswordStage.NeedToConfirm;
                tipView.setText(R.string.number_tip_confirm);
                handler.postDelayed(new ResetCountTask(this), 250);
            } else {
                updateDigits(firstInput.length());
            }
        } else if (state == PasswordStage.NeedToConfirm) {
            //stage 2
            if (!TextUtils.isEmpty(btnOrPointKey)) {
                if ("Cancel".equals(btnOrPointKey)) {
                    hasDigitInput = false;
                    if (confirmInput.length() > 0) {
                        confirmInput = confirmInput.substring(0, confirmInput.length() - 1);
                    } else {
                        confirmInput = "";
                    }
                } else {
                    hasDigitInput = true;
                    confirmInput += btnOrPointKey;
                }
            }

            // Nothing is compared until confirmInput reaches digitCount. On a mismatch,
            // ResetTextTask runs after 250 ms.
            if (confirmInput.length() == digitCount) {
                // On a match the state becomes Over and all dots are shown filled, so the next key
                // restarts setup unless the confirm button is pressed first. A mismatch leaves the
                // state at NeedToConfirm and schedules ResetTextTask.
                if (firstInput.equals(confirmInput)) {//show success and wait save !
                    state = PasswordStage.Over;
                    cancelBtn.setVisibility(View.VISIBLE);
                    positiveBtn.setVisibility(View.VISIBLE);//show the positve btn
                    tipView.setText(R.string.number_tip_confirmed);
                    updateDigits(digitCount);
                } else {
                    handler.postDelayed(new ResetTextTask(this), 250);
                }
            } else {
                // Cancel becomes visible again once confirmation has begun, after it was hidden
                // when the first entry was completed.
                cancelBtn.setVisibility(View.VISIBLE);
                updateDigits(confirmInput.length());
            }

        } else if (state == PasswordStage.Over) {
            //stage over
            positiveBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.VISIBLE);
            firstInput = "";//clear
            confirmInput = "";
            state = PasswordStage.NeedToInput;
            tipView.setText(R.string.number_tip_restart);
            updateDigits(0);
        }
    }

    //callback of LockView
    @Override
    public void onTextEntered(String btnKey) {
        if (verifyPassword) {
            if (!TextUtils.isEmpty(btnKey)) {
                if ("Cancel".equals(btnKey)) {
                    hasDigitInput = false;
                    if (input.length() > 0) {
                        input = input.substring(0, input.length() - 1);
                    } else {
                        input = "";
                    }
                } else {
                    hasDigitInput = true;
                    input += btnKey;
                }
            }
            updateDigits(input.length());
        } else {
            handleSetupInput(btnKey);
        }
    }

    @Override
    public void onTextCleared(String matchedString) {
        // Same check as onInputComplete, except that a failed attempt is reset by
        // ClearInputRetryTask.
        if (input.length() == digitCount) {
            if (passwordStore.verify(input) || (timePasscode && AppUtils.checkTimePasscode(this, input))) {
                loadWallpaper();
            } else {
                handler.postDelayed(new ClearInputRetryTask(this), 250);
            }
        } else if (input.length() > digitCount) {
            input = "";
            updateDigits(0);
        }
    }

    /**
     * Picks how a successful check ends. A none style finishes with RESULT_OK. appVerifyPassword
     * launches the style's own activity with request code 1. closeDiyLocker returns the launching
     * intent with RESULT_OK. Any other case opens the action screen for verifyType and finishes.
     */
    private void loadWallpaper() {
        if (UnlockStyleUtils.isNoneStyle(lockerSettings.unlockStyle)) {
            setResult(RESULT_OK);
            finish();
        } else if (appVerifyPassword) {
            Intent intent = UnlockStyleUtils.getStyleIntent(this, lockerSettings.unlockStyle);
            if (intent != null) {
                startActivityForResult(intent, 1);
            } else {
                // When the style has no activity, this activity's own intent is launched again.
                // Its result arrives in onActivityResult like any other.
                startActivityForResult(getIntent(), 1);
            }
        } else {
            if (closeDiyLocker) {
                super.setResult(RESULT_OK, getIntent());
                finish();
            } else {
                openActionScreen(verifyType);
                finish();
            }
        }
    }

    /**
     * Receives the result of request 1 from loadWallpaper. RESULT_OK is passed on, and any other
     * code finishes without calling setResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else {
            finish();
        }
    }
}

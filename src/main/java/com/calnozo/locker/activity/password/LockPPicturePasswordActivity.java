/*
 * Runs a picture-pattern screen in which the user draws a pattern on a LockPatternPictureView,
 * draws it again to confirm, and saves it once both drawings match. updateStatus steps through
 * SetupStage: NONE, NeedToInput, NeedToConfirm, and then Over or Retry. The first drawing is kept
 * as a string in firstPattern, and each later drawing is compared against that string. Cancel
 * resets firstPattern and the stage and replays the opening step. Confirm converts firstPattern
 * back to cells, sets them on lockerSettings and persists them with PasswordStore.
 */
package com.calnozo.locker.activity.password;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calnozo.locker.R;
import com.calnozo.locker.activity.BlurWallpaperActivity;
import com.calnozo.locker.utils.PasswordStore;
import com.calnozo.locker.utils.PatternCell;
import com.calnozo.locker.utils.ToastUtils;
import com.calnozo.locker.ui.LockPatternPictureView;
import com.calnozo.locker.ui.ShakeResult;
import com.calnozo.locker.ui.ZTBottomBtns;

import java.util.List;

public class LockPPicturePasswordActivity extends BlurWallpaperActivity implements View.OnClickListener {

    Handler handler = new Handler();
    LockPatternPictureView pictureView;
    /**
     * Starting at NONE lets the updateStatus(null) call at the end of onCreate move the screen to
     * NeedToInput and show the first tip.
     */
    private SetupStage state = SetupStage.NONE;
    private View cancelBtn, positiveBtn;
    private TextView tipView;

    /**
     * Null means no first drawing has been taken yet. It is set in the NeedToInput stage and
     * cleared by cancel and by the restart after Over.
     */
    private String firstPattern;//pattern save first
    boolean verifyPassword, appVerifyPassword, closeDiyLocker;
    private boolean passwordSetTitle;
    PasswordStore passwordStore;
    int verifyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_ppicture_password);
        Intent it = getIntent();
        setTranslucentStatusBar(true);
        if (it != null) {
            // The flags default to false. verify_password hides both bottom buttons and selects
            // the "enter current" tip instead of "enter new".
            verifyPassword = it.getBooleanExtra("verify_password", false);
            appVerifyPassword = it.getBooleanExtra("app_verify_password", false);
            closeDiyLocker = it.getBooleanExtra("CLOSE_DIYLOCKER", false);
            passwordSetTitle = it.getBooleanExtra("PASSWORD_SET_TITLE", false);
            verifyType = it.getIntExtra("VERIFY_TYPE", 1);
        }
        passwordStore = new PasswordStore(getApplicationContext());

        ZTBottomBtns btns = (ZTBottomBtns) findViewById(R.id.ninePasswordSetBottomBtns);
        btns.setPositiveBtnClickListener(this);
        btns.setCancelBtnClickListener(this);

        positiveBtn = btns.getPositiviBtn();
        cancelBtn = btns.getCancelBtn();

        pictureView = (LockPatternPictureView) findViewById(R.id.password_input_view);
        tipView = (TextView) findViewById(R.id.password_tip_text);

        if (verifyPassword) {
            positiveBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        } else {
            if (passwordSetTitle) {
                setTitle(R.string.title_set_password);
            }
        }
        // The view is configured at 0.7f with a scale from PPICTURE_PICTURE_SCALE, which defaults
        // to 1f when the preference is absent.
        pictureView.configure(0.7f, prefs.getFloat("PPICTURE_PICTURE_SCALE", 1f), true);
        pictureView.setOnPatternListener(new PatternVerifyCallback(this));

        updateStatus(null);
    }

    @Override
    protected void setupToolbar() {
        //don't setup toolbar
    }

    /**
     * Each call advances the confirm flow by one step. The pattern argument is read only in the
     * NeedToInput, NeedToConfirm and Retry stages.
     */
    void updateStatus(List<PatternCell> pattern) {
        if (state == SetupStage.NONE) {
            //stage 0
            if (pattern == null) {
                positiveBtn.setVisibility(View.GONE);
            } else {
                cancelBtn.setVisibility(View.VISIBLE);
            }

            // Both callers shown here null out firstPattern first, so the stage always leaves NONE
            // here.
            if (firstPattern == null) {
                state = SetupStage.NeedToInput;
                if (verifyPassword) {
                    tipView.setText(R.string.pattern_tip_enter_current);
                } else {
                    tipView.setText(R.string.pattern_tip_enter_new);
                }
                pictureView.reset();
            }
        } else if (state == SetupStage.NeedToInput) {
            //stage 1
            cancelBtn.setVisibility(View.INVISIBLE);
            firstPattern = PasswordStore.patternToString(pattern);
            tipView.setText(R.string.pattern_tip_confirm);
            state = SetupStage.NeedToConfirm;

        } else if (state == SetupStage.NeedToConfirm) {
            //stage 2-1
            String stringPattern = PasswordStore.patternToString(pattern);
            // TextUtils.equals matches two null strings or two strings with the same characters.
            if (TextUtils.equals(firstPattern, stringPattern)) {
                cancelBtn.setVisibility(View.VISIBLE);
                positiveBtn.setVisibility(View.VISIBLE);//show the positve btn
                tipView.setText(R.string.pattern_tip_confirmed);
                state = SetupStage.Over;
            } else {
                cancelBtn.setVisibility(View.VISIBLE);
                tipView.setText(R.string.password_mismatch_retry);
                state = SetupStage.Retry;
                // ShakeResult.Wrong is shown only on the first mismatch. Later mismatches in Retry
                // only reset the tip.
                pictureView.setDisplayMode(ShakeResult.Wrong);
            }
        } else if (state == SetupStage.Retry) {
            //stage 2-2
            String stringPattern = PasswordStore.patternToString(pattern);
            if (TextUtils.equals(firstPattern, stringPattern)) {
                cancelBtn.setVisibility(View.VISIBLE);
                positiveBtn.setVisibility(View.VISIBLE);//show the positve btn
                tipView.setText(R.string.pattern_tip_confirmed);
                state = SetupStage.Over;
            } else {
                cancelBtn.setVisibility(View.VISIBLE);
                tipView.setText(R.string.password_mismatch_retry);
                state = SetupStage.Retry;
            }
        } else if (state == SetupStage.Over) {
            //stage over
            positiveBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.VISIBLE);
            firstPattern = null;


            state = SetupStage.NeedToInput;
            tipView.setText(R.string.pattern_tip_restart);
            pictureView.reset();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_btn_cancel:
                // firstPattern must be cleared before updateStatus runs. Otherwise the NONE branch
                // would keep the stage at NONE and leave the old tip.
                firstPattern = null;

                state = SetupStage.NONE;//regain the init stage
                updateStatus(null);

                break;
            case R.id.bottom_btn_positive:
                // Reached only after a match, so firstPattern is set. It is saved only when
                // lockerSettings returns a non-null pattern.
                lockerSettings.setPassword(PasswordStore.stringToPattern(firstPattern));
                if (lockerSettings.getPassword() != null) {
                    passwordStore.savePattern(lockerSettings.getPassword());
                }
                if (passwordSetTitle) {
                    ToastUtils.showToastResId(this, R.string.toast_password_saved);
                }
                // The launching intent is returned to the caller with RESULT_OK.
                super.setResult(RESULT_OK, getIntent());
                finish();
                break;
        }
    }


    /**
     * RESULT_OK from a child activity is passed on as this activity's result. Any other code
     * finishes without calling setResult.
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

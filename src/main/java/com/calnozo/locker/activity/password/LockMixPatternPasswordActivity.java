/*
 * Runs a pattern-drawing screen in which the user draws a pattern, draws it again to confirm, and
 * saves it with the confirm button once both drawings match. updateStatus is a state machine over
 * ConfirmInputState. It moves from NONE to NeedToInput, then to NeedToConfirm, then to either Over
 * or Retry. The first drawing is kept as a string in firstPattern, and each later drawing is
 * compared against that string. The cancel button clears firstPattern and the state and replays
 * the opening step. The confirm button turns firstPattern back into cells, passes them to
 * lockerSettings and persists the result through PasswordStore.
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
import com.calnozo.locker.ui.LockMixPatternView;
import com.calnozo.locker.ui.UnlockResult;
import com.calnozo.locker.ui.ZTBottomBtns;

import java.util.List;

public class LockMixPatternPasswordActivity extends BlurWallpaperActivity implements View.OnClickListener{

    Handler handler = new Handler();
    LockMixPatternView patternView;
    /**
     * Starting at NONE lets the updateStatus(null) call at the end of onCreate move the screen to
     * NeedToInput and show the first tip.
     */
    private ConfirmInputState state = ConfirmInputState.NONE;
    private View cancelBtn, positiveBtn;
    private TextView tipView;

    /**
     * Null means no first drawing has been recorded yet. It is set in the NeedToInput stage and
     * cleared by cancel and by the restart after Over.
     */
    private String firstPattern;//pattern save first
    boolean verifyPassword;
    boolean appVerifyPassword;
    boolean closeDiyLocker;
    private boolean passwordSetTitle;
    int verifyType;
    PasswordStore passwordStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_mix_pattern_password);
        Intent it = getIntent();
        setTranslucentStatusBar(true);
        if (it != null) {
            // Every flag defaults to false when the extra is absent. verify_password hides both
            // bottom buttons and switches the first tip to the "enter current" text.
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

        patternView = (LockMixPatternView) findViewById(R.id.password_input_view);
        tipView = (TextView) findViewById(R.id.password_tip_text);

        if (verifyPassword) {
            positiveBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        } else {
            if (passwordSetTitle) {
                setTitle(R.string.title_set_password);
            }
        }
        //init patternView
        patternView.loadBitmaps(1f);
        patternView.invalidate();
        patternView.setOnPatternListener(new PatternVerifyListener(this));

        // With state NONE and firstPattern null, this call hides the confirm button, advances to
        // NeedToInput, picks the tip for the mode and resets the pattern view.
        updateStatus(null);
    }
    @Override
    protected void setupToolbar() {
        //don't setup toolbar
    }

    /**
     * Advances the confirm flow by one step for each call, using the drawn cells as input. Only
     * the NeedToInput, NeedToConfirm and Retry stages read pattern, and the Over stage ignores it.
     */
    void updateStatus(List<PatternCell> pattern) {
        if (state == ConfirmInputState.NONE) {
            //stage 0
            if (pattern == null) {
                positiveBtn.setVisibility(View.GONE);
            } else {
                cancelBtn.setVisibility(View.VISIBLE);
            }

            // Both callers shown here clear firstPattern before reaching this stage, so this
            // branch runs and the state leaves NONE.
            if (firstPattern == null) {
                state = ConfirmInputState.NeedToInput;
                if (verifyPassword) {
                    tipView.setText(R.string.pattern_tip_enter_current);
                } else {
                    tipView.setText(R.string.pattern_tip_enter_new);
                }
                patternView.reset();
            }
        } else if (state == ConfirmInputState.NeedToInput){
            //stage 1
            cancelBtn.setVisibility(View.INVISIBLE);
            // Storing the drawing as a string lets later drawings be matched by plain string
            // equality instead of by comparing cell lists.
            firstPattern = PasswordStore.patternToString(pattern);
            tipView.setText(R.string.pattern_tip_confirm);
            state = ConfirmInputState.NeedToConfirm;

        } else if (state == ConfirmInputState.NeedToConfirm) {
            //stage 2-1
            String stringPattern = PasswordStore.patternToString(pattern);
            // TextUtils.equals returns true when both strings are null or when they have the same
            // characters.
            if (TextUtils.equals(firstPattern, stringPattern)) {
                cancelBtn.setVisibility(View.VISIBLE);
                positiveBtn.setVisibility(View.VISIBLE);//show the positve btn
                tipView.setText(R.string.pattern_tip_confirmed);
                state = ConfirmInputState.Over;
            } else {
                cancelBtn.setVisibility(View.VISIBLE);
                tipView.setText(R.string.password_mismatch_retry);
                state = ConfirmInputState.Retry;
                // The Wrong display mode is set only on the first mismatch. In the Retry stage,
                // further mismatches only reset the tip text.
                patternView.setDisplayMode(UnlockResult.Wrong);
            }
        } else if (state == ConfirmInputState.Retry) {
            //stage 2-2
            String stringPattern = PasswordStore.patternToString(pattern);
            if (TextUtils.equals(firstPattern, stringPattern)) {
                cancelBtn.setVisibility(View.VISIBLE);
                positiveBtn.setVisibility(View.VISIBLE);//show the positve btn
                tipView.setText(R.string.pattern_tip_confirmed);
                state = ConfirmInputState.Over;
            } else {
                cancelBtn.setVisibility(View.VISIBLE);
                tipView.setText(R.string.password_mismatch_retry);
                state = ConfirmInputState.Retry;
            }
        } else if (state == ConfirmInputState.Over) {
            //stage over
            positiveBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.VISIBLE);
            firstPattern = null;

            state = ConfirmInputState.NeedToInput;
            tipView.setText(R.string.pattern_tip_restart);
            patternView.reset();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_btn_cancel:
                // firstPattern must be cleared before updateStatus runs. If it were not, the NONE
                // branch would keep the state at NONE and the tip would not be reset.
                firstPattern = null;
                state = ConfirmInputState.NONE;//regain the init stage
                updateStatus(null);

                break;
            case R.id.bottom_btn_positive:
                // The confirm button is visible only after a match, so firstPattern is set here.
                // The pattern is stored only when lockerSettings hands back a non-null value.
                lockerSettings.setPassword(PasswordStore.stringToPattern(firstPattern));
                if (lockerSettings.getPassword() != null) {
                    passwordStore.savePattern(lockerSettings.getPassword());
                }
                if (passwordSetTitle) {
                    ToastUtils.showToastResId(this, R.string.toast_password_saved);
                }
                // The intent that launched this activity is returned with RESULT_OK to the caller.
                super.setResult(RESULT_OK, getIntent());
                finish();
                break;
        }
    }


    /**
     * RESULT_OK from a child activity is passed on as this activity's result. Any other result
     * code finishes the activity without calling setResult.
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

/*
 * Lets the user pick a numeric password length of four to eight digits, then opens the
 * password-setting screen for the current unlock style. onCreate captures the unlock style once
 * and wires the five choices to onClick, which funnels each into selectDigitCount; that method
 * writes the count into lockerSettings before building the next screen's intent.
 */
package com.calnozo.locker.activity.password;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.appcompat.R;
import android.view.View;

import com.calnozo.locker.activity.BaseActivity2;
import com.calnozo.locker.utils.UnlockStyleUtils;

public class ComplexPasswordActivity 
  extends BaseActivity2 
  implements View.OnClickListener{
    
  private int passwordMode;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complex_password);
        // Read once here, so a change to the unlock style while this screen is open is not picked
        // up.
        passwordMode = lockerSettings.unlockStyle;
        findViewById(R.id.digit_count_4).setOnClickListener(this);
        findViewById(R.id.digit_count_5).setOnClickListener(this);
        findViewById(R.id.digit_count_6).setOnClickListener(this);
        findViewById(R.id.digit_count_7).setOnClickListener(this);
        findViewById(R.id.digit_count_8).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.digit_count_4:
            selectDigitCount(4);
            break;
        case R.id.digit_count_5:
            selectDigitCount(5);
            break;
        case R.id.digit_count_6:
            selectDigitCount(6);
            break;
        case R.id.digit_count_7:
            selectDigitCount(7);
            break;
        case R.id.digit_count_8:
            selectDigitCount(8);
            break;
        default:
            break;
        }
    }

    /**
     * Stores the count first, then starts the setter screen for the captured style with the two
     * flag extras. When getPasswordIntent returns null, no screen opens and no result is set, so
     * the default result stands; either way this screen finishes.
     */
    private void selectDigitCount(int digitCount) {
        lockerSettings.digitCount = digitCount;
        Intent intent = UnlockStyleUtils.getPasswordIntent(this, passwordMode);
        if (intent != null) {
            intent.putExtra("CHANGE_PASSWORD_DIGIT", true);
            intent.putExtra("PASSWORD_SET_TITLE", true);
            startActivity(intent);
            setResult(RESULT_OK);
        }
        finish();
    }
}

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
        passwordMode = lockerSettings.unlockStyle;
        findViewById(2131689627).setOnClickListener(this);
        findViewById(2131689628).setOnClickListener(this);
        findViewById(2131689629).setOnClickListener(this);
        findViewById(2131689630).setOnClickListener(this);
        findViewById(2131689631).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case 2131689627:
            selectDigitCount(4);
            break;
        case 2131689628:
            selectDigitCount(5);
            break;
        case 2131689629:
            selectDigitCount(6);
            break;
        case 2131689630:
            selectDigitCount(7);
            break;
        case 2131689631:
            selectDigitCount(8);
            break;
        default:
            break;
        }
    }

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

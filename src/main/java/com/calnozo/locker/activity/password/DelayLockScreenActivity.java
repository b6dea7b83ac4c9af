/*
 * Lets the user choose how long the lock screen waits before asking for the password: none, or 15,
 * 25, 35, 45 or 60 seconds. Each option stores its delay in milliseconds and closes the screen
 * with RESULT_OK. On the first visit only, an explanatory dialog is scheduled through a Handler
 * half a second after onCreate, and the first-visit flag is cleared at once.
 */
package com.calnozo.locker.activity.password;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.appcompat.R;
import android.view.View;
import android.widget.Button;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.activity.BaseActivity2;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.utils.TimeUtils;

public class DelayLockScreenActivity 
    extends BaseActivity2
    implements View.OnClickListener{
    
    private PreferenceStore prefs3;
    /**
     * Created in the constructor, so it posts to the looper of the thread that instantiates the
     * activity, which is the main thread for normal launches.
     */
    private Handler handler;

    public DelayLockScreenActivity()
    {
        handler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delay_lock_screen);
        prefs3 = new PreferenceStore(LockerApplication.getInstance());
        findViewById(R.id.delay_option_none).setOnClickListener(this);
        findViewById(R.id.delay_option_15s).setOnClickListener(this);
        findViewById(R.id.delay_option_25s).setOnClickListener(this);
        findViewById(R.id.delay_option_35s).setOnClickListener(this);
        findViewById(R.id.delay_option_45s).setOnClickListener(this);
        findViewById(R.id.delay_option_60s).setOnClickListener(this);
        // DELAY_LOCKSCREEN_FIRST defaults to true, so the hint is scheduled on the first visit;
        // the flag is cleared right away, so the hint is not scheduled again even if the screen
        // closes before the 500 ms delay ends.
        if (prefs3.getBoolean("DELAY_LOCKSCREEN_FIRST", true))
        {
            handler.postDelayed(new ShowDelayHintTask(this), 500L);
            prefs3.putBoolean("DELAY_LOCKSCREEN_FIRST", false);
        }
    }

    /**
     * Shows the delay explanation with highlighted text in a dialog that cannot be cancelled, so
     * only its OK button closes it. Skipped when the activity is finishing, which covers the
     * delayed task firing after an option was already chosen.
     */
    final void showDelayHintDialog() {
        if (!isFinishing()) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
            int titleView = R.string.dialog_title_notice;
            builder.setTitle(titleView);
            int title = R.string.delay_hint_message;
            int highlightColor = R.color.dialog_highlight_text;
            builder.setMessage(TimeUtils.getColoredText(this, title, highlightColor));
            int itemId = R.string.option_ok;
            builder.setPositiveButton(itemId, new DelayOptionListener(this));
            builder.setCancelable(false);
            android.support.v7.app.AlertDialog alertDialog = builder.show();
            // -1 is DialogInterface.BUTTON_POSITIVE; the button only exists after show(), which is
            // why it is recoloured afterwards.
            int buttonId = -1;
            Button btOk = alertDialog.getButton(buttonId);
            int buttonColor = R.color.dialog_button_positive;
            int color = getResources().getColor(buttonColor);
            btOk.setTextColor(color);
        }
    }

    @Override
    public void onClick(View v){
        // Delays are in milliseconds, e.g. the 15 second option stores 15000; an unknown id stores
        // nothing and leaves the screen open.
        long delayTime;
        switch (v.getId()) {

        case R.id.delay_option_none:
            delayTime  = 0L;
            setDelayTime(delayTime);
            break;

        case R.id.delay_option_15s:
            delayTime = 15000L;
            setDelayTime(delayTime);
            break;

        case R.id.delay_option_25s:
            delayTime = 25000L;
            setDelayTime(delayTime);
            break;

        case R.id.delay_option_35s:
            delayTime = 35000L;
            setDelayTime(delayTime);
            break;

        case R.id.delay_option_45s:
           delayTime = 45000L;
           setDelayTime(delayTime);
           break;

        case R.id.delay_option_60s:
           delayTime = 60000L;
           setDelayTime(delayTime);
           break;

        default:
           break;
        }
    }

    /**
     * Writes under the key exactly as spelled, including its trailing space, so any reader must
     * use the same string. -1 is RESULT_OK.
     */
    private void setDelayTime(long delayTime2){
        PreferenceStore preferencestore = prefs3;
        String s = "DELAY_PASSWORD_TIME ";
        preferencestore.putLong(s, delayTime2);
        setResult(-1);
        finish();
    }
}

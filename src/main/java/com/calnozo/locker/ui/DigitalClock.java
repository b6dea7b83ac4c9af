/*
 * Shows the current time in a TextView styled from the stored colour, font and size. The text is
 * refreshed on each attach and through a receiver, registered only while attached, for the minute
 * tick and a screen on/off action. When digital unlock is enabled, updateDisplay also sends an
 * "update_time" broadcast with a morning, noon or evening greeting during the matching half hour.
 */
package com.calnozo.locker.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v7.appcompat.R;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.utils.AppConstants;
import com.calnozo.locker.utils.AppUtils;

import java.util.Calendar;

public class DigitalClock extends RelativeLayout {

    private Calendar calendar;
    private String timeFormat;
    private TextView timeView;
    boolean unlockSent;

    Context context;

    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler();

    private BroadcastReceiver timeReceiver;
    private Intent updateIntent;
    float textSize= 40f;
    boolean enabled= true;
    private int fontIndex;
    /**
     * Static and overwritten by every updateDisplay call, so all clocks share the last colour
     * used.
     */
    static int calendarColor = Color.BLUE;
    private PreferenceStore prefs;


    public DigitalClock(Context context) {
        this(context, null);
    }

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context= context.getApplicationContext();
        prefs= new PreferenceStore(context);
        calendarColor = prefs.getInt("PLUGIN_CALENDAR_COLOR", context.getResources().getColor(com.calnozo.locker.R.color.default_calendar_color));
        fontIndex= prefs.getInt("PLUGIN_CALENDAR_FONT", 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        timeView = (TextView) findViewById(com.calnozo.locker.R.id.calendar_time);

        Typeface typeface= Typeface.createFromAsset(context.getAssets(), AppConstants.fontFiles[0]);
        // Writes back the font index read in the constructor; applyFont then replaces the asset-0
        // typeface set just above.
        prefs.putInt("PLUGIN_CALENDAR_FONT", fontIndex);
        timeView.setTypeface(typeface);
        applyFont();

        calendar = Calendar.getInstance();
        // Chosen once here; a later change to the system 24-hour setting is not seen until the
        // view is inflated again.
        timeFormat = DateFormat.is24HourFormat(getContext()) ? "kk:mm" : "h:mm";
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The null check prevents a second registration when the view is attached again without a
        // detach.
        if(timeReceiver == null) {
            timeReceiver = new ScreenStateReceiver(this,this);
            IntentFilter timeFilter = new IntentFilter();
            timeFilter.addAction(Intent.ACTION_TIME_TICK);
            timeFilter.addAction("com.calnozo.locker.action.lcustome_scrren_on_off");
            context.registerReceiver(timeReceiver, timeFilter );
        }

        // Draws the time at once rather than waiting up to a minute for the next tick.
        this.updateDisplay(calendarColor, textSize);
    }



    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // To avoid resource leak, unregister BroadcastReceiver.
        if(timeReceiver != null)
            context.unregisterReceiver(timeReceiver);

        // Cleared so the next attach registers a fresh receiver.
        timeReceiver = null;
    }



    public void updateDisplay(int color, float fontSize) {
        this.calendarColor= color;
        this.textSize= fontSize;

        calendar.setTimeInMillis(System.currentTimeMillis());
        CharSequence timeString = DateFormat.format(timeFormat, calendar);

        int minute= calendar.get(Calendar.MINUTE);
        // HOUR_OF_DAY runs 0–23 whatever the display format, so the windows are 07:30–08:00,
        // 11:30–12:00 and 18:30–19:00, including the ending minute: 08:00 still greets, while
        // 08:01 falls through.
        int hour= calendar.get(Calendar.HOUR_OF_DAY);
        updateIntent= new Intent("update_time");

        if (AppUtils.isDigitalUnlockEnabled(context)) {
            if (
                    (hour== 7 && minute>= 30) ||
                    (hour== 8 && minute== 0)
               ) {
                sendUnlockBroadcast(getResources().getString(R.string.clock_greeting_morning));
            }
            else if (
                    (hour== 11 && minute>= 30) ||
                    (hour== 12 && minute== 0)
                    ) {
                sendUnlockBroadcast(getResources().getString(R.string.clock_greeting_noon));
            }
            else if (
                    (hour== 18 && minute>= 30) ||
                    (hour== 19 && minute== 0)
                    ){
                sendUnlockBroadcast(getResources().getString(R.string.clock_greeting_evening));
            }
            else
                prefs.putBoolean("DIGITAL_UNLOCK", false);
        }

        timeView.setTextSize(fontSize);
        timeView.setText(timeString);
        timeView.setTextColor(color);
    }

    public void setFontIndex(int fontIndex) {
        this.fontIndex= fontIndex;
        applyFont();
    }

    private void sendUnlockBroadcast(String text){
        // Sends at most once per view, since unlockSent is only ever set, and only while the
        // stored flag is false.
        if (!unlockSent && !prefs.getBoolean("DIGITAL_UNLOCK", false)) {
            unlockSent= true;

            updateIntent.putExtra("update_time", text);
            context.sendBroadcast(updateIntent);
        }
    }



    private void applyFont(){
        // Index 9 selects the default typeface; any other index must be valid for
        // AppConstants.fontFiles.
        if (fontIndex != 9) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), AppConstants.fontFiles[fontIndex]);
            timeView.setTypeface(typeface);
        }
        else
            timeView.setTypeface(null);
    }

}

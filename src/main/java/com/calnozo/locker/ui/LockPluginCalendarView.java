/*
 * Reads the colour once at inflation and writes the weekday and date both at inflation and
 * whenever the window becomes visible. Touch handling switches on the interactive flag.
 */
package com.calnozo.locker.ui;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnozo.locker.R;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.utils.AppUtils;

import java.util.Date;

/**
 * The calendar plugin of the lock screen: the clock, today's date and the battery line, in the
 * PLUGIN_CALENDAR_COLOR color. The date is written again each time the view is shown. A view that
 * is not interactive, as in the wallpaper previews, lets every touch pass to its parent.
 */
public class LockPluginCalendarView extends LinearLayout {
    private TextView dateView;
    private TextView batteryText;
    private boolean interactive = true;

    public LockPluginCalendarView(Context context) {
        super(context);
    }

    public LockPluginCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        dateView = (TextView) findViewById(R.id.calendar_date);
        batteryText = (TextView) findViewById(R.id.lock_plugin_battery_text);
        // The stored colour, or the resource default when none is stored, tints both the date and
        // the battery text.
        int color = new PreferenceStore(getContext()).getInt("PLUGIN_CALENDAR_COLOR",
                getResources().getColor(R.color.default_calendar_color));
        dateView.setTextColor(color);
        batteryText.setTextColor(color);
        updateDate();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Refreshing on each show keeps the date current when the view stays alive across
        // midnight.
        if (visibility == VISIBLE) {
            updateDate();
        }
    }

    private void updateDate() {
        Date now = new Date();
        // The weekday name from the EEEE pattern is joined by a comma to AppUtils.formatDate's
        // text for the same moment.
        dateView.setText(DateFormat.format("EEEE", now) + ", " + AppUtils.formatDate(getContext(), now));
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When not interactive, intercepting every event keeps the children from receiving any of
        // them.
        return !interactive || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when not interactive leaves the event unconsumed, so it goes up to the
        // parent.
        return interactive && super.onTouchEvent(event);
    }
}

/*
 * Turns a BatteryStatus into the view's visibility and a single line of text, which is found by id
 * after inflation.
 */
package com.calnozo.locker.ui;

import android.content.Context;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calnozo.locker.R;
import com.calnozo.locker.receiver.BatteryStatus;

/**
 * The battery line under the lock-screen calendar. It shows only while the phone is plugged in:
 * the charge level while charging, or "Charged" once full.
 */
public class LockPluginBatteryView extends FrameLayout {
    private TextView levelText;

    public LockPluginBatteryView(Context context) {
        super(context);
    }

    public LockPluginBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // setBatteryStatus relies on this lookup, so it must not be called before inflation
        // finishes.
        levelText = (TextView) findViewById(R.id.lock_plugin_battery_text);
    }

    public void setBatteryStatus(BatteryStatus status) {
        // A plug type of 0 means running on battery. A null status is treated the same way.
        if (status == null || status.plugType == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Level 100 counts as full even when the status still says charging. Otherwise a level
        // such as 57 is formatted into the charging string.
        if (status.status == BatteryManager.BATTERY_STATUS_FULL || status.level >= 100) {
            levelText.setText(R.string.battery_full);
        } else {
            levelText.setText(getResources().getString(R.string.battery_charging, status.level));
        }
    }
}

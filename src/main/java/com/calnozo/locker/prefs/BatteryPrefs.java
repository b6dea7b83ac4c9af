package com.calnozo.locker.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One shared instance over the "BatterySharedPref" file, for the battery monitor and the lock
 * screen manager. It keeps the application context, so no activity is held.
 */
public class BatteryPrefs {
    private static BatteryPrefs instance;
    private static final Object LOCK = new Object();
    private String prefName = "BatterySharedPref";
    private SharedPreferences prefs;

    private BatteryPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS);
    }

    public static BatteryPrefs getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new BatteryPrefs(context);
            }
            return instance;
        }
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }
}

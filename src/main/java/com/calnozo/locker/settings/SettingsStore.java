package com.calnozo.locker.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The locker's state and unlock settings, kept in "SettingsSharedPref" and opened with
 * MODE_MULTI_PROCESS. One instance per process. A missing int reads 0 and a missing boolean reads
 * false; every put commits synchronously.
 */
public class SettingsStore { private static SettingsStore instance; private String prefName = "SettingsSharedPref"; private SharedPreferences prefs;

    public static synchronized SettingsStore getInstance(Context context) {

        if (instance == null) {

            instance = new SettingsStore(context.getApplicationContext());

        }

        return instance;

    }



    private SettingsStore(Context context) {

        prefs = context.getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS);

    }



    public int getInt(String key) {

        return prefs.getInt(key, 0);

    }



    public void putInt(String key, int value) {

        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt(key, value);

        editor.commit();

    }



    public boolean getBoolean(String key) {

        return prefs.getBoolean(key, false);

    }



    public void putBoolean(String key, boolean value) {

        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean(key, value);

        editor.commit();

    }



    public void putString(String key, String value) {

        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(key, value);

        editor.commit();

    }

}

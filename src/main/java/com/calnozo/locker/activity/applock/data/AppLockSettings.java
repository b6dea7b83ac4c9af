package com.calnozo.locker.activity.applock.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The packages the app lock guards, kept as a string set in "AppLockSharedPref". One instance per
 * process; every change commits synchronously.
 */
public class AppLockSettings {

    private static AppLockSettings instance;
    private static final String KEY_LOCKED_PACKAGES = "LOCKED_PACKAGES";
    private SharedPreferences prefs;

    public static synchronized AppLockSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppLockSettings(context.getApplicationContext());
        }
        return instance;
    }

    private AppLockSettings(Context context) {
        prefs = context.getSharedPreferences("AppLockSharedPref", Context.MODE_MULTI_PROCESS);
    }

    /**
     * Returns a new list each call, so callers may change it freely.
     */
    public ArrayList<String> getLockedPackages() {
        return new ArrayList<String>(prefs.getStringSet(KEY_LOCKED_PACKAGES, new HashSet<String>()));
    }

    // The stored set must not be changed in place, so a copy is written back.
    public void lockPackage(String packageName) {
        Set<String> packages = new HashSet<String>(prefs.getStringSet(KEY_LOCKED_PACKAGES, new HashSet<String>()));
        packages.add(packageName);
        prefs.edit().putStringSet(KEY_LOCKED_PACKAGES, packages).commit();
    }

    public void clearAll() {
        prefs.edit().remove(KEY_LOCKED_PACKAGES).commit();
    }
}

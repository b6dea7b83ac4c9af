package com.calnozo.locker.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the "StyleLockStatePref" file: one boolean per style name, true once the style's
 * countdown dialog has run.
 */
public class LockStateStore {
    private String prefName = "StyleLockStatePref";
    private SharedPreferences prefs;

    public LockStateStore(Context context) {
        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public boolean getLockState(String name, boolean defValue) {
        return prefs.getBoolean(name, defValue);
    }

    public void setLockState(String name, boolean locked) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(name, locked);
        editor.commit();
    }
}

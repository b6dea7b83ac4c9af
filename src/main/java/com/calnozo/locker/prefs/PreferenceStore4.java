/*
 * Reads and writes boolean values in its own preferences file, named by prefName and opened in
 * multi-process mode. A missing key returns the caller's default, and each write is committed
 * synchronously.
 */
package com.calnozo.locker.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore4 { private String prefName = "VungleSharePref"; private SharedPreferences prefs;

    public PreferenceStore4(Context context) {

        prefs = context.getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS);

    }



    public boolean getBoolean(String key, boolean defValue) {

        return prefs.getBoolean(key, defValue);

    }



    public void setBoolean(String key, boolean value) {

        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean(key, value);

        editor.commit();

    }

}

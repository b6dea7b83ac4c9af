/*
 * Reads and writes int and boolean values in the PatternSharedPref preferences file, opened in
 * multi-process mode. Each setter commits synchronously.
 */
package com.calnozo.locker.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore3 { private String prefName = "PatternSharedPref"; private SharedPreferences prefs;

    public PreferenceStore3(Context context) {

        // prefName is set by its field initializer before this body runs, so the file name is
        // ready here.
        prefs = context.getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS);

    }



    public int getInt(String key, int defValue) {

        return prefs.getInt(key, defValue);

    }



    public void setInt(String key, int value) {

        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt(key, value);

        editor.commit();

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

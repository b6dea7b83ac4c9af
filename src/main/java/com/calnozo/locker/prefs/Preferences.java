/*
 * Gives typed get and set access to one multi-process preferences file, plus named accessors for
 * an unlock question and an unlock position. Getters return the caller's default when a key is
 * absent, except the two unlock getters, which supply their own.
 */
package com.calnozo.locker.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Accessor for "com.calnozo.locker_preferences". Every setter commits synchronously, so a
 * stored value is visible to the next read as soon as the call returns.
 */
public class Preferences {

    /**
     * One SharedPreferences handle is opened in the constructor and kept for the life of the
     * object.
     */
    private final SharedPreferences prefs;



    public Preferences(Context context) {

        this.prefs = context.getSharedPreferences("com.calnozo.locker_preferences", Context.MODE_MULTI_PROCESS);

    }



    public int getInt(String key, int defValue) {

        return this.prefs.getInt(key, defValue);

    }



    public void setInt(String key, int value) {

        SharedPreferences.Editor editor = this.prefs.edit();

        editor.putInt(key, value);

        editor.commit();

    }



    public long getLong(String key, long defValue) {

        return this.prefs.getLong(key, defValue);

    }



    public void setLong(String key, long value) {

        SharedPreferences.Editor editor = this.prefs.edit();

        editor.putLong(key, value);

        editor.commit();

    }



    public boolean getBoolean(String key, boolean defValue) {

        return this.prefs.getBoolean(key, defValue);

    }



    public void setBoolean(String key, boolean value) {

        SharedPreferences.Editor editor = this.prefs.edit();

        editor.putBoolean(key, value);

        editor.commit();

    }



    /**
     * In SharedPreferences, putString with a null value removes the key, so a later getString
     * returns its default.
     */
    public void setString(String key, String value) {

        SharedPreferences.Editor editor = this.prefs.edit();

        editor.putString(key, value);

        editor.commit();

    }



    public String getString(String key, String defValue) {

        return this.prefs.getString(key, defValue);

    }



    public String getUnlockQuestion() {

        // When no question has been stored, this returns an empty string rather than null.
        return this.prefs.getString("PREF_UNLOCK_QUESTION", "");

    }



    public int getUnlockPosition() {

        // An unset position reads as 1, and setUnlockPosition writes the same key.
        return this.prefs.getInt("PREF_UNLOCK_POSITION", 1);

    }



    public void setUnlockPosition(int slide) {

        SharedPreferences.Editor editor = this.prefs.edit();

        editor.putInt("PREF_UNLOCK_POSITION", slide);

        editor.commit();

    }



    public void setUnlockQuestion(String question) {

        SharedPreferences.Editor editor = this.prefs.edit();

        editor.putString("PREF_UNLOCK_QUESTION", question);

        editor.commit();

    }

}

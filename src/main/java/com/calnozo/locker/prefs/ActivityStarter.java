/*
 * Stores on/off feature switches as booleans in the VIPSharedPref preferences file, opened in
 * multi-process mode. Each switch has a getter that defaults to false and a setter, and both go
 * through getBoolean and setBoolean.
 */
package com.calnozo.locker.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class ActivityStarter { private Context appContext; private SharedPreferences prefs; private String prefName =

    "VIPSharedPref";



    public ActivityStarter(Context context) {

        // The stored context is the application context, so an activity passed in is not kept by
        // this object.
        this.appContext = context.getApplicationContext();

        this.prefs = this.appContext.getSharedPreferences(this.prefName, Context.MODE_MULTI_PROCESS);

    }



    public boolean getSwitchAd() {

        return getBoolean("SWITCH_AD", false);

    }



    public void setSwitchAd(boolean value) {

        setBoolean("SWITCH_AD", value);

    }



    public boolean getSwitchRightScreen() {

        return getBoolean("SWITCH_RIGHT_SCREEN", false);

    }



    public void setSwitchRightScreen(boolean value) {

        setBoolean("SWITCH_RIGHT_SCREEN", value);

    }



    public boolean getSwitchRightScreenWeather() {

        // The key ends with a space, and the getter and setter share it exactly, so any other
        // reader must use the same string.
        return getBoolean("SWITCH_RIGHT_SCREEN_WEATHER ", false);

    }



    public void setSwitchRightScreenWeather(boolean value) {

        setBoolean("SWITCH_RIGHT_SCREEN_WEATHER ", value);

    }



    public boolean getSwitchRightScreenNews() {

        return getBoolean("SWITCH_RIGHT_SCREEN_NEWS", false);

    }



    public void setSwitchRightScreenNews(boolean value) {

        setBoolean("SWITCH_RIGHT_SCREEN_NEWS", value);

    }



    public boolean getSwitchScreenTool() {

        return getBoolean("SWITCH_SCREEN_TOOL", false);

    }



    public void setSwitchScreenTool(boolean value) {

        setBoolean("SWITCH_SCREEN_TOOL", value);

    }



    public boolean getSwitchScreenSearch() {

        return getBoolean("SWITCH_SCREEN_SEARCH", false);

    }



    public void setSwitchScreenSearch(boolean value) {

        setBoolean("SWITCH_SCREEN_SEARCH", value);

    }



    public boolean getBoolean(String key, boolean defValue) {

        return this.prefs.getBoolean(key, defValue);

    }



    public void setBoolean(String key, boolean value) {

        SharedPreferences.Editor editor = this.prefs.edit();

        editor.putBoolean(key, value);

        // commit writes before returning, so the next read sees the new value.
        editor.commit();

    }

}

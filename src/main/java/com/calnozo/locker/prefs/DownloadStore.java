package com.calnozo.locker.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the "MainScreenStyleDownloadPref" file: one boolean per style download link, true once
 * the style's zip is unpacked and stored.
 */
public class DownloadStore {
    private String prefName = "MainScreenStyleDownloadPref";
    private SharedPreferences prefs;

    public DownloadStore(Context context) {
        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public boolean isDownloaded(String link, boolean defValue) {
        return prefs.getBoolean(link, defValue);
    }

    public void setDownloaded(String link, boolean downloaded) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(link, downloaded);
        editor.commit();
    }
}

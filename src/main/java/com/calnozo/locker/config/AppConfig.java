/*
 * Parses the server's configuration JSON once in the constructor into public fields, each taking a
 * default when its key is absent. apply then writes to the PreferenceStore only the keys the JSON
 * really contained. The two version numbers are handled separately: apply compares each with the
 * value it stored last time and records whether the online wallpaper and lock-style lists grew.
 * Call order is construct, then apply, then the two has methods; before apply both report false.
 */
package com.calnozo.locker.config;

import android.content.Context;

import com.calnozo.locker.prefs.PreferenceStore;

import org.json.JSONObject;

/**
 * The remote configuration, one JSON object. apply stores each value the server sent in the
 * PreferenceStore under its own name, which is where the screens and ad managers read it; a value
 * the server left out keeps what is stored, or the reader's default. wallpaper_version and
 * style_version count the online lists: a number above the stored one means new items.
 */
public class AppConfig {

    /**
     * Kept so that apply can tell a key the server sent from a field that only holds its default.
     */
    private final JSONObject json;

    public String updateLink;
    public int updateNotice;
    public int versionNumber;
    public boolean applockShow;
    public boolean showChargeAd;
    public boolean multiShowAds;
    public boolean styleShowAd;
    public boolean searchShow;
    public int searchShowTime;
    public boolean askShowWord;
    public String headlinesSearchUrl;
    public String boost;
    public String boostEcpm;
    public int wallpaperVersion;
    public int styleVersion;

    private boolean newWallpapers;
    private boolean newLockStyles;

    /**
     * Missing keys get defaults here, such as update_notice 12 and search_show true, but apply
     * never stores a default, because it checks json.has first.
     */
    public AppConfig(JSONObject json) {
        this.json = json;
        updateLink = json.optString("update_link", "");
        updateNotice = json.optInt("update_notice", 12);
        versionNumber = json.optInt("version_number", 0);
        applockShow = json.optBoolean("applock_show", false);
        showChargeAd = json.optBoolean("show_charge_ad", false);
        multiShowAds = json.optBoolean("multi_show_ads", false);
        styleShowAd = json.optBoolean("style_show_ad", false);
        searchShow = json.optBoolean("search_show", true);
        searchShowTime = json.optInt("search_show_time", 1);
        askShowWord = json.optBoolean("ask_show_word", false);
        headlinesSearchUrl = json.optString("headlines_search_url", "");
        boost = json.optString("boost", "");
        boostEcpm = json.optString("boost_ecpm", "");
        wallpaperVersion = json.optInt("wallpaper_version", 0);
        styleVersion = json.optInt("style_version", 0);
    }

    /**
     * Writes the current field values, so a field changed after construction is stored with its
     * new value, as long as its key was in the JSON.
     */
    public void apply(Context context) {
        PreferenceStore prefs = new PreferenceStore(context);
        if (json.has("update_link")) prefs.putString("update_link", updateLink);
        if (json.has("update_notice")) prefs.putInt("update_notice", updateNotice);
        if (json.has("version_number")) prefs.putInt("version_number", versionNumber);
        if (json.has("applock_show")) prefs.putBoolean("applock_show", applockShow);
        if (json.has("show_charge_ad")) prefs.putBoolean("show_charge_ad", showChargeAd);
        if (json.has("multi_show_ads")) prefs.putBoolean("multi_show_ads", multiShowAds);
        if (json.has("style_show_ad")) prefs.putBoolean("style_show_ad", styleShowAd);
        if (json.has("search_show")) prefs.putBoolean("search_show", searchShow);
        if (json.has("search_show_time")) prefs.putInt("search_show_time", searchShowTime);
        if (json.has("ask_show_word")) prefs.putBoolean("ask_show_word", askShowWord);
        if (json.has("headlines_search_url")) prefs.putString("headlines_search_url", headlinesSearchUrl);
        if (json.has("boost")) prefs.putString("boost", boost);
        if (json.has("boost_ecpm")) prefs.putString("boost_ecpm", boostEcpm);

        // Example: a stored 3 and a server value of 5 set the flag and store 5, so a second apply
        // with 5 reports nothing new. A missing wallpaper_version reads as 0, which is never above
        // a stored value of 0 or more.
        newWallpapers = wallpaperVersion > prefs.getInt("CONFIG_WALLPAPER_VERSION", 0);
        if (newWallpapers) {
            prefs.putInt("CONFIG_WALLPAPER_VERSION", wallpaperVersion);
        }
        newLockStyles = styleVersion > prefs.getInt("CONFIG_STYLE_VERSION", 0);
        if (newLockStyles) {
            prefs.putInt("CONFIG_STYLE_VERSION", styleVersion);
        }
    }

    /** Valid after apply. */
    public boolean hasNewWallpapers() {
        return newWallpapers;
    }

    /** Valid after apply. */
    public boolean hasNewLockStyles() {
        return newLockStyles;
    }
}

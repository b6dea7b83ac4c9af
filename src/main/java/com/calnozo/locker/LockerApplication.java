package com.calnozo.locker;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.calnozo.locker.activity.wallpaper.manager.WallPaper;
import com.calnozo.locker.lockscreen.suggest.CardData;
import com.calnozo.locker.lockscreen.suggest.SuggestData;
import com.calnozo.locker.lockscreen.weather.WeatherInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: holds the one app context, the main-thread handler, and the data that the
 * lock screen's panels share between their loaders and their views.
 */
public class LockerApplication extends Application {

    private static LockerApplication instance;

    /** Posts onto the main thread. */
    public static Handler mainHandler;

    /** The last weather the update task fetched: the lock screen's weather panel shows it. */
    public static WeatherInfo weatherInfo;

    /** The sidebar feed and hotwords, as FeedManager last loaded them. */
    public static SparseArray<CardData> sidebarCards;
    public static SuggestData suggestData;

    /** The layout mode the curtain's search view opens in. */
    public static int searchLayoutMode;

    public static com.calnozo.locker.utils.ads.ResultAdManager adManager;
    public static com.calnozo.locker.utils.ads.ScreenAdManager screenAdManager;

    /** The online list the wallpaper preview pages through, and the shuffle's list and place in it. */
    public static List<WallPaper> onlineWallpapers = new ArrayList<WallPaper>();
    public static List<WallPaper> wallpapers;
    public static int wallpaperIndex;

    public static LockerApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
        adManager = com.calnozo.locker.utils.ads.ResultAdManager.getInstance(this);
        screenAdManager = com.calnozo.locker.utils.ads.ScreenAdManager.getInstance(this);
    }
}

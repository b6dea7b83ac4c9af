/*
 * Background service that runs a check task through a handler while the screen is on. onCreate
 * builds the handler, schedules the task after 500 ms and subscribes to ScreenStateHelper. After
 * that, screen-on notifications reschedule the task and screen-off ones cancel it. Each start
 * command reloads the unlock style and the locked packages, then calls showAd or loadAd on two
 * shared managers depending on whether any package is locked.
 */
package com.calnozo.locker.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.activity.applock.data.AppLockSettings;
import com.calnozo.locker.settings.SettingsStore;
import com.calnozo.locker.receiver.ScreenStateHelper;
import com.calnozo.locker.utils.ads.AppLockAdManager;
import com.calnozo.locker.utils.ads.BannerAdManager;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class ApplockService extends Service implements Observer {
    public static final String className=ApplockService.class.getName();
    Context context;
    ActivityManager activityManager;
    ApplockHandler handler;
    private SettingsStore lockPrefs;
    private AppLockSettings lockedApps;
    int unlockStyle;
    ArrayList<String> lockedPackages = null;
    /**
     * Keeps its value across starts that carry no APPLOCK_VERIFY_PACKAGE extra. Only a non-empty
     * extra overwrites it.
     */
    String verifyPackage = "";
    /**
     * One Runnable instance, so removeCallbacks cancels exactly what postDelayed queued.
     */
    Runnable checkRunnable = new ApplockWatchTask(this);

    /**
     * Static, and reassigned on every onCreate. onDestroy reaches the managers through these
     * fields.
     */
    public static AppLockAdManager appLockController;
    public static BannerAdManager appLockOverlay;


    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        lockPrefs = SettingsStore.getInstance(LockerApplication.getInstance());
        lockedApps = AppLockSettings.getInstance(LockerApplication.getInstance());
        handler = new ApplockHandler(this,this);
        handler.postDelayed(checkRunnable, 500);
        // From here on, screen changes drive update, so the check runs only while the screen is
        // on.
        ScreenStateHelper.getInstance(this).addObserver(this);
        appLockController = AppLockAdManager.getInstance(this);
        appLockOverlay = BannerAdManager.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system may restart a sticky service with a null intent, hence the null check.
        if (null != intent && !TextUtils.isEmpty(intent.getStringExtra("APPLOCK_VERIFY_PACKAGE"))) {
            verifyPackage = intent.getStringExtra("APPLOCK_VERIFY_PACKAGE");
        }

        unlockStyle = lockPrefs.getInt("UNLOCK_STYLE");
        lockedPackages = lockedApps.getLockedPackages();
        // A null or empty list takes the showAd branch. For example, zero locked packages calls
        // showAd on both managers, while three locked packages calls loadAd on both.
        if (null == lockedPackages || lockedPackages.size() <= 0) {
            appLockController.showAd();
            appLockOverlay.showAd();
        } else {
            appLockController.loadAd();
            appLockOverlay.loadAd();
        }
        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler is cleared after its task is removed.
        if (null != handler) {
            handler.removeCallbacks(checkRunnable);
            handler = null;
        }
        if (null != appLockController) {
            appLockController.showAd();
        }
        if (null != appLockOverlay) {
            appLockOverlay.showAd();
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        // A payload that is not a Boolean, or a null handler after onDestroy, throws here and is
        // swallowed by the empty catch.
        try {
            boolean screenOn = (boolean) o;
            if (screenOn) {
                handler.postDelayed(checkRunnable, 500);
            } else {
                handler.removeCallbacks(checkRunnable);
            }
        } catch (Exception ex) {

        }
    }

}

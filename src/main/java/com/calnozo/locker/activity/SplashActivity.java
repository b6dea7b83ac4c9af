/*
 * Prepares the app on each launch and then leaves after a delay. onCreate makes the window draw
 * behind transparent system bars, initializes the app, and loads the splash image for the view
 * through Glide with SplashImageTarget. It then applies first-install defaults or a version-update
 * step. Next it posts SplashWallpaperTask to the main handler and schedules the exit through the
 * static splashHandler, which onDestroy clears. On first install it also writes default
 * thumbnails, records the version and install time, clears FIRST_INSTALL and starts a background
 * MusicImportTask thread.
 */
package com.calnozo.locker.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.R;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.DeviceInfo;
import com.calnozo.locker.utils.AppConstants;

import java.io.File;
import java.io.IOException;

/**
 * Handles first-launch tasks and premium initialization
 */
public class SplashActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Three seconds pass between onCreate and the message 0 that scheduleFinish sends.
     */
    private final int delayMillis = 3000;

    /**
     * Static, and cleared in onDestroy. When it is null, scheduleFinish runs SplashNavigateTask
     * directly instead.
     */
    private static SplashHandler splashHandler;
    /**
     * Static, so it keeps its value across launches; a launch without EXTRA_NOTIFICATION_FROM
     * leaves the earlier value in place.
     */
    static int notificationId = 0;

    protected com.calnozo.locker.prefs.PreferenceStore lockPrefs;
    protected com.calnozo.locker.prefs.Preferences settingsPrefs;
    protected com.calnozo.locker.settings.SettingsStore lockerStateStore;

    public SplashActivity() {
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        // On API 21 and above, the layout extends under the status and navigation bars and both
        // bars are painted transparent. API 19 and 20 can only use the translucent bar flags, and
        // older versions keep the default bars.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.transparent));
            window.setNavigationBarColor(getResources().getColor(R.color.transparent));
        } else if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        lockPrefs = new com.calnozo.locker.prefs.PreferenceStore(LockerApplication.getInstance());
        settingsPrefs = new com.calnozo.locker.prefs.Preferences(LockerApplication.getInstance());
        lockerStateStore = com.calnozo.locker.settings.SettingsStore.getInstance(LockerApplication.getInstance());

        AppUtils.initApp(this);

        splashHandler = new SplashHandler(this);

        setContentView(R.layout.app_wallpaper_splash);
        ImageView imageView = (ImageView) findViewById(R.id.splash_wallpaper);
        // downloadOnly fetches the asset as a file rather than decoding it into the view;
        // SplashImageTarget receives the handler and the view.
        Glide.with(this)
                .load("file:///android_asset/splash_wallpaper_1.jpg")
                .downloadOnly(
                        new SplashImageTarget(this, splashHandler,
                                Integer.MIN_VALUE, Integer.MIN_VALUE,
                                imageView));

        // FIRST_INSTALL defaults to true, so a fresh install runs this branch once and then sets
        // the flag to false at its end. Otherwise, an available update only records the new
        // version code and forces the locker on.
        if (lockPrefs.getBoolean(
                "FIRST_INSTALL", true)) {

            // The ring summary and UNLOCK_RING are written only if unlock sound is already on; the
            // default is false, so on a fresh store this block is skipped.
            if (settingsPrefs.getBoolean("PLAY_UNLOCK_SOUND", false)) {
                String defaultSummary = getResources().getString(
                        R.string.ring_2);
                settingsPrefs.setString(
                        "SYSTEM_RING_DEFAULT_SUMMARY",
                        defaultSummary);
                settingsPrefs.setString("UNLOCK_RING",
                        "1");
            }
            initDefaultSettings();
            saveDefaultImages();

            lockPrefs.putInt(
                    "VERSION_CODE",
                    DeviceInfo.getVersionCode(getApplicationContext()));
            lockPrefs.putLong(
                    "UPDATE_TIME",
                    System.currentTimeMillis());
            lockPrefs.putBoolean(
                    "FIRST_INSTALL", false);

            // Music import runs on its own thread and nothing here waits for it, so it does not
            // hold up the splash.
            Thread musicImportThread = new Thread(new MusicImportTask(this));
            musicImportThread.start();

        } else if (DeviceInfo.isUpdateAvailable(getApplicationContext(), lockPrefs)) {
            lockPrefs.putInt("VERSION_CODE", DeviceInfo.getVersionCode(this));
            lockerStateStore.putBoolean("ACTIVE_LOCKER_START", true);
        }

        // SplashWallpaperTask runs later through LockerApplication.mainHandler, not inside
        // onCreate.
        postInitialization();

        // Any failure while reading the extras is swallowed, so a malformed launch intent cannot
        // stop the exit from being scheduled.
        try {
            Intent intent = getIntent();
            if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("EXTRA_NOTIFICATION_FROM"))) {
                notificationId = intent.getIntExtra("EXTRA_NOTIFICATION", 0);
            }
        } catch (Exception ignored) {
        }

        scheduleFinish();
    }

    public void initDefaultSettings() {
        // The same [2][7] indices are used on both tables, so each normal pattern image stays
        // paired with its pressed image.
        AppUtils.applyStyle(LockerApplication.getInstance(), AppConstants.styleIdSetsA[2][7],
                AppConstants.styleIdSetsB[2][7]);
        // A PIN has 4 digits until ComplexPasswordActivity picks another count; the PIN screens
        // and the lock screen read this key.
        lockerStateStore.putInt("UNLOCK_PASSWORD_DIGIT", 4);
    }

    /**
     * Each default image is written only if its file is missing, so existing files are kept. The
     * decoded bitmap is recycled in either case, after any save has finished.
     */
    public void saveDefaultImages() {
        String name;
        File file;
        Bitmap bitmap = BitmapFactory.decodeResource(LockerApplication.getInstance().getResources(), R.drawable.default_thumb);

        name = AppUtils.getDefaultThumbPath(LockerApplication.getInstance());
        file = new File(name);
        if (!file.exists()) {
            if (bitmap != null) {
                AppUtils.saveBitmap(AppUtils.getDefaultThumbPath(LockerApplication.getInstance()), bitmap,
                        Bitmap.CompressFormat.PNG);
            }
        }

        if (bitmap != null) {
            bitmap.recycle();
        }

        Bitmap bitmap1 = BitmapFactory.decodeResource(LockerApplication.getInstance().getResources(), R.drawable.default_lock_thumb);
        name = AppUtils.getDefaultLockThumbPath(LockerApplication.getInstance());
        file = new File(name);
        if (!file.exists()) {
            if (bitmap1 != null) {
                AppUtils.saveBitmap(AppUtils.getDefaultLockThumbPath(LockerApplication.getInstance()), bitmap1,
                        Bitmap.CompressFormat.PNG);
            }
        }
        if (bitmap1 != null) {
            bitmap1.recycle();
        }
    }

    public void postInitialization() {
        LockerApplication.mainHandler.post(new SplashWallpaperTask(this));
    }


    @Override
    protected void onDestroy() {
        splashHandler = null;
        super.onDestroy();
    }

    /**
     * splashHandler is set in onCreate just before this call, so the fallback applies only if it
     * was cleared in between.
     */
    private void scheduleFinish() {
        if (splashHandler != null) {
            splashHandler.sendEmptyMessageDelayed(0, delayMillis);
        } else {
            runOnUiThread(new SplashNavigateTask(this));
        }
    }

    /**
     * Decodes the bundled default wallpaper, saves it to the wallpaper path and applies it; if the
     * asset is missing or unreadable, both steps are skipped.
     */
    final void loadDefaultWallpaper() {
        Bitmap bitmap = null;
        try {
            // strip the "file:///android_asset/" prefix to get the asset path
            bitmap = BitmapFactory.decodeStream(getAssets()
                    .open("file:///android_asset/wallpaper/default_wallpaper_4.jpg".substring(22)));
        } catch (IOException ignored) {

        }

        if (bitmap != null) {
            AppUtils.saveBitmap(AppUtils.getWallpaperPath(LockerApplication.getInstance()), bitmap);
            AppUtils.applyWallpaper(this, bitmap);
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}

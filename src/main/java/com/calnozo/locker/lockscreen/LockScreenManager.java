/*
 * Shows and removes the lock screen as a full-screen system window and reacts to device events.
 * One instance, made through getInstance, observes the screen, phone, battery and package monitors
 * in update. A screen-off event calls showLockScreen, which inflates the chosen layout, adds it
 * through WindowManager and sets locked; unlock removes it, plays the unlock sound and resets
 * related state. As a Handler it also runs delayed messages (notices, background loading, ads) and
 * posted tasks on its own looper. Helper runnables share its package-private fields and the static
 * recentApps and currentTrack, and every addView depends on configureWindow having just filled
 * layoutParams.
 */
package com.calnozo.locker.lockscreen;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.volley.toolbox.StringRequest;
import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.R;
import com.calnozo.locker.activity.DismissActivity;
import com.calnozo.locker.activity.plugin.applauncher.cache.AppItem;
import com.calnozo.locker.activity.plugin.applauncher.cache.AppLauncherDatabase;
import com.calnozo.locker.activity.plugin.music.cache.MusicCache;
import com.calnozo.locker.activity.plugin.music.cache.MusicRecord;
import com.calnozo.locker.activity.plugin.notification.model.NotificationCache;
import com.calnozo.locker.analytics.Analytics;
import com.calnozo.locker.settings.SettingsStore;
import com.calnozo.locker.prefs.AppSettings;
import com.calnozo.locker.prefs.BatteryPrefs;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.receiver.BatteryMonitor;
import com.calnozo.locker.receiver.BatteryStatus;
import com.calnozo.locker.receiver.PackageMonitor;
import com.calnozo.locker.receiver.PhoneStateHelper;
import com.calnozo.locker.receiver.ScreenStateHelper;
import com.calnozo.locker.service.MusicPlayerService;
import com.calnozo.locker.ui.lockscreen.LockScreen;
import com.calnozo.locker.ui.lockscreen.ShuffleWallpaperLayout;
import com.calnozo.locker.utils.AppConstants;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.DeviceChecks;
import com.calnozo.locker.utils.PasswordStore;
import com.calnozo.locker.utils.RequestManager;
import com.calnozo.locker.utils.ScreenConfig;
import com.calnozo.locker.utils.TimeUtils;
import com.calnozo.locker.utils.UnlockStyleUtils;
import com.calnozo.locker.utils.ads.AdListener;
import com.calnozo.locker.utils.ads.SecurityAdManager;
import com.calnozo.locker.utils.returntimer.AudioReturnScheduler;
import com.calnozo.locker.utils.returntimer.CalculatorReturnScheduler;
import com.calnozo.locker.utils.returntimer.CameraReturnScheduler;
import com.calnozo.locker.utils.returntimer.ClockReturnScheduler;
import com.talvivia.android.browserlibrary.BrowserFactory;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

@SuppressLint("InlinedApi")
public class LockScreenManager extends Handler implements AdListener, Observer {

    /**
     * Message codes for handleMessage; FIRST_MSG + 1 (1000001) is also the CHANGE_WALLPAPER_TYPE
     * extra of the charging-ad broadcasts.
     */
    private static final int FIRST_MSG = 1000000;
    private static final int UPDATE_NOTICE = 1000001;
    private static final int SET_UP_NOTICE = 1000002;
    private static final int AD_SHOWN = 1000004;
    private static final String ACTION_UNLOCK_WITH_PKG = "com.calnozo.locker.action.ACTION_UNLOCK_WITH_PKG";
    private static final String EXTRA_PKGNAME = "EXTRA_PKGNAME";
    private static final String EXTRA_ADS_URL = "EXTRA_ADS_URL";
    private static final String ACTION_LOCKSCREEN_AD = "com.calnozo.locker.action.ACTION_LOCKSCREEN_AD";
    /**
     * Filled on a new thread by RecentAppsCleaner and reloaded on LockerApplication.mainHandler by
     * RecentAppsPruner; both remove uninstalled entries from it in place.
     */
    public static ArrayList<AppItem> recentApps = new ArrayList<AppItem>();
    /**
     * Written by MusicPositionLoader on its own thread from MUSIC_PLAYER_POS and read whenever a
     * lock screen is inflated.
     */
    public static MusicRecord currentTrack;
    /**
     * Assigned in the constructor with this manager as its listener, so ad callbacks arrive in
     * onAdClosed and onAdShown.
     */
    public static SecurityAdManager eventBus;
    private static LockScreenManager instance;
    private static final Object instanceLock = new Object();
    private int unlockStyle;
    private int mainScreenStyle;
    int passwordStyle;
    Object defaultMessage = "";
    String pendingTitle;
    String pendingText;
    /**
     * True from the successful addView in showLockScreen until unlock removes the view; the screen
     * and battery branches of update depend on it.
     */
    boolean locked;
    /**
     * When false, the next unlock clears the lock-screen and device wallpaper and sets this back
     * to true.
     */
    boolean restoreWallpaper = true;
    private PowerManager.WakeLock wakeLock;
    WindowManager.LayoutParams layoutParams;
    private LayoutInflater inflater;
    Preferences prefs;
    private LockerActionReceiver firstTask;
    private MusicReceiver secondTask;
    LockScreen lockScreen;
    Context context;
    FrameLayout overlayView;
    boolean initialized = true;
    boolean flagged = false;
    /**
     * Set when a call starts, or the screen changes mid-call, while locked; when the call ends
     * update shows the lock screen again and clears it.
     */
    private boolean pendingUnlockRefresh;
    Analytics analytics;
    PackageManager packageManager;
    boolean previewDisabled = false;
    /**
     * Last battery status from BatteryMonitor; the screen-off charging ad requires
     * BATTERY_STATUS_CHARGING.
     */
    private int chargeStatus = BatteryManager.BATTERY_STATUS_UNKNOWN;
    private BatteryPrefs themeStore;
    private boolean wallpaperShown;
    private boolean overlayShown;
    private ShuffleWallpaperLayout wallpaperLayout;
    /**
     * Permits one multi_show_ads broadcast; cleared when that broadcast is sent.
     */
    private boolean adShownOnce = true;
    private LockNotice pendingNotice = new LockNotice();
    PreferenceStore preferences;
    NotificationCache notificationStore;
    private boolean screenOn;
    boolean inCall;
    AppLauncherDatabase appLauncherStore;
    private ScreenConfig screenInfo;
    MusicCache musicManager;
    private CleanReceiver thirdTask;
    private String updateLink;
    private int updateNoticeCount;
    private long updateNoticeTime;
    private PasswordStore securityChecker;
    private AppSettings passwordStore;
    /**
     * One stream on the ring stream; unlockSoundId is the bundled sound it loads for
     * playUnlockSound.
     */
    private SoundPool soundPool;
    private int unlockSoundId;
    CalculatorReturnScheduler adConfig;
    private boolean immersiveMode;
    private SettingsStore settingsStore;
    boolean unusedFlag;
    CameraReturnScheduler adLoader;
    AudioReturnScheduler adChecker;
    AudioManager audioManager;
    WindowManager windowManager;

    /**
     * Runs once through getInstance. It registers this object as the ad listener and as observer
     * of four monitors. It also starts background loads of recent apps and the music position, so
     * recentApps may be empty and currentTrack null when the first lock screen appears.
     */
    private LockScreenManager(Context context) {
        this.context = context;
        packageManager = context.getPackageManager();
        inflater = LayoutInflater.from(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        analytics = Analytics.getInstance(context);
        settingsStore = SettingsStore.getInstance(context);
        preferences = new PreferenceStore(LockerApplication.getInstance());
        prefs = new Preferences(context);
        themeStore = BatteryPrefs.getInstance(context);
        AppUtils.initApp(context);
        screenInfo = ScreenConfig.getInstance();
        securityChecker = new PasswordStore(context);
        passwordStore = AppSettings.getInstance(context);
        soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
        unlockSoundId = soundPool.load(context, R.raw.unlock_sound, 1);
        eventBus = SecurityAdManager.getInstance(LockerApplication.getInstance());
        eventBus.setListener(this);
        appLauncherStore = AppLauncherDatabase.getInstance(LockerApplication.getInstance());
        notificationStore = NotificationCache.getInstance(LockerApplication.getInstance());
        refreshRecentApps();
        musicManager = MusicCache.getInstance(context);
        loadMusicPosition();
        ScreenStateHelper.getInstance(context).addObserver(this);
        PhoneStateHelper.getInstance(context).addObserver(this);
        BatteryMonitor.getInstance(context).addObserver(this);
        PackageMonitor.getInstance(context).addObserver(this);
        immersiveMode = AppUtils.isImmersiveEnabled(context);
        adLoader = CameraReturnScheduler.getInstance(context);
        adChecker = AudioReturnScheduler.getInstance(context);
        adConfig = CalculatorReturnScheduler.getInstance();
    }

    /**
     * Creates the instance once under instanceLock and keeps the first caller's context. The
     * handler binds to the looper of the thread making that first call.
     */
    public static LockScreenManager getInstance(Context context) {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new LockScreenManager(context);
            }

            return instance;
        }
    }

    /**
     * Inflates layoutId with no parent, so the root must be a LockScreen or the cast throws. It
     * sets up the workspace with the styles read in showLockScreen and prepares layoutParams; it
     * returns false only when inflation gives null.
     */
    @SuppressLint("RtlHardcoded")
    public boolean inflateLockScreen(int layoutId) {
        boolean getter = true;
        View view = inflater.inflate(layoutId, null);
        if (view == null) {
            lockScreen = null;
            getter = false;
        } else {
            lockScreen = (LockScreen) view;
            lockScreen.initWorkspace(unlockStyle, passwordStyle, mainScreenStyle);
            // The music bar offers the playlist's track (MusicPositionLoader) until a player reports one.
            if (currentTrack != null) {
                lockScreen.updateMusic(currentTrack.title, currentTrack.artist, passwordStore.musicPlaying);
            }
            configureWindow(lockScreen);
        }
        return getter;
    }

    /**
     * Builds a fresh layoutParams on every call and stores it in the shared field that the next
     * addView reads: portrait, full size, top-left, with a translucent animation.
     */
    void configureWindow(View view) {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // From KitKat on the window is a toast type; earlier it is a system error window when
        // HIDE_STATUS_BAR is set, else a system alert window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            Preferences prefs = new Preferences(context);
            if (prefs.getBoolean("HIDE_STATUS_BAR", false)) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.windowAnimations = R.style.Animation_Translucent;

        // In immersive mode the window flags stay at their default and the view's system UI flags
        // hide the bars instead; otherwise fullscreen window flags are used.
        if (immersiveMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            applySystemUiFlags(view);
        } else {
            layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            // Greater than JELLY_BEAN_MR2 means KitKat or later, where the window also dims what
            // lies behind it.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            }
        }
    }

    /**
     * Sets immersive-sticky full-screen flags on the view; a null view gets nothing.
     */
    private void applySystemUiFlags(View view) {
        int flags;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        if (view != null) {
            view.setSystemUiVisibility(flags);
        }
    }

    /**
     * Runs RecentAppsCleaner on a new thread, so recentApps is refilled some time after this
     * returns.
     */
    public void refreshRecentApps() {
        new Thread(new RecentAppsCleaner(this)).start();
    }

    /**
     * Runs MusicPositionLoader on a new thread; currentTrack changes when it finishes, not when
     * this returns.
     */
    public void loadMusicPosition() {
        new Thread(new MusicPositionLoader(this)).start();
    }

    /**
     * Runs on this handler's looper. FIRST_MSG starts BackgroundLoadTask on a new thread. The two
     * notice messages do nothing once unlock has set lockScreen to null. AD_SHOWN asks the ad
     * manager to show its ad.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case FIRST_MSG:
                new Thread(new BackgroundLoadTask(this)).start();
                break;
            case UPDATE_NOTICE:
                if (lockScreen != null) {
                    LockNotice notice = new LockNotice();
                    notice.timestamp = System.currentTimeMillis();
                    notice.title = context.getString(R.string.notice_default_state_title);
                    notice.message = context.getString(R.string.notice_update_message);
                    notice.uuid = UUID.randomUUID().toString();
                    notice.target = updateLink;
                    notice.icon = context.getResources().getDrawable(R.drawable.sm_upgrade_icon);
                    lockScreen.setLockListener(notice);
                    // The time is stored only when the notice is actually shown, and
                    // showLockScreen reads it back for shouldShowUpdateNotice.
                    preferences.putLong("UPDATE_LOCKER_NOTICE_TIME",
                            System.currentTimeMillis());
                }
                break;
            case SET_UP_NOTICE:
                if (lockScreen != null) {
                    // Three notices are added in order: notification access, usage access and,
                    // with style 2, the white-list set-up notice.
                    if (!AppUtils.isSetUpComplete(context)) {
                        LockNotice notice = new LockNotice();
                        notice.timestamp = System.currentTimeMillis();
                        notice.title = context.getString(R.string.notice_notification_access_title);
                        notice.message = context.getString(R.string.notice_notification_access_emojis);
                        notice.uuid = UUID.randomUUID().toString();
                        notice.target = "com.calnozo.locker.activity.SplashActivity";
                        notice.icon = context.getResources().getDrawable(R.drawable.sm_noti_icon);
                        lockScreen.setLockListener(notice);

                        notice = new LockNotice();
                        notice.timestamp = System.currentTimeMillis();
                        notice.title = context.getString(R.string.notice_usage_access_title);
                        notice.message = context.getString(R.string.notice_usage_access_emojis);
                        notice.uuid = UUID.randomUUID().toString();
                        notice.target = "com.calnozo.locker.activity.SplashActivity";
                        notice.icon = context.getResources().getDrawable(R.drawable.sm_usage_icon);
                        lockScreen.setLockListener(notice);

                        notice = new LockNotice();
                        notice.style = 2;
                        notice.timestamp = System.currentTimeMillis();
                        notice.title = context.getString(R.string.notice_set_up_white_list_title);
                        notice.message = context.getString(R.string.notice_set_up_white_list_emojis);
                        notice.uuid = UUID.randomUUID().toString();
                        notice.target = "set.message";
                        notice.icon = context.getResources().getDrawable(R.drawable.sm_set_up_icon);
                        lockScreen.setLockListener(notice);
                    }
                    // Cleared whenever a lock screen exists, even when set-up is already complete,
                    // so showLockScreen stops sending SET_UP_NOTICE after this runs once.
                    preferences.putBoolean("SET_UP_MESSAGE", false);
                }
                break;
            case AD_SHOWN:
                eventBus.showAd();
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches on the observable's class: screen state carries a Boolean screen-on flag, phone
     * state a Boolean in-call flag, battery a BatteryStatus. A notice from PackageMonitor prunes
     * recentApps.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof ScreenStateHelper) {
            screenOn = (Boolean) data;
            // Screen off outside a call locks, unless AudioReturnScheduler reports itself active.
            if (!screenOn && !inCall) {
                if (!adChecker.isActive()) {
                    showLockScreen();
                }
            }
            if (inCall && locked) {
                pendingUnlockRefresh = true;
            }
            if (screenOn) {
                if (locked) {
                    // A clock app in front unlocks and starts the clock return timer. An active
                    // AudioReturnScheduler unlocks. Otherwise ModeCheckTask runs 100 ms later.
                    if (ClockReturnScheduler.isClockPackage(AppUtils.getTopActivity(context))) {
                        unlock();
                        ClockReturnScheduler.startReturnTimer(context);
                    } else if (adChecker.isActive()) {
                        unlock();
                    } else {
                        postDelayed(new ModeCheckTask(this), 100L);
                    }
                    // After either unlock above lockScreen is null, so only the still-locked case
                    // reaches showMessageScreen.
                    if (lockScreen != null) {
                        lockScreen.showMessageScreen();
                    }
                } else {
                    postDelayed(new ModeUpdateTask(this), 100L);
                }
            } else {
                // This runs after the showLockScreen call at the top, so a lock screen added
                // moments before already counts as locked here.
                if (locked) {
                    if (lockScreen != null) {
                        lockScreen.dismiss();
                    }
                    // Charging ad on screen off. With multi_show_ads, at most one broadcast per
                    // charging period, because adShownOnce resets only when charging stops.
                    // Otherwise at most one per interval, checked by TimeUtils.isExpired
                    // against BATTERY_ADS_TIME.
                    if (preferences.getBoolean("show_charge_ad", false)
                            && chargeStatus == BatteryManager.BATTERY_STATUS_CHARGING) {
                        if (preferences.getBoolean("multi_show_ads", false)) {
                            if (adShownOnce) {
                                adShownOnce = false;
                                Intent intent = new Intent(ACTION_LOCKSCREEN_AD);
                                intent.putExtra("CHANGE_WALLPAPER_TYPE",
                                        FIRST_MSG + 1);
                                context.sendBroadcast(intent);
                            }
                        } else {
                            long adsTime = preferences.getLong(
                                    "BATTERY_ADS_TIME", 0L);
                            if (TimeUtils.isExpired(adsTime)) {
                                preferences.putLong("BATTERY_ADS_TIME",
                                        System.currentTimeMillis());
                                Intent intent = new Intent(ACTION_LOCKSCREEN_AD);
                                intent.putExtra("CHANGE_WALLPAPER_TYPE",
                                        FIRST_MSG + 1);
                                context.sendBroadcast(intent);
                            }
                        }
                    }
                }
                // ModeApplyTask is posted on every screen-off event, locked or not.
                postDelayed(new ModeApplyTask(this), 100L);
            }
        } else if (observable instanceof PhoneStateHelper) {
            // A call starting while locked unlocks and marks the lock for restoring. When the call
            // ends the lock screen is shown again. If NOTIFICATION_PREVIEW is on and
            // previewDisabled is off, FIRST_MSG follows 2 seconds later.
            if ((Boolean) data) {
                inCall = true;
                if (locked) {
                    pendingUnlockRefresh = true;
                    unlock();
                }
            } else {
                inCall = false;
                if (pendingUnlockRefresh) {
                    showLockScreen();
                    if (!previewDisabled
                            && prefs.getBoolean("NOTIFICATION_PREVIEW", false)) {
                        sendEmptyMessageDelayed(FIRST_MSG, 2000L);
                    }
                    pendingUnlockRefresh = false;
                }
            }
        } else if (observable instanceof BatteryMonitor) {
            BatteryStatus status = (BatteryStatus) data;

            // Stored before the locked check, so the screen-off ad test sees it even while
            // unlocked.
            chargeStatus = status.status;

            if (status.status != BatteryManager.BATTERY_STATUS_CHARGING) {
                adShownOnce = true;
            }

            // The status reaches the view only while a lock screen is up.
            if (locked && status != null) {
                lockScreen.setReceiverState(status);
            }
        } else if (observable instanceof PackageMonitor) {
            pruneRecentApps();
        }
    }

    /**
     * Locks only when there is no call, the float permission is held on MIUI and Meizu, and
     * ACTIVE_LOCKER_START is on. Settings are read fresh on each call. A call while already locked
     * only restarts DismissActivity, and only when the screen is off.
     */
    public void showLockScreen() {
        // Skip locking when the device state or missing permissions forbid it
        if (DeviceChecks.isInCall(context)
                || (DeviceChecks.isMiui() && !DeviceChecks.hasFloatPermission(context))
                || (DeviceChecks.isMeizu() && !DeviceChecks.hasFloatPermission(context))) {
        } else if (!settingsStore.getBoolean("ACTIVE_LOCKER_START")) {

        } else {
            // A leftover browser overlay is removed first, and the music position is reloaded on a
            // new thread.
            removeOverlay();
            loadMusicPosition();
            preferences = new PreferenceStore(LockerApplication.getInstance());
            updateLink = preferences.getString("update_link",
                    "com.calnozo.locker");
            // Defaults are update_notice 12 and UPDATE_LOCKER_NOTICE_TIME 0 when unset; these
            // values and updateLink feed shouldShowUpdateNotice below.
            updateNoticeCount = preferences.getInt("update_notice", 12);
            updateNoticeTime = preferences.getLong(
                    "UPDATE_LOCKER_NOTICE_TIME", 0L);
            unlockStyle = settingsStore.getInt("UNLOCK_STYLE");
            mainScreenStyle = settingsStore
                    .getInt("MAIN_SCREEN_STYLE");
            passwordStyle = settingsStore.getInt("UNLOCK_PASSWORD_STYLE");
            // Styles that need a secret fall back to style 0 when none is stored. For example, a
            // number style with no password, or style H with no pattern, both end as 0.
            if ((UnlockStyleUtils.isNumberStyle(unlockStyle) || UnlockStyleUtils.isGPictureStyle(unlockStyle))
                    && !securityChecker.hasPassword()) {
                unlockStyle = 0;
            }
            if (UnlockStyleUtils.isStyleH(unlockStyle) && !securityChecker.hasPattern()) {
                unlockStyle = 0;
            }
            if (!locked) {
                // UNLOCK_TIME records the current time only when a password delay is set and a
                // password style is chosen; otherwise it is reset to 0.
                if (preferences.getLong("DELAY_PASSWORD_TIME ",
                        0L) != 0L && !UnlockStyleUtils.isNoneStyle(passwordStyle)) {
                    preferences.putLong("UNLOCK_TIME",
                            System.currentTimeMillis());
                } else {
                    preferences.putLong("UNLOCK_TIME", 0L);
                }
                DismissActivity.start(context, false, screenOn);
                int lockStyle = settingsStore.getInt("UNLOCK_MODE");
                // UNLOCK_MODE indexes AppConstants.settingIds, so it must be a valid index or this
                // throws.
                int layoutId = AppConstants.settingIds[lockStyle];
                // locked becomes true only after the view is added; if inflation fails nothing is
                // added and the manager stays unlocked.
                if (inflateLockScreen(layoutId)) {
                    windowManager.addView(lockScreen, layoutParams);
                    locked = true;
                    // Both notices are delayed 2 seconds through this handler, which drops them if
                    // the lock screen is gone by then.
                    if (AppUtils.shouldShowUpdateNotice(context, preferences, updateLink, updateNoticeTime, updateNoticeCount)) {
                        sendEmptyMessageDelayed(UPDATE_NOTICE, 2000L);
                    }
                    if (preferences.getBoolean("SET_UP_MESSAGE", true)) {
                        sendEmptyMessageDelayed(SET_UP_NOTICE, 2000L);
                    }
                }
            } else {
                if (!screenOn) {
                    DismissActivity.start(context, true, screenOn);
                }
            }
        }
    }

    /**
     * Synchronized and guarded by overlayShown, so only one overlay exists until removeOverlay
     * runs. It inflates a white frame with a back-key listener and pads it below the status bar
     * unless HIDE_STATUS_BAR is set. It then adds the frame as a second window with its own layout
     * params.
     */
    final synchronized void showOverlay(String url, String defaultUrl) {
        if (!overlayShown) {
            BrowserFactory.init(context);
            overlayView = (FrameLayout) inflater.inflate(
                    R.layout.layout_combination_unlock, null);
            overlayView.setBackgroundColor(Color.WHITE);
            overlayView.setOnKeyListener(new BackKeyListener(this));
            int paddingTop = 0;
            Preferences prefs = new Preferences(context);
            if (!prefs.getBoolean("HIDE_STATUS_BAR", false)) {
                paddingTop = ScreenConfig.getInstance().statusBarHeight;
            }
            overlayView.setPadding(0, paddingTop, 0, 0);
            // Posted rather than run inline, so when called on this handler's thread the task runs
            // after the window below is added.
            postDelayed(new ActionOpenTask(this, url, defaultUrl), 10L);
            if (overlayView != null) {
                overlayView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                overlayShown = true;
                configureWindow(overlayView);
                windowManager.addView(overlayView, layoutParams);
            }
        }
    }

    /**
     * Adds the wallpaper layout inside the lock screen, at most once until removeWallpaper. With
     * no lock screen nothing is added and wallpaperShown stays false, so a later call can try
     * again.
     */
    void showWallpaper(int loadImageType) {
        if (!wallpaperShown) {
            wallpaperLayout = (ShuffleWallpaperLayout) inflater.inflate(R.layout.layout_wallpaper, null);
            if (wallpaperLayout != null && lockScreen != null) {
                wallpaperShown = true;
                wallpaperLayout.setLoadImageBottom(loadImageType);
                wallpaperLayout.setLockScreen(lockScreen);
                lockScreen.addView(wallpaperLayout);
            }
        }
    }

    /**
     * Unregisters the three receivers and nulls them; because of the null checks, a second call in
     * a row changes nothing.
     */
    public void stopTasks() {
        if (firstTask != null) {
            firstTask.unregister();
            firstTask = null;
        }
        if (secondTask != null) {
            secondTask.unregister();
            secondTask = null;
        }
        if (thirdTask != null) {
            thirdTask.unregister();
            thirdTask = null;
        }
    }

    /**
     * Creates and registers each receiver only when none is held, so this method never registers
     * one twice.
     */
    public void startTasks() {
        if (firstTask == null) {
            firstTask = new LockerActionReceiver(this);
            firstTask.register();
        }
        if (secondTask == null) {
            secondTask = new MusicReceiver(this);
            secondTask.register();
        }
        if (thirdTask == null) {
            thirdTask = new CleanReceiver(this);
            thirdTask.register();
        }
    }

    /**
     * Does nothing unless locked. It plays the sound, hides DismissActivity, and removes the
     * overlay window and then the lock-screen window. It then resets state, prunes recent apps
     * unless MANU_INIT_APPS is set, queues AD_SHOWN, cancels the ad alarm and pending wallpaper
     * requests, and records an analytics event.
     */
    public void unlock() {
        if (locked) {
            playUnlockSound();
            DismissActivity.hide(context);
            removeOverlay();
            windowManager.removeView(lockScreen);
            if (!restoreWallpaper) {
                restoreWallpaper = true;
                if (lockScreen != null) {
                    lockScreen.clearWallpaper();
                }
                AppUtils.clearWallpaperCache(context);
                AppUtils.applyWallpaper(context, (Bitmap) null);
            }
            if (lockScreen != null) {
                lockScreen = null;
            }
            locked = false;
            preferences.putBoolean("DIGITAL_UNLOCK", true);
            if (!prefs.getBoolean("MANU_INIT_APPS", false)) {
                pruneRecentApps();
            }
            // Queued rather than called, so the ad request runs on this handler after unlock has
            // returned.
            sendEmptyMessage(AD_SHOWN);
            cancelAdAlarm();
            cancelWallpaperRequests();
            analytics.trackEvent("每天解锁的次数");
        }
    }

    /**
     * Switches the overlay to a software layer, destroys its browser content and removes its
     * window; overlayShown resets so showOverlay can add a new one.
     */
    final void removeOverlay() {
        if (overlayView != null) {
            overlayView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            BrowserFactory.destroy(overlayView);
            windowManager.removeView(overlayView);
            overlayView = null;
            overlayShown = false;
        }
    }

    final void removeWallpaper() {
        if (wallpaperLayout != null && lockScreen != null) {
            lockScreen.removeView(wallpaperLayout);
            wallpaperLayout = null;
            wallpaperShown = false;
        }
    }

    /**
     * The service is stopped first; MusicPositionRestoreTask runs on the main handler one second
     * later.
     */
    final void stopMusicService() {
        Intent intent = new Intent(context, MusicPlayerService.class);
        context.stopService(intent);
        LockerApplication.mainHandler.postDelayed(new MusicPositionRestoreTask(this), 1000L);
    }

    /**
     * Runs on LockerApplication.mainHandler, not on this Handler.
     */
    final void pruneRecentApps() {
        LockerApplication.mainHandler.post(new RecentAppsPruner(this));
    }

    /**
     * Posts NotificationClearTask to the main handler.
     */
    final void clearNotifications() {
        LockerApplication.mainHandler.post(new NotificationClearTask(this));
    }

    /**
     * UNLOCK_RING may be stored as a string or an int; if the string read throws, the int is read
     * and converted, so both forms compare as strings. "1" plays the bundled sound, and "2" plays
     * the system ringtone whose id is SYSTEM_RING_DEFAULT in internal media. Neither plays while
     * music is active, and an exception stops the sound without reaching the caller.
     */
    private void playUnlockSound() {
        try {
            String type = null;
            try {
                type = prefs.getString("UNLOCK_RING", "0");
            } catch (Exception e) {
                type = String.valueOf(prefs.getInt("UNLOCK_RING", 0));
            }
            if ("1".equals(type)) {
                if (!audioManager.isMusicActive()) {
                    soundPool.play(unlockSoundId, 1.0F, 1.0F, 100, 0, 1.0F);
                }
            } else if ("2".equals(type)) {
                if (!audioManager.isMusicActive()) {
                    int ringId = prefs.getInt("SYSTEM_RING_DEFAULT", 0);
                    // With the default id 0 nothing plays.
                    if (ringId != 0) {
                        RingtoneManager.getRingtone(
                                context,
                                Uri.parse("content://media/internal/audio/media/"
                                        + ringId)).play();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Acts only when WAKE_LOCK is on (default true) and the screen is off. The lock is created
     * once and reused, and the finally block releases it even after an exception.
     */
    final void acquireWakeLock() {
        if (prefs.getBoolean("WAKE_LOCK", true) && !screenOn) {
            // Acquiring and releasing right away is enough to turn the screen on
            try {
                if (wakeLock == null) {
                    PowerManager pm = (PowerManager) context
                            .getSystemService(Context.POWER_SERVICE);
                    wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                                    | PowerManager.ACQUIRE_CAUSES_WAKEUP
                                    | PowerManager.ON_AFTER_RELEASE, "WEAKE_LOCK_TAG"
                    );
                }
                wakeLock.acquire();
            } catch (Exception e) {
            } finally {
                if (wakeLock != null) {
                    wakeLock.release();
                }
            }
        }
    }

    @Override
    public void onAdCompleted() {

    }

    /**
     * Records an analytics event and broadcasts ACTION_UNLOCK_WITH_PKG, with the EXTRA_PKGNAME
     * extra set to the EXTRA_ADS_URL key string.
     */
    @Override
    public void onAdClosed() {
        analytics.trackEvent("点击充电广告的次数");
        Intent intent = new Intent(ACTION_UNLOCK_WITH_PKG);
        intent.putExtra(EXTRA_PKGNAME, EXTRA_ADS_URL);
        context.sendBroadcast(intent);
    }

    /**
     * Queues AD_SHOWN, so eventBus.showAd runs on this handler's thread.
     */
    @Override
    public void onAdShown() {
        sendEmptyMessage(AD_SHOWN);
    }

    /**
     * Sets a repeating RTC alarm that first fires an hour from now and then every hour,
     * broadcasting ACTION_LOCKSCREEN_AD. RTC alarms do not wake the device, so one due during
     * sleep is delivered on wake.
     */
    public void scheduleAdAlarm() {
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ACTION_LOCKSCREEN_AD);
        intent.putExtra("CHANGE_WALLPAPER_TYPE", FIRST_MSG + 1);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                intent, 0);
        alarmManager.setRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + DateUtils.HOUR_IN_MILLIS,
                DateUtils.HOUR_IN_MILLIS, pendingIntent);
    }

    /**
     * PendingIntent matching ignores extras. This intent has the same action and request code 0,
     * so it matches scheduleAdAlarm's alarm even though its CHANGE_WALLPAPER_TYPE is FIRST_MSG,
     * not FIRST_MSG + 1.
     */
    final void cancelAdAlarm() {
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ACTION_LOCKSCREEN_AD);
        intent.putExtra("CHANGE_WALLPAPER_TYPE", FIRST_MSG);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                intent, 0);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Launches the app named by title with defaultMessage, an empty string unless reassigned, then
     * unlocks.
     */
    void showPendingMessage(String title) {
        Object message = defaultMessage;
        AppUtils.launchApp(context, title, message);
        unlock();
    }

    /**
     * Unlocks through UnlockTask on this handler after delay milliseconds.
     */
    void unlockAfter(long delay) {
        postDelayed(new UnlockTask(this), delay);
    }

    /**
     * Queues a Volley POST (method 1) to url under the shuffle tag, so cancelWallpaperRequests can
     * drop it on unlock. An empty or null url sends nothing, and errors while queuing are ignored.
     */
    void loadWallpaperUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                StringRequest postRequest = new StringRequest(
                        1, url,
                        new PostDownloadResponseListener(this),
                        new PostDownloadErrorListener(this));
                postRequest.setTag((Object) "POST_DOWNLOAD_SHUFFLE_TAG");
                RequestManager.getInstance().getRequestQueue().add(postRequest);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Cancels every queued request carrying the shuffle tag; errors are ignored.
     */
    private void cancelWallpaperRequests() {
        try {
            RequestManager.getInstance().getRequestQueue()
                    .cancelAll("POST_DOWNLOAD_SHUFFLE_TAG");
        } catch (Exception e) {
        }
    }
}

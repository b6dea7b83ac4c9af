package com.calnozo.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import com.calnozo.locker.activity.SplashActivity;
import com.calnozo.locker.activity.plugin.music.cache.MusicCache;
import com.calnozo.locker.activity.plugin.music.cache.MusicRecord;
import com.calnozo.locker.service.MusicPlayerService;
import com.calnozo.locker.utils.WindowAdManager;
import com.calnozo.locker.ui.WindowAdView;
import com.calnozo.locker.utils.returntimer.CameraReturnScheduler;
import com.calnozo.locker.lockscreen.LockScreenManager;
import com.calnozo.locker.prefs.AppSettings;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.receiver.BatteryMonitor;
import com.calnozo.locker.receiver.PackageMonitor;
import com.calnozo.locker.receiver.PhoneStateHelper;
import com.calnozo.locker.receiver.ScreenStateHelper;
import com.calnozo.locker.service.LockNotificationListener;
import com.calnozo.locker.service.LockScreenService;
import com.calnozo.locker.settings.SettingsStore;
import com.calnozo.locker.ui.lockscreen.LockScreen;
import com.calnozo.locker.utils.AppUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The panels of the shown lock screen: notification cards, the tool drawer and camera, music,
 * clean, the status-bar notification and the live wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest {

    @Before
    public void freshSingletons() throws Exception {
        Class<?>[] types = {LockScreenManager.class, ScreenStateHelper.class, PhoneStateHelper.class,
                BatteryMonitor.class, PackageMonitor.class, SettingsStore.class, AppSettings.class,
                MusicCache.class, WindowAdManager.class};
        for (Class<?> type : types) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static LockScreen shownLockScreen() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(wm);
        for (View view : shadow.getViews()) {
            if (view instanceof LockScreen) {
                return (LockScreen) view;
            }
        }
        return null;
    }

    /** Starts the app, turns the locker on without a password, and turns the screen off. */
    private static LockScreen lockOnScreenOff() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        idle(4000);
        SettingsStore settings = SettingsStore.getInstance(app);
        settings.putInt("UNLOCK_STYLE", 0);
        settings.putInt("UNLOCK_PASSWORD_STYLE", 0);
        settings.putBoolean("ACTIVE_LOCKER_START", true);
        AppUtils.refreshLockerService(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(LockScreenService.class, started).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(500);
        LockScreen lock = shownLockScreen();
        assertNotNull(lock);
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        return lock;
    }

    private static StatusBarNotification posted(String pkg, int id, String title, String text) {
        Application app = RuntimeEnvironment.getApplication();
        Notification note = new Notification.Builder(app, "chat")
                .setContentTitle(title).setContentText(text).setSmallIcon(android.R.drawable.sym_def_app_icon).build();
        return new StatusBarNotification(pkg, pkg, id, null, 0, 0, note, Process.myUserHandle(), null,
                System.currentTimeMillis());
    }

    private static void installApp(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(pkg,
                new android.graphics.drawable.ColorDrawable(0xff00ff00));
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        android.content.pm.ResolveInfo resolve = new android.content.pm.ResolveInfo();
        resolve.activityInfo = new android.content.pm.ActivityInfo();
        resolve.activityInfo.packageName = pkg;
        resolve.activityInfo.name = pkg + ".Main";
        resolve.activityInfo.applicationInfo = info.applicationInfo;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(main, resolve);
    }

    /** The notification listener, with notification preview turned on as the settings do it. */
    private static LockNotificationListener listener() {
        new Preferences(RuntimeEnvironment.getApplication()).setBoolean("SET_NOTIFI_ENABLE_WITH_MESSAGE", true);
        return Robolectric.buildService(LockNotificationListener.class).create().get();
    }

    private static RecyclerView cards(LockScreen lock) {
        RecyclerView list = (RecyclerView) lock.findViewById(R.id.message_recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1200);
        return list;
    }

    private static java.util.List<String> cardTitles(RecyclerView list) {
        java.util.List<String> titles = new java.util.ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.notice_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void postedNotificationBecomesACardAndTappingItOpensTheApp() {
        installApp("com.whatsapp");
        LockScreen lock = lockOnScreenOff();
        LockNotificationListener listener = listener();
        listener.onNotificationPosted(posted("com.whatsapp", 7, "Ann", "See you at six"));
        idle(500);
        RecyclerView list = cards(lock);
        assertEquals(1, list.getAdapter().getItemCount());
        View card = list.getChildAt(0);
        assertNotNull(card);
        android.widget.TextView title = (android.widget.TextView) card.findViewById(R.id.notice_title);
        assertEquals("Ann", title.getText().toString());

        card.performClick();
        idle(1000);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("com.whatsapp", opened.getComponent() != null ? opened.getComponent().getPackageName() : opened.getPackage());
        assertNull(shownLockScreen());
    }

    @Test
    public void swipingACardRemovesItAndCancelsItsNotification() {
        installApp("com.whatsapp");
        LockScreen lock = lockOnScreenOff();
        LockNotificationListener listener = listener();
        StatusBarNotification sbn = posted("com.whatsapp", 7, "Ann", "See you at six");
        shadowOf(listener).addActiveNotification(sbn);
        listener.onNotificationPosted(sbn);
        idle(500);
        RecyclerView list = cards(lock);
        assertEquals(1, list.getAdapter().getItemCount());
        View card = list.getChildAt(0);
        float y = card.getTop() + card.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 8; i++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * 10, android.view.MotionEvent.ACTION_MOVE, 100 + i * 100, y, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 90, android.view.MotionEvent.ACTION_UP, 900, y, 0));
        for (int i = 0; i < 60; i++) {
            idle(16);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1200);
        }
        assertFalse(cardTitles(list).contains("Ann"));
        for (StatusBarNotification active : listener.getActiveNotifications()) {
            assertFalse(active.getKey(), sbn.getKey().equals(active.getKey()));
        }
        assertNotNull(shownLockScreen());
    }

    private static String musicTrack(LockScreen lock) {
        android.widget.TextView track = (android.widget.TextView) lock.findViewById(R.id.lock_music_track);
        return track.isShown() ? track.getText().toString() : null;
    }

    /** Sends a player button's action, as the notification's buttons do, past the double-tap guard. */
    private static void musicButton(String action) {
        idle(1000);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.calnozo.locker.action." + action));
        idle(100);
    }

    private static boolean playing(MusicPlayerService player) {
        try {
            Field field = MusicPlayerService.class.getDeclaredField("mediaPlayer");
            field.setAccessible(true);
            return ((android.media.MediaPlayer) field.get(player)).isPlaying();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void playlistPlaysItsNextTrackInEachModeOnTheLockScreen() {
        Application app = RuntimeEnvironment.getApplication();
        java.util.ArrayList<android.content.ContentValues> rows = new java.util.ArrayList<android.content.ContentValues>();
        String[] titles = {"One", "Two", "Three"};
        for (int i = 0; i < titles.length; i++) {
            MusicRecord record = new MusicRecord();
            record.musicId = i + 1;
            record.title = titles[i];
            record.artist = "Band";
            record.displayName = titles[i] + ".mp3";
            record.data = "/sdcard/Music/" + titles[i] + ".mp3";
            org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                    org.robolectric.shadows.util.DataSource.toDataSource(record.data),
                    new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(180000, 0));
            rows.add(MusicCache.getInstance(app).toContentValues(record));
        }
        assertEquals(3, MusicCache.getInstance(app).insertAll(rows));
        LockScreen lock = lockOnScreenOff();
        MusicPlayerService player = Robolectric.buildService(MusicPlayerService.class).create().get();
        idle(100);
        assertEquals("One", musicTrack(lock));
        assertNotNull(shadowOf(player).getLastForegroundNotification());

        lock.findViewById(R.id.lock_music_play).performClick();
        idle(100);
        assertTrue(playing(player));
        assertTrue(AppSettings.getInstance(app).musicPlaying);

        // Repeat-all: on to the last track, then round to the first.
        musicButton("next");
        assertEquals("Two", musicTrack(lock));
        musicButton("next");
        musicButton("next");
        assertEquals("One", musicTrack(lock));
        musicButton("prev");
        assertEquals("One", musicTrack(lock));

        // Single: the button still moves on; the end of a track plays it again.
        musicButton("con");
        assertEquals(2, AppSettings.getInstance(app).musicPlayMode);
        musicButton("next");
        assertEquals("Two", musicTrack(lock));

        // Shuffle: a random track among those before the last.
        musicButton("con");
        assertEquals(3, AppSettings.getInstance(app).musicPlayMode);
        musicButton("next");
        assertTrue(musicTrack(lock), "One".equals(musicTrack(lock)) || "Two".equals(musicTrack(lock)));

        musicButton("close");
        assertFalse(AppSettings.getInstance(app).musicPlaying);
        assertTrue(shadowOf(player).isStoppedBySelf());
    }

    @Test
    public void statusBarCleanFreesMemoryAndShowsTheBoostWindow() {
        Application app = RuntimeEnvironment.getApplication();
        LockScreen lock = lockOnScreenOff();
        app.sendBroadcast(new Intent("com.calnozo.locker.action.ACTION_CLEAN_MOBILE"));
        idle(1000);
        assertTrue(new Preferences(app).getLong("KEY_LAST_CLEAN_TIME", 0L) > 0);
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        boolean boost = false;
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            boost |= view instanceof WindowAdView;
        }
        assertTrue(boost);
        assertNotNull(shownLockScreen());
    }

    @Test
    public void cameraHandleOpensTheCameraAndUnlocksWithoutPassword() {
        Application app = RuntimeEnvironment.getApplication();
        LockScreen lock = lockOnScreenOff();
        CameraReturnScheduler.sendOpenCameraBroadcast(app, 1);
        idle(1000);
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertNotNull(camera);
        assertEquals(android.provider.MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, camera.getAction());
        assertNull(shownLockScreen());
    }
}

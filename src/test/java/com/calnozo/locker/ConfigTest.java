/*
 * Tests the periodic config refresh end to end against a StubServer that serves a temporary
 * folder. start() clears the locker singletons, creates the folder and points the app at the
 * server, and stop() undoes all three. startLocker finds the repeating alarm the lock service
 * scheduled, and each test fires that alarm's PendingIntent directly, then polls preferences until
 * the asynchronous fetch has stored its results. The expected config version is derived from the
 * .jpg files on disk, so adding a file between two alarms works as a server-side update, which
 * messages() then detects through the app-message broadcasts.
 */
package com.calnozo.locker;

import static com.calnozo.locker.PatternCatalogueTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.calnozo.locker.config.Servers;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.utils.RequestManager;
import com.calnozo.stubserver.StubServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The config update: the lock service sets a four-hour alarm; its broadcast fetches the config from
 * the stub server, stores its keys, and, when the lists grew, stores the newest previews and tells
 * the lock screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    /**
     * A fresh server for each test, started in start() and stopped in stop().
     */
    private StubServer server;
    /**
     * The folder the server serves; a test may add files to it, and stop() deletes it along with
     * everything inside.
     */
    private Path data;

    @Before
    public void start() throws Exception {
        // Cleared before the server starts so that no instance left by an earlier test is still
        // holding its old state.
        Fixtures.forgetLockerSingletons();
        data = Files.createTempDirectory("config-data");
        server = Fixtures.serve(data.toFile());
    }

    @After
    public void stop() throws Exception {
        Fixtures.stopServing(server, data);
    }

    /** Starts the app and the lock service it starts; returns the alarm the service set. */
    private static ShadowAlarmManager.ScheduledAlarm startLocker(Application app) {
        Fixtures.launch();
        Fixtures.startLockService(app);
        // The service may schedule other alarms too, so every scheduled alarm is scanned for the
        // one whose saved intent carries the config action.
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // An alarm set with a listener has no PendingIntent, and calling shadowOf on a null
            // operation would fail, so those alarms are skipped.
            if (alarm.operation != null && "com.calnozo.locker.action.ACTION_UODATE_CONFIGURATION".equals(
                    shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        // Null means no config alarm was scheduled; the first test asserts on this.
        return null;
    }

    /** The wallpapers the server lists: the version its config sends. */
    private int wallpaperCount() throws Exception {
        // The walk is recursive, so every category subfolder counts; for example, two folders of
        // five .jpg files give 10. try-with-resources closes the directory stream.
        try (Stream<Path> files = Files.walk(data.resolve("wallpapers"))) {
            // Only .jpg names are counted, so directories and other files do not raise the
            // expected version.
            return (int) files.filter(path -> path.toString().endsWith(".jpg")).count();
        }
    }

    /**
     * Counts every matching broadcast sent since the app started, so the count for a type only
     * grows within a test. A broadcast that lacks the extra reads as type 0.
     */
    private static int messages(Application app, int type) {
        int count = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.calnozo.locker.action.ACTION_SHOW_APP_MESSAGE".equals(intent.getAction())
                    && intent.getIntExtra("EXTRA_MESSAGE_TYPE", 0) == type) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void alarmFetchesConfigStoresPreviewsAndAnnouncesNewWallpapers() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.ScheduledAlarm alarm = startLocker(app);
        assertNotNull(alarm);
        // 4 × 60 × 60 × 1000 = 14,400,000 ms, which is four hours.
        assertEquals(4 * 60 * 60 * 1000L, alarm.interval);

        // Sending the PendingIntent runs the update at once, with no need to advance the clock by
        // four hours.
        alarm.operation.send();
        final Preferences prefs = new Preferences(app);
        // Both preview keys are stored asynchronously, so waiting on only one of them could let
        // the assertions below race the other.
        waitFor(() -> prefs.getString("LATEST_WALLPAPER_URL_ONE", "").length() > 0
                && prefs.getString("LATEST_MAIN_SCREEN_STYLE_PREVIEW_URL_ONE", "").length() > 0);
        PreferenceStore store = new PreferenceStore(app);
        assertEquals(12, store.getInt("update_notice", 0));
        assertTrue(store.getBoolean("applock_show", false));
        int listed = wallpaperCount();
        // The config's version must equal the number of .jpg files the server lists.
        assertEquals(listed, store.getInt("CONFIG_WALLPAPER_VERSION", 0));
        assertEquals(Servers.host + "/files/wallpapers/Love/Love01.jpg_320x480.jpg",
                prefs.getString("LATEST_WALLPAPER_URL_ONE", ""));
        // The category is kept in the separate "SettingsSharedPref" file, not in the Preferences
        // store read above.
        assertEquals("Love", app.getSharedPreferences("SettingsSharedPref", Context.MODE_PRIVATE).getString("LATEST_WALLPAPER_CATEGORY", ""));
        // The first previews stored are no news.
        assertEquals(0, messages(app, 5));

        // A new wallpaper heads the list: the next alarm stores it and announces it.
        Path first = data.resolve("wallpapers/Love/Love01.jpg");
        // Copying an existing file gives the new entry valid image data, and its name sorts ahead
        // of Love01.
        Files.copy(first, data.resolve("wallpapers/Love/Love00.jpg"));
        // Without clearing the cache, the second request could be answered from the cached first
        // response, which would show no new wallpaper and trigger no message.
        RequestManager.getInstance().getRequestQueue().getCache().clear();
        alarm.operation.send();
        // The broadcast is the last step of the update, so waiting for it also covers the stored
        // URL and version checked below.
        waitFor(() -> messages(app, 5) > 0);
        assertEquals(Servers.host + "/files/wallpapers/Love/Love00.jpg_320x480.jpg",
                prefs.getString("LATEST_WALLPAPER_URL_ONE", ""));
        assertEquals(listed + 1, store.getInt("CONFIG_WALLPAPER_VERSION", 0));
        // Exactly one, so the first alarm sent none and the second sent exactly one.
        assertEquals(1, messages(app, 5));
        // The styles did not change: no style message.
        assertEquals(0, messages(app, 6));
    }

    @Test
    public void wallpaperNotifyOffStoresTheConfigButNoPreviews() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.ScheduledAlarm alarm = startLocker(app);
        // Set before the alarm fires so the update reads the switch as off.
        new Preferences(app).setBoolean("WALLPAPER_NOTIFY", false);
        alarm.operation.send();
        final PreferenceStore store = new PreferenceStore(app);
        // No previews will appear in this case, so the test waits on the stored version instead.
        waitFor(() -> store.getInt("CONFIG_WALLPAPER_VERSION", 0) > 0);
        assertEquals(wallpaperCount(), store.getInt("CONFIG_WALLPAPER_VERSION", 0));
        // Let any list request that was wrongly sent come back.
        waitFor(() -> false);
        assertEquals("", new Preferences(app).getString("LATEST_WALLPAPER_URL_ONE", ""));
        assertEquals("", new Preferences(app).getString("LATEST_MAIN_SCREEN_STYLE_PREVIEW_URL_ONE", ""));
    }
}

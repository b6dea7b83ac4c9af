/*
 * Tests the panels of the lock window other than unlocking: notification cards fed through the
 * notification listener, the tool drawer and its handles, the music bar and player service, and
 * the clean button of the status-bar notification. It also covers the system notice cards, the
 * camera and calculator return timers, the live wallpaper service and a shuffle wallpaper download
 * from a stub server. Each test resets the singletons and fakes installed apps, processes or media
 * sessions through Robolectric shadows. It then starts the locker with lockOnScreenOff and acts on
 * views inside the lock window. Work done off the looper or timed by the wall clock is awaited
 * with real Thread.sleep loops bounded by a retry count, mixed with looper idles; return timers
 * are stopped in finally blocks so they cannot fire into later tests.
 */
package com.calnozo.locker;

import static com.calnozo.locker.Fixtures.layOut;
import static com.calnozo.locker.Fixtures.screenOff;
import static com.calnozo.locker.Fixtures.shownLockScreen;
import static com.calnozo.locker.PasswordTest.idle;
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
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calnozo.locker.activity.plugin.music.cache.MusicCache;
import com.calnozo.locker.activity.plugin.music.cache.MusicRecord;
import com.calnozo.locker.service.MusicPlayerService;
import com.calnozo.locker.utils.WindowAdManager;
import com.calnozo.locker.ui.WindowAdView;
import com.calnozo.locker.utils.returntimer.CameraReturnScheduler;
import com.calnozo.locker.lockscreen.LockScreenManager;
import com.calnozo.locker.prefs.AppSettings;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.service.LockNotificationListener;
import com.calnozo.locker.service.LockScreenService;
import com.calnozo.locker.ui.lockscreen.LockScreen;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The panels of the shown lock screen: notification cards, the tool drawer and camera, music,
 * clean, the shuffle wallpaper, the status-bar notification and the live wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest {

    @Before
    public void freshSingletons() throws Exception {
        // Besides the locker's usual singletons, the music cache, the ad window manager and the
        // app launcher database are forgotten, because these tests fill them.
        Fixtures.forgetLockerSingletons(MusicCache.class, WindowAdManager.class,
                com.calnozo.locker.activity.plugin.applauncher.cache.AppLauncherDatabase.class);
        // These static fields are cleared by hand; tests poll them to see the caches loaded, so a
        // value left over from an earlier test would end the wait at once.
        LockScreenManager.recentApps.clear();
        LockScreenManager.currentTrack = null;
    }

    /**
     * Set by every lockOnScreenOff, so the status-bar test reads the foreground notification of
     * the service that was actually started.
     */
    private static LockScreenService lockService;

    /** Starts the app, turns the locker on without a password, and turns the screen off. */
    private static LockScreen lockOnScreenOff() {
        return lockOnScreenOff(0, 0);
    }

    private static LockScreen lockOnScreenOff(int unlockStyle, int passwordStyle) {
        Application app = RuntimeEnvironment.getApplication();
        lockService = Fixtures.startLocker(unlockStyle, passwordStyle);
        LockScreen lock = screenOff();
        assertNotNull(lock);
        // Activities started by the start-up and the screen-off are drained, so each test's
        // getNextStartedActivity sees only what its own action started.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        return lock;
    }

    private static StatusBarNotification posted(String pkg, int id, String title, String text) {
        Application app = RuntimeEnvironment.getApplication();
        // The builder only records the channel id; no channel is created.
        Notification note = new Notification.Builder(app, "chat")
                .setContentTitle(title).setContentText(text).setSmallIcon(android.R.drawable.sym_def_app_icon).build();
        // The package serves as both package and op package, with no tag, uid 0 and initial pid 0,
        // for the test process's user and posted now, so the listener sees it as coming from that
        // app.
        return new StatusBarNotification(pkg, pkg, id, null, 0, 0, note, Process.myUserHandle(), null,
                System.currentTimeMillis());
    }

    private static void installApp(String pkg) {
        // The fake app gets a package, a green icon so icon lookups succeed, and a launcher
        // activity named pkg.Main answering a MAIN/LAUNCHER intent limited to the package, so
        // launch lookups for it resolve.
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
        // Notification preview is stored before the listener is created.
        new Preferences(RuntimeEnvironment.getApplication()).setBoolean("SET_NOTIFI_ENABLE_WITH_MESSAGE", true);
        return Robolectric.buildService(LockNotificationListener.class).create().get();
    }

    private static RecyclerView cards(LockScreen lock) {
        RecyclerView list = (RecyclerView) lock.findViewById(R.id.message_recyclerview);
        // The list is laid out at 1080 by 1200 each time it is fetched, because a RecyclerView
        // only creates child views during layout; without this getChildAt would return null.
        layOut(list, 1080, 1200);
        return list;
    }

    private static java.util.List<String> cardTitles(RecyclerView list) {
        java.util.List<String> titles = new java.util.ArrayList<String>();
        // Only attached children are read, so a card beyond the 1200-pixel height is missing from
        // the result; every card must have a notice_title TextView.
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
        // The listener is called directly, as the system would; the idle lets the card it produces
        // reach the lock window.
        listener.onNotificationPosted(posted("com.whatsapp", 7, "Ann", "See you at six"));
        idle(500);
        RecyclerView list = cards(lock);
        assertEquals(1, list.getAdapter().getItemCount());
        View card = list.getChildAt(0);
        assertNotNull(card);
        android.widget.TextView title = (android.widget.TextView) card.findViewById(R.id.notice_title);
        assertEquals("Ann", title.getText().toString());

        // Without a password, tapping a card opens the app and unlocks; the started intent may
        // name the package through its component or only through setPackage, so both forms are
        // accepted.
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
        // The notification is first made active on the listener's shadow, so there is something
        // for the swipe to cancel and for the later loop to look for.
        shadowOf(listener).addActiveNotification(sbn);
        listener.onNotificationPosted(sbn);
        idle(500);
        RecyclerView list = cards(lock);
        assertEquals(1, list.getAdapter().getItemCount());
        View card = list.getChildAt(0);
        // The swipe runs through the middle of the first card from x 100 to x 900: eight moves of
        // 100 px, 10 ms apart, then an up at 90 ms, a fast rightward fling.
        float y = card.getTop() + card.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 8; i++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * 10, android.view.MotionEvent.ACTION_MOVE, 100 + i * 100, y, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 90, android.view.MotionEvent.ACTION_UP, 900, y, 0));
        // Sixty rounds of 16 ms, about a second, with a relayout each time so the removal shows in
        // the children cardTitles reads.
        for (int i = 0; i < 60; i++) {
            idle(16);
            layOut(list, 1080, 1200);
        }
        assertFalse(cardTitles(list).contains("Ann"));
        for (StatusBarNotification active : listener.getActiveNotifications()) {
            // The key is the assertion message, so a failure names the notification still active.
            assertFalse(active.getKey(), sbn.getKey().equals(active.getKey()));
        }
        // Dismissing a card never unlocks.
        assertNotNull(shownLockScreen());
    }

    private static String musicTrack(LockScreen lock) {
        android.widget.TextView track = (android.widget.TextView) lock.findViewById(R.id.lock_music_track);
        // null means the track row is hidden, so a hidden bar is told apart from a shown title.
        return track.isShown() ? track.getText().toString() : null;
    }

    /**
     * Sends a player button's action, as the notification's buttons do. The player drops a tap
     * within 800 ms of the last by the wall clock, so this waits that long first.
     */
    private static void musicButton(String action) {
        try {
            // 850 ms clear the player's 800 ms gap by 50 ms; the sleep must be real, because the
            // gap is measured on the wall clock, which idling the looper leaves alone.
            Thread.sleep(850);
        } catch (InterruptedException e) {
            // An interrupt is turned into a test failure, not swallowed.
            throw new AssertionError(e);
        }
        // The action is the app's prefix plus the button name, such as next, prev, con or close.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.calnozo.locker.action." + action));
        idle(100);
    }

    private static boolean playing(MusicPlayerService player) {
        try {
            // The player's MediaPlayer is private, so it is read by reflection; renaming
            // mediaPlayer makes this throw an AssertionError.
            Field field = MusicPlayerService.class.getDeclaredField("mediaPlayer");
            field.setAccessible(true);
            return ((android.media.MediaPlayer) field.get(player)).isPlaying();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The next start of the music player (the lock service's own starts are passed over). */
    private static Intent startedPlayer() {
        Intent started;
        // Started services are taken from the queue in order and those of other classes are
        // dropped; null comes back when no player start is queued.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && !MusicPlayerService.class.getName().equals(started.getComponent().getClassName())) {
        }
        return started;
    }

    @Test
    public void playlistPlaysItsNextTrackInEachModeOnTheLockScreen() throws Exception {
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
            // ShadowMediaPlayer needs media info registered for a path before that path can be
            // played; each track gets 180 000 ms of length and no preparation delay.
            org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                    org.robolectric.shadows.util.DataSource.toDataSource(record.data),
                    new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(180000, 0));
            // The cache builds each row itself, so the columns match its own; insertAll returning
            // 3 confirms all three were stored.
            rows.add(MusicCache.getInstance(app).toContentValues(record));
        }
        assertEquals(3, MusicCache.getInstance(app).insertAll(rows));
        // The manager is created ahead of the lock, then currentTrack is polled for up to 50
        // sleeps of 20 ms, one second, because it is filled without the looper's help.
        LockScreenManager.getInstance(app);
        for (int i = 0; i < 50 && LockScreenManager.currentTrack == null; i++) {
            Thread.sleep(20);
        }
        LockScreen lock = lockOnScreenOff();
        // With three tracks stored, the bar opens on the first title.
        assertEquals("One", musicTrack(lock));

        // The bar's play button starts the player, and taps again pause and play it.
        android.widget.ImageView play = (android.widget.ImageView) lock.findViewById(R.id.lock_music_play);
        // The click only requests a start of the player; the service is built by hand from that
        // request with start id 1.
        play.performClick();
        org.robolectric.android.controller.ServiceController<MusicPlayerService> service =
                Robolectric.buildService(MusicPlayerService.class, startedPlayer()).create().startCommand(0, 1);
        MusicPlayerService player = service.get();
        idle(100);
        assertNotNull(shadowOf(player).getLastForegroundNotification());
        assertTrue(playing(player));
        // AppSettings.musicPlaying follows the player's state.
        assertTrue(AppSettings.getInstance(app).musicPlaying);
        play.performClick();
        // The second click queues another start, delivered to the same service with start id 2,
        // and that pauses it.
        service.withIntent(startedPlayer()).startCommand(0, 2);
        idle(100);
        assertFalse(playing(player));
        // Once paused, the button shows the play drawable again.
        assertEquals(R.drawable.status_music_play, shadowOf(play.getDrawable()).getCreatedFromResId());

        // Repeat-all: on to the last track, then round to the first.
        musicButton("next");
        assertEquals("Two", musicTrack(lock));
        // From One, next gives Two, then Three, then wraps back to One; prev from One still shows
        // One here.
        musicButton("next");
        musicButton("next");
        assertEquals("One", musicTrack(lock));
        musicButton("prev");
        assertEquals("One", musicTrack(lock));

        // Single: the button still moves on; the end of a track plays it again.
        musicButton("con");
        // Each con press moves musicPlayMode on: it is 2 after the first press and 3 after the
        // next.
        assertEquals(2, AppSettings.getInstance(app).musicPlayMode);
        musicButton("next");
        assertEquals("Two", musicTrack(lock));

        // Shuffle: any track may come next, the last one too.
        musicButton("con");
        assertEquals(3, AppSettings.getInstance(app).musicPlayMode);
        java.util.Set<String> played = new java.util.HashSet<String>();
        // Shuffle is random, so next is pressed up to 30 times until all three titles have shown;
        // at 850 ms a press, this loop can take over 25 seconds.
        for (int i = 0; i < 30 && played.size() < 3; i++) {
            musicButton("next");
            played.add(musicTrack(lock));
        }
        assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList(titles)), played);

        // close stops the player from within the service and clears musicPlaying.
        musicButton("close");
        assertFalse(AppSettings.getInstance(app).musicPlaying);
        assertTrue(shadowOf(player).isStoppedBySelf());
    }

    @Test
    public void statusBarCleanButtonCleansAndShowsTheBoostWindow() {
        Application app = RuntimeEnvironment.getApplication();
        lockOnScreenOff();
        // The lock service runs in the foreground with an ongoing notification; its RemoteViews
        // are inflated into a real view so the clean button can be clicked as in the notification
        // shade.
        Notification ongoing = shadowOf(lockService).getLastForegroundNotification();
        assertNotNull(ongoing);
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        View bar = ongoing.contentView.apply(app, new android.widget.FrameLayout(app));
        bar.findViewById(R.id.status_bar_action_clean).performClick();
        idle(1000);
        // A stored last-clean time above 0 shows that the clean ran; the boost window is then
        // looked for among all added windows.
        assertTrue(new Preferences(app).getLong("KEY_LAST_CLEAN_TIME", 0L) > 0);
        boolean boost = false;
        for (View view : Fixtures.windows()) {
            boost |= view instanceof WindowAdView;
        }
        assertTrue(boost);
        // Cleaning leaves the lock in place.
        assertNotNull(shownLockScreen());
    }

    /** A camera app that serves the plain and the secure camera, as the handle needs. */
    private static void installCamera() {
        installApp("com.android.camera");
        // Both still-image camera actions resolve to one activity, so whichever the lock asks for,
        // plain or secure, can be started.
        for (String action : new String[]{android.provider.MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA,
                android.provider.MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE}) {
            android.content.pm.ResolveInfo resolve = new android.content.pm.ResolveInfo();
            resolve.activityInfo = new android.content.pm.ActivityInfo();
            resolve.activityInfo.packageName = "com.android.camera";
            resolve.activityInfo.name = "com.android.camera.Camera";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(action), resolve);
        }
    }

    @Test
    public void cameraHandleOpensTheCameraAndUnlocksWithoutPassword() {
        Application app = RuntimeEnvironment.getApplication();
        installCamera();
        lockOnScreenOff();
        // The camera is opened through the scheduler's broadcast rather than a drag; with no
        // password the plain action is expected and the lock goes.
        CameraReturnScheduler.sendOpenCameraBroadcast(app, 1);
        idle(1000);
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertNotNull(camera);
        assertEquals(android.provider.MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, camera.getAction());
        assertNull(shownLockScreen());
    }

    @Test
    public void timerNotificationIsPostedOngoingAndAnnounced() {
        Application app = RuntimeEnvironment.getApplication();
        lockOnScreenOff();
        com.calnozo.locker.activity.plugin.timer.data.TimerItem timer = new com.calnozo.locker.activity.plugin.timer.data.TimerItem();
        // The notification must be posted under the timer's id, which is what getNotification(42)
        // looks up, with the title as its text.
        timer.id = 42;
        timer.title = "Tea";
        timer.notifySwitch = 0;
        Intent intent = new Intent(app, com.calnozo.locker.service.TimerNotificationService.class)
                .putExtra("PLUGIN_TIMER_DATA", timer);
        // handleIntent runs the IntentService's work on the test thread, so it has finished before
        // the next line.
        Robolectric.buildIntentService(com.calnozo.locker.service.TimerNotificationService.class, intent).handleIntent();
        idle(100);
        android.app.NotificationManager manager = (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(42);
        assertNotNull(posted);
        assertEquals("Tea", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((posted.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        boolean told = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            told |= "com.calnozo.locker.action.ACTION_PLUGIN_TIMER_NOTIFY".equals(sent.getAction());
        }
        assertTrue(told);
    }

    @Test
    public void liveWallpaperLoadsTheBundledImageAndPansWithTheLauncher() throws Exception {
        // The service's bitmap must exist by the time the engine does, and it is compared with the
        // bundled asset by width only.
        com.calnozo.locker.service.LiveWallpaperService service =
                Robolectric.buildService(com.calnozo.locker.service.LiveWallpaperService.class).create().get();
        android.service.wallpaper.WallpaperService.Engine engine = service.onCreateEngine();
        Field background = com.calnozo.locker.service.LiveWallpaperService.class.getDeclaredField("background");
        background.setAccessible(true);
        android.graphics.Bitmap bitmap = (android.graphics.Bitmap) background.get(service);
        assertNotNull(bitmap);
        java.io.InputStream asset = RuntimeEnvironment.getApplication().getAssets().open("wallpaper/default_wallpaper_4.jpg");
        android.graphics.Bitmap expected = android.graphics.BitmapFactory.decodeStream(asset);
        asset.close();
        assertEquals(expected.getWidth(), bitmap.getWidth());

        Field active = com.calnozo.locker.service.LiveWallpaperService.class.getDeclaredField("active");
        active.setAccessible(true);
        // active is forced to false first, so the assertion proves that onOffsetsChanged sets it;
        // the offsets put the wallpaper half way across with quarter steps.
        active.setBoolean(service, false);
        engine.onOffsetsChanged(0.5f, 0f, 0.25f, 0f, 0, 0);
        assertTrue(active.getBoolean(service));
        idle(100);
        engine.onDestroy();
    }

    @Test
    public void toolDrawerShowsBrightnessAndOpensAPickedApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installApp("com.example.notes");
        com.calnozo.locker.activity.plugin.applauncher.cache.AppLauncherDatabase store =
                com.calnozo.locker.activity.plugin.applauncher.cache.AppLauncherDatabase.getInstance(app);
        com.calnozo.locker.activity.plugin.applauncher.cache.AppItem item =
                new com.calnozo.locker.activity.plugin.applauncher.cache.AppItem();
        item.pkgName = "com.example.notes";
        item.launchCount = 3;
        java.util.ArrayList<android.content.ContentValues> rows = new java.util.ArrayList<android.content.ContentValues>();
        // The row is built by the database's own toValues, so the columns match; a launch count of
        // 3 makes this package the drawer's only recent app.
        rows.add(store.toValues(item));
        assertEquals(1, store.insertList(rows));
        // The seek bar is expected to show the system brightness stored here.
        android.provider.Settings.System.putInt(app.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, 120);

        LockScreen lock = lockOnScreenOff();
        // recentApps is filled without the looper's help, so it is polled for up to one second.
        for (int i = 0; i < 50 && LockScreenManager.recentApps.isEmpty(); i++) {
            Thread.sleep(20);
        }
        idle(100);
        android.widget.SeekBar brightness = (android.widget.SeekBar) lock.findViewById(R.id.tool_brightness_bar);
        assertEquals(120, brightness.getProgress());
        android.widget.GridView apps = (android.widget.GridView) lock.findViewById(R.id.tool_recent_apps);
        ((android.widget.BaseAdapter) apps.getAdapter()).notifyDataSetChanged();
        assertEquals(1, apps.getAdapter().getCount());

        // A null view at position 0 runs the grid's item click listener for the first app.
        apps.performItemClick(null, 0, 0);
        idle(1000);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("com.example.notes", opened.getComponent() != null ? opened.getComponent().getPackageName() : opened.getPackage());
        assertNull(shownLockScreen());
    }

    private static void foregroundApp(String pkg) {
        // ActivityManager then reports this one process as foreground and nothing else, so any
        // check of the front app sees only pkg.
        android.app.ActivityManager.RunningAppProcessInfo process =
                new android.app.ActivityManager.RunningAppProcessInfo(pkg, 1, new String[]{pkg});
        process.importance = android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        android.app.ActivityManager manager = (android.app.ActivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(java.util.Collections.singletonList(process));
    }

    /** The launcher comes to the front: the return timer shows the lock screen again. */
    private static void launcherInFrontLocksAgain() throws InterruptedException {
        foregroundApp("com.android.launcher");
        // The return timer runs on real time: up to 20 rounds of 100 ms sleep plus 100 ms idle,
        // until the lock window is back.
        for (int i = 0; i < 20 && shownLockScreen() == null; i++) {
            Thread.sleep(100);
            idle(100);
        }
        assertNotNull(shownLockScreen());
    }

    /** The opened app stays in front and unlocked past the return timer's checks, until the launcher. */
    private static void unlockedUntilTheLauncherIsInFront() throws InterruptedException {
        assertNull(shownLockScreen());
        // The lock must stay away across 1.2 s of real time while the opened app is in front.
        Thread.sleep(1200);
        idle(100);
        assertNull(shownLockScreen());
        launcherInFrontLocksAgain();
    }

    @Test
    public void clockInFrontUnlocksAndTheReturnTimerLocksAgainAfterIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        lockOnScreenOff();
        // With the clock app reported in front, a screen-on is expected to remove the lock.
        foregroundApp("com.android.deskclock");
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(500);
        assertNull(shownLockScreen());
        try {
            Thread.sleep(400);
            idle(100);
            assertNull(shownLockScreen());

            launcherInFrontLocksAgain();
        } finally {
            // The timer keeps polling on real time, so it is stopped even when an assertion fails,
            // and 300 ms let any run already under way end before the next test.
            com.calnozo.locker.utils.returntimer.ClockReturnScheduler.stopReturnTimer(app);
            Thread.sleep(300);
        }
    }

    @Test
    public void systemCardsShowSetupMemoryAndFingerprintLockoutAndTheMemoryCardCleans() {
        Application app = RuntimeEnvironment.getApplication();
        android.app.ActivityManager.MemoryInfo memory = new android.app.ActivityManager.MemoryInfo();
        // 200 of 1000 available means 80% of memory is in use; the memory card is expected to
        // appear for this.
        memory.totalMem = 1000L;
        memory.availMem = 200L;
        shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        LockScreen lock = lockOnScreenOff();
        // 1.5 s lets the system cards be built; the notification-access setup card is expected
        // among them.
        idle(1500);
        RecyclerView list = cards(lock);
        assertTrue(cardTitles(list).contains(app.getString(R.string.notice_notification_access_title)));

        // The memory check is triggered by its broadcast rather than waiting for the app to run
        // it.
        app.sendBroadcast(new Intent("com.calnozo.locker.action.ACTION_CHECK_MEMORY_USAGE"));
        idle(500);
        list = cards(lock);
        String memoryTitle = app.getString(R.string.notice_memory_title);
        int index = cardTitles(list).indexOf(memoryTitle);
        assertTrue(cardTitles(list).toString(), index >= 0);

        // The list was fetched again after the broadcast, so index is the memory card's position
        // among the current children.
        list.getChildAt(index).performClick();
        idle(1000);
        assertTrue(new Preferences(app).getLong("KEY_LAST_CLEAN_TIME", 0L) > 0);
        assertNotNull(shownLockScreen());

        // The lockout card must appear after this broadcast with FINGERPRINT_FLAG set to 1.
        app.sendBroadcast(new Intent("com.calnozo.locker.action.ACTION_FINGERPRINT").putExtra("FINGERPRINT_FLAG", 1));
        idle(500);
        assertTrue(cardTitles(cards(lock)).contains(app.getString(R.string.fingerprint_locked_title)));
    }

    @Test
    public void withAPasswordTheHandleOpensTheSecureCameraAndTheLockComesBackAfterIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installCamera();
        new com.calnozo.locker.utils.PasswordStore(app).savePassword("1234");
        // The camera app is reported in front before the camera opens, so the return timer finds
        // it there.
        lockOnScreenOff(2, 1);
        foregroundApp("com.android.camera");
        CameraReturnScheduler.sendOpenCameraBroadcast(app, 1);
        idle(1000);
        try {
            Intent camera = shadowOf(app).getNextStartedActivity();
            assertNotNull(camera);
            // With a password stored, the secure camera action is chosen, and the lock stays away
            // while the camera is in front.
            assertEquals(android.provider.MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE, camera.getAction());
            unlockedUntilTheLauncherIsInFront();
        } finally {
            CameraReturnScheduler.getInstance(app).stopReturnTimer(app);
            Thread.sleep(300);
        }
    }

    @Test
    public void anotherPlayersTrackAndPauseShowOnTheLockScreenBar() {
        Application app = RuntimeEnvironment.getApplication();
        LockScreen lock = lockOnScreenOff();
        // The music listener is created and connected first; the session's controller is then
        // added to the shadowed session manager, and metadata and playback changes are fired on it
        // directly.
        Robolectric.buildService(com.calnozo.locker.service.MusicNotificationListener.class).create().get().onListenerConnected();
        android.media.session.MediaController session = new android.media.session.MediaSession(app, "player").getController();
        shadowOf((android.media.session.MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE)).addController(session);
        shadowOf(session).executeOnMetadataChanged(new android.media.MediaMetadata.Builder()
                .putString(android.media.MediaMetadata.METADATA_KEY_TITLE, "Blue")
                .putString(android.media.MediaMetadata.METADATA_KEY_ARTIST, "Joni").build());
        idle(100);
        assertEquals("Blue", musicTrack(lock));
        assertEquals("Joni", ((android.widget.TextView) lock.findViewById(R.id.lock_music_artist)).getText().toString());

        shadowOf(session).executeOnPlaybackStateChanged(new android.media.session.PlaybackState.Builder()
                .setState(android.media.session.PlaybackState.STATE_PLAYING, 0, 1f).build());
        idle(100);
        android.widget.ImageView play = (android.widget.ImageView) lock.findViewById(R.id.lock_music_play);
        // STATE_PLAYING switches the bar's button to the pause drawable.
        assertEquals(R.drawable.status_music_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shuffleFetchesAWallpaperFromTheServerSavesItAndReportsTheDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server gets an empty temporary directory as its data folder.
        com.calnozo.stubserver.StubServer server = Fixtures.serve(
                java.nio.file.Files.createTempDirectory("server-data").toFile());
        // Clearing the static wallpaper list means the shuffle cannot reuse a list from an earlier
        // test.
        LockerApplication.wallpapers = null;
        try {
            LockScreen lock = lockOnScreenOff();
            lock.findViewById(R.id.tool_shuffle_wallpaper).performClick();
            idle(100);
            View buttons = lock.findViewById(R.id.slide_bt_layout);
            // The shuffle's buttons appear only after the download, off the looper; up to 100
            // rounds of 50 ms sleep, relayout at 1080 by 1920 and idle wait for them.
            for (int i = 0; i < 100 && !buttons.isShown(); i++) {
                Thread.sleep(50);
                layOut(lock, 1080, 1920);
                idle(100);
            }
            assertTrue(buttons.isShown());

            // draw_bt saves the wallpaper; the test then waits up to 100 rounds for the server to
            // receive a report.
            lock.findViewById(R.id.draw_bt).performClick();
            String thumb = com.calnozo.locker.activity.wallpaper.WallpaperPaths.getThumbPath(app, "Love01.jpg");
            for (int i = 0; i < 100 && server.getReports().isEmpty(); i++) {
                Thread.sleep(50);
                idle(100);
            }
            // The thumbnail saved for Love01.jpg must exist as a file and be listed among local
            // wallpapers, and the first report must go to the record path.
            assertTrue(new java.io.File(com.calnozo.locker.activity.wallpaper.WallpaperPaths.getFilePath(app, thumb)).exists());
            java.util.List<String> local = new java.util.ArrayList<String>();
            com.calnozo.locker.activity.wallpaper.WallpaperPaths.listFiles(local, app);
            assertTrue(local.contains(thumb));
            assertEquals("/v1/diylocker/wallpaper/record", server.getReports().get(0).path);
            // After saving, the button layout is gone from the lock, so the lookup returns null.
            assertNull(lock.findViewById(R.id.slide_bt_layout));
        } finally {
            // The server is stopped even when an assertion fails.
            Fixtures.stopServing(server, null);
        }
    }

    @Test
    public void withAPinTappingACardAsksForItThenOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        installApp("com.whatsapp");
        new com.calnozo.locker.utils.PasswordStore(app).savePassword("1234");
        LockScreen lock = lockOnScreenOff(2, 1);
        listener().onNotificationPosted(posted("com.whatsapp", 7, "Ann", "See you at six"));
        idle(500);
        RecyclerView list = cards(lock);
        // With a PIN stored, the tap neither opens the app nor unlocks; a second of drawn frames
        // lets the page scroll over to the keypad.
        list.getChildAt(cardTitles(list).indexOf("Ann")).performClick();
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                lock.getWidth(), lock.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int t = 0; t < 1000; t += 16) {
            idle(16);
            lock.draw(canvas);
        }
        idle(500);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNotNull(shownLockScreen());
        com.calnozo.locker.ui.LockNumberView pad = (com.calnozo.locker.ui.LockNumberView) lock.findViewById(R.id.pictureView);
        assertTrue(pad.isShown());

        float cellWidth = pad.getWidth() / 3f;
        float cellHeight = pad.getHeight() / 4f;
        // The same 3 by 4 keypad arithmetic as typePin: '1' to '4' are positions 0 to 3, the whole
        // top row and the first key of the second.
        for (char c : "1234".toCharArray()) {
            int position = c - '1';
            float x = (position % 3 + 0.5f) * cellWidth;
            float y = (position / 3 + 0.5f) * cellHeight;
            long down = android.os.SystemClock.uptimeMillis();
            pad.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            pad.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        }
        idle(1000);
        assertNull(shownLockScreen());
        // After the right PIN the lock goes, and only then is the card's app opened.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("com.whatsapp", opened.getComponent() != null ? opened.getComponent().getPackageName() : opened.getPackage());
    }

    /** A finger through the lock window: down on the middle of view, up by rise in ten moves, lifted. */
    private static void drag(LockScreen lock, View view, int rise) {
        // Coordinates are taken relative to the window, because the events go to the lock window,
        // not to view.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        lock.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Each of the ten moves lifts the finger by a tenth of rise, 20 ms apart, and the up lands
        // at the full rise 220 ms after the down; with rise 0 the finger never moves, which makes
        // a tap.
        for (int i = 1; i <= 10; i++) {
            lock.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * 20,
                    android.view.MotionEvent.ACTION_MOVE, x, y - rise * i / 10f, 0));
        }
        lock.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 220, android.view.MotionEvent.ACTION_UP, x, y - rise, 0));
    }

    @Test
    public void theHandlesTakeTheFirstDragTheToolHandleOpensTheDrawerAndTheCameraHandleTheCamera() {
        Application app = RuntimeEnvironment.getApplication();
        installCamera();
        LockScreen lock = lockOnScreenOff();
        // Laying out at 720 by 1280 gives the handles and the drawer real positions to drag from
        // and to compare against.
        layOut(lock, 720, 1280);
        // The right handle, dragged up the full screen height, opens the camera.
        drag(lock, lock.findViewById(R.id.hand_view_right), 1280);
        idle(1500);
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertNotNull(camera);
        assertEquals(android.provider.MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, camera.getAction());
        assertNull(shownLockScreen());

        // The second screen-off brings a new lock window, laid out afresh.
        lock = screenOff();
        layOut(lock, 720, 1280);
        View tools = lock.findViewById(R.id.pulley_tools);
        // Closed, the drawer starts at or below the bottom edge.
        assertTrue(tools.getTop() >= 1280);
        drag(lock, lock.findViewById(R.id.hand_view_left), 1280);
        idle(500);
        // Open: the whole drawer stands above the bottom edge.
        assertEquals(1280 - tools.getHeight(), tools.getTop());
    }

    @Test
    public void aTapOnTheToolHandleSlidesTheToolsIn() {
        LockScreen lock = lockOnScreenOff();
        layOut(lock, 720, 1280);
        View tools = lock.findViewById(R.id.pulley_tools);
        // A tap: a touch that does not rise.
        drag(lock, lock.findViewById(R.id.hand_view_left), 0);
        // The tool panel's animator starts it 100 px low and brings it up.
        assertEquals(100f, tools.getTranslationY(), 0f);
        idle(400);
        // After 400 ms of idling, the slide-in has ended at 0.
        assertEquals(0f, tools.getTranslationY(), 0f);
    }

    @Test
    public void theCalculatorToolOpensTheCalculatorAndTheLockComesBackAfterIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package comes from AppConstants, so the faked install matches whatever the tool
        // launches.
        String calculator = com.calnozo.locker.utils.AppConstants.calculatorPackage;
        installApp(calculator);
        new com.calnozo.locker.utils.PasswordStore(app).savePassword("1234");
        LockScreen lock = lockOnScreenOff(2, 1);
        foregroundApp(calculator);
        lock.findViewById(R.id.tool_calculator).performClick();
        idle(1000);
        try {
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertNotNull(opened);
            assertEquals(calculator, opened.getComponent() != null ? opened.getComponent().getPackageName() : opened.getPackage());
            unlockedUntilTheLauncherIsInFront();
        } finally {
            // The calculator's timer is stopped in finally for the same reason as the clock's and
            // the camera's.
            com.calnozo.locker.utils.returntimer.CalculatorReturnScheduler.getInstance().stopReturnTimer(app);
            Thread.sleep(300);
        }
    }
}

/*
 * Drives the locker app's plugins tab under Robolectric the way a person would, then checks what
 * each screen stored. Every test builds a fresh MainActivity and moves its pager to the plugins
 * page. It taps rows by resource name, pops the intent that was started from the shadow
 * application, and builds that activity with it. It then asserts on the preferences, the store
 * singletons, the broadcasts, the scheduled alarms and the notifications that result. The main
 * looper runs only when idle or idleUntil advances it. Fake media providers and a ringtone shadow
 * are registered inside the tests that need them.
 */
package com.calnozo.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calnozo.locker.activity.MainActivity;
import com.calnozo.locker.activity.plugin.BaseTabActivity;
import com.calnozo.locker.activity.plugin.PluginFragment;
import com.calnozo.locker.activity.plugin.applauncher.cache.AppLauncherDatabase;
import com.calnozo.locker.activity.plugin.music.cache.MusicCache;
import com.calnozo.locker.activity.plugin.music.cache.MusicRecord;
import com.calnozo.locker.activity.plugin.notification.NotificationAppManager;
import com.calnozo.locker.activity.plugin.notification.model.NotificationCache;
import com.calnozo.locker.activity.plugin.timer.data.TimerDao;
import com.calnozo.locker.activity.plugin.timer.data.TimerItem;
import com.calnozo.locker.prefs.AppSettings;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.service.TimerNotificationService;
import com.calnozo.locker.settings.SettingsStore;
import com.calnozo.locker.ui.DateTimePicker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** The plugins tab and the screens it opens, each driven as a person reaches it. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {

    /**
     * Set anew in freshStores before every test; all the helpers resolve ids and read shadows
     * through it.
     */
    private Application app;

    /** The stores are singletons holding the first test's Application: each test starts afresh. */
    @Before
    public void freshStores() throws Exception {
        // Robolectric gives each test its own Application, so this field must be refreshed here
        // and not cached in a static.
        app = RuntimeEnvironment.getApplication();
        // TimerDao, Preferences and PreferenceStore are built with new in the tests below, so they
        // need no reset. A store that is reached through getInstance(app) and is missing from this
        // list would keep the previous test's instance.
        Fixtures.forget(AppLauncherDatabase.class, MusicCache.class, NotificationCache.class,
                NotificationAppManager.class, SettingsStore.class, AppSettings.class);
    }

    private static void idle() {
        // Advances the main looper clock by 300 ms and runs every task due within that window;
        // anything posted with a longer delay stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Runs the main looper until the work of a background thread has landed, or fails. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times with 20 ms sleeps, about ten seconds. Each round idles the main
        // looper so that callbacks posted by a background thread can run. A condition that is
        // already true returns before any sleep.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The supplier is evaluated once more here, so a supplier with side effects runs one extra
        // time after it first returns true.
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Every call builds a new MainActivity, so two calls to open in one test go through two
     * separate main screens.
     */
    private PluginFragment pluginTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page index 3 is the plugins page; false skips the scroll animation, and the idle that
        // follows lets the pager attach the fragment.
        main.viewPager.setCurrentItem(3, false);
        idle();
        // The fragment is found by type because the pager adds its pages without a tag that the
        // test could look up.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PluginFragment) {
                return (PluginFragment) fragment;
            }
        }
        // Reaching this line means the pager did not create the plugins fragment at index 3.
        throw new AssertionError("no plugins tab");
    }

    private int id(String name) {
        // Looks up an id by its resource name at run time; an unknown name yields 0, which tap
        // then reports through its assertNotNull message.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private void tap(View root, String name) {
        View view = root.findViewById(id(name));
        assertNotNull(name, view);
        view.performClick();
        // Idling after each click lets any work the click posted, such as dialogs or pager
        // changes, finish before the next step.
        idle();
    }

    /** Taps a row of the plugins tab and starts the screen it asked for. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> ActivityController<T> open(String row, Class<T> expected) {
        // The row is tapped on a freshly built plugins tab, and the screen that the tap requested
        // is then started.
        tap(pluginTab().getView(), row);
        return startNext(expected);
    }

    /**
     * Pops the oldest activity intent that the application recorded, so started screens must be
     * read in the order they were launched or the class check fails.
     */
    @SuppressWarnings("unchecked")
    private <T extends Activity> ActivityController<T> startNext(Class<T> expected) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Building the activity from the captured intent hands its extras to the new screen; setup
        // runs it through create, start and resume to visible.
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        idle();
        return controller;
    }

    /** Launcher apps a, b, ... as the package manager lists them. */
    private void installApps(int count) {
        // Each package is both installed and registered as a launcher activity, so queries by
        // package and by launcher intent both find it.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (int i = 0; i < count; i++) {
            // Package names end in consecutive letters: installApps(3) gives org.example.appa,
            // appb and appc, labelled App A to App C. Past 26 apps the suffix runs beyond z.
            String pkg = "org.example.app" + (char) ('a' + i);
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            info.applicationInfo.name = "App " + (char) ('A' + i);
            pm.installPackage(info);
            ResolveInfo resolve = new ResolveInfo();
            resolve.activityInfo = new ActivityInfo();
            resolve.activityInfo.packageName = pkg;
            resolve.activityInfo.name = pkg + ".Main";
            resolve.activityInfo.applicationInfo = info.applicationInfo;
            resolve.nonLocalizedLabel = "App " + (char) ('A' + i);
            pm.addResolveInfoForIntent(launcher, resolve);
        }
    }

    /** Taps row i of a tab screen's list, as the row's own click listener gets it. */
    private static void tapListRow(ListView list, int position) {
        // With a null convertView the adapter builds a detached row bound to that position.
        // Clicking its container runs the listener the adapter set, with no need to scroll the
        // list or lay it out.
        View row = list.getAdapter().getView(position, null, list);
        // The package is written out because getIdentifier needs it, and the row's resources come
        // from the app under test.
        row.findViewById(row.getResources().getIdentifier("container", "id", "com.calnozo.locker")).performClick();
    }

    private boolean broadcastSent(String action) {
        // Reads every broadcast recorded in this test without consuming it, so several checks can
        // look for different actions.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    // The switches.

    @Test
    public void switchRowsStoreTheirKeys() {
        // All four rows are tapped on the same tab instance before anything is read back.
        View tab = pluginTab().getView();
        tap(tab, "plugin_row_blur");
        tap(tab, "plugin_row_vibrate");
        tap(tab, "plugin_row_battery");
        tap(tab, "plugin_row_wallpaper");
        Preferences prefs = new Preferences(app);
        // Each default is the opposite of the expected value, so an assertion passes only when the
        // key was actually written: VISUAL_BLUR defaults to true and must read false.
        assertFalse(prefs.getBoolean("VISUAL_BLUR", true));
        assertTrue(prefs.getBoolean("VIBRATE_FEEDBACK", false));
        assertFalse(prefs.getBoolean("BATTERY_NOTIFY", true));
        assertFalse(prefs.getBoolean("WALLPAPER_NOTIFY", true));
        // A second tap reads the stored value back and flips it again.
        tap(tab, "plugin_row_blur");
        // The default is false here, so passing requires a stored true after the second toggle.
        assertTrue(prefs.getBoolean("VISUAL_BLUR", false));
    }

    @Test
    public void unlockModeIsStoredOnlyOnConfirm() {
        PluginFragment fragment = pluginTab();
        tap(fragment.getView(), "plugin_row_unlock_mode");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = dialog.getListView();
        // Picks option 1 in the list without confirming; the next assertion shows that a selection
        // alone leaves the stored mode at 0.
        options.performItemClick(options.getChildAt(1), 1, 1);
        assertEquals(0, SettingsStore.getInstance(app).getInt("UNLOCK_MODE"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button is what writes the chosen index to SettingsStore.
        assertEquals(1, SettingsStore.getInstance(app).getInt("UNLOCK_MODE"));
        TextView label = (TextView) fragment.getView().findViewById(id("plugin_unlock_mode_text"));
        // The label is compared with a fixed string resource, so the assertion depends on the
        // resource table the test runs with.
        assertEquals(app.getString(2131231197), label.getText().toString());
    }

    @Test
    public void slideStyleRowOpensTheSlideEditor() {
        tap(pluginTab().getView(), "plugin_row_slide_style");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.calnozo.locker.activity.lockstyle.LockSlideStyleActivity", next.getComponent().getClassName());
        // Reading with a default of 0 makes a missing extra fail, since 4 is expected.
        assertEquals(4, next.getIntExtra("EXTRA_SLIDE_SET", 0));
        // Building the editor with the captured intent checks that it starts from those extras
        // without throwing.
        Robolectric.buildActivity(com.calnozo.locker.activity.lockstyle.LockSlideStyleActivity.class, next).setup();
    }

    // The unlock sound.

    @Test
    public void unlockSoundChoicesAreStored() throws Exception {
        PluginFragment fragment = pluginTab();
        tap(fragment.getView(), "plugin_row_ringtone");
        // The sound dialog shows after off-thread work, so the test waits until the latest dialog
        // is a showing AlertDialog.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The option sits in the dialog's own window, so the search starts at its decor view and
        // not at the fragment.
        tap(dialog.getWindow().getDecorView(), "ringtone_option_builtin");
        Preferences prefs = new Preferences(app);
        // The choice is stored as the string "1", not as an int.
        assertEquals("1", prefs.getString("UNLOCK_RING", null));
        TextView label = (TextView) fragment.getView().findViewById(id("plugin_ringtone_text"));
        assertEquals(app.getString(2131231182), label.getText().toString());
        // Picking an option also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    /** The device's notification sounds, as the media provider lists them. */
    public static class SoundsProvider extends ContentProvider {
        /**
         * Answers any query with the same two rows, ignoring the URI, selection and sort order.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A null projection falls back to the id and title columns, so callers that ask for
            // every column still get a cursor.
            if (projection == null) {
                projection = new String[] {"_id", "title"};
            }
            MatrixCursor sounds = new MatrixCursor(projection);
            String[][] rows = {{"5", "Chime"}, {"6", "Bell"}};
            for (String[] row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Fills each requested column by name: _id gets the row id, anything starting
                    // with title gets the title, and any other column gets a fixed media path.
                    // Asking for _id, title and title_key gives 5, Chime, Chime for the first row.
                    values[i] = projection[i].equals("_id") ? row[0] : projection[i].startsWith("title") ? row[1] : "content://media/internal/audio/media";
                }
                sounds.addRow(values);
            }
            return sounds;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The device's ringtone player, which Robolectric's media stack does not build. */
    @org.robolectric.annotation.Implements(android.media.RingtoneManager.class)
    public static class DeviceRingtoneManager {
        @org.robolectric.annotation.Implementation
        protected static android.media.Ringtone getRingtone(Context context, Uri uri) {
            // Replaces RingtoneManager.getRingtone only in tests whose Config lists this shadow,
            // returning a Ringtone built from the context alone.
            return new android.media.Ringtone(context, true);
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = DeviceRingtoneManager.class)
    public void systemSoundPickedInTheRingtoneDialogIsStoredWithItsMediaId() throws Exception {
        // Registers the fake under the MediaStore authority, so media queries in this test reach
        // SoundsProvider.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new SoundsProvider());
        // Points the current notification sound at media row 5, the Chime row of the fake
        // provider.
        Settings.System.putString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND,
                "content://media/internal/audio/media/5");
        PluginFragment fragment = pluginTab();
        tap(fragment.getView(), "plugin_row_ringtone");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        View options = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The test requires the system option to be visible before it taps it.
        assertEquals(View.VISIBLE, options.findViewById(id("ringtone_option_system")).getVisibility());
        tap(options, "ringtone_option_system");

        AlertDialog sounds = (AlertDialog) ShadowDialog.getLatestDialog();
        // Index 1 is Bell, the second provider row, so the list keeps the provider's row order.
        assertEquals("Bell", sounds.getListView().getAdapter().getItem(1));
        // Selects by position with no view; the choice is stored only when the positive button is
        // clicked.
        sounds.getListView().performItemClick(null, 1, 1);
        sounds.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Preferences prefs = new Preferences(app);
        assertEquals("2", prefs.getString("UNLOCK_RING", null));
        // 6 is Bell's _id from the provider, and it is stored as an int alongside the title
        // summary.
        assertEquals(6, prefs.getInt("SYSTEM_RING_DEFAULT", 0));
        assertEquals("Bell", prefs.getString("SYSTEM_RING_DEFAULT_SUMMARY", null));
        TextView label = (TextView) fragment.getView().findViewById(id("plugin_ringtone_text"));
        assertEquals("Bell", label.getText().toString());
    }

    // The app launcher.

    @Test
    public void pickedLauncherAppsAreStoredInCoverDbAtMostEight() throws Exception {
        // Ten apps are installed so that the cap of eight has something to cut.
        installApps(10);
        BaseTabActivity<?> screen = open("plugin_row_app_launcher",
                com.calnozo.locker.activity.plugin.applauncher.AppLauncherTabActivity.class).get();
        // otherItems is filled by a background load, so the test waits until all ten apps are in
        // it.
        idleUntil(() -> screen.otherItems.size() == 10);
        ((android.support.v4.view.ViewPager) screen.findViewById(2131689711)).setCurrentItem(1, false);
        idle();
        ListView all = screen.otherItemsAdapter.getListView();
        for (int i = 0; i < 10; i++) {
            // All ten rows are tapped in order, a to j, two more than the screen keeps.
            tapListRow(all, i);
        }
        idle();
        // Only the first eight taps were kept; the last two were refused.
        assertEquals(8, screen.getItemCount());
        // The view with this raw id is the one whose click finishes the screen, sends the change
        // broadcast and writes the database.
        screen.findViewById(2131690143).performClick();
        idle();
        assertTrue(screen.isFinishing());
        assertTrue(broadcastSent("com.calnozo.locker.action.ACTION_CHANGE_APP"));
        ArrayList<String> stored = new ArrayList<>();
        // Fills stored in saved order; the map argument is required but is not checked here.
        AppLauncherDatabase.getInstance(app).loadTopPackages(stored, new HashMap<String, Long>());
        assertEquals(8, stored.size());
        // The first app tapped is stored first.
        assertEquals("org.example.appa", stored.get(0));
    }


    /** The device's music library: three songs, as the media provider lists them. */
    public static class SongsProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The column names come from the caller's projection, but every row holds seven
            // values, so the projection must have exactly seven columns or MatrixCursor.addRow
            // throws. A null projection fails as well.
            MatrixCursor songs = new MatrixCursor(projection);
            songs.addRow(new Object[] {11L, "Rain", "Ann", "rain.mp3", 180000L, "/music/rain.mp3", 1L});
            songs.addRow(new Object[] {12L, "Snow", "Bob", "snow.mp3", 200000L, "/music/snow.mp3", 1L});
            songs.addRow(new Object[] {13L, "Wind", "Cy", "wind.mp3", 210000L, "/music/wind.mp3", 1L});
            return songs;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    // The music playlist.

    @Test
    public void pickedSongsAreStoredInMusicDbWithThePlayerMode() throws Exception {
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new SongsProvider());
        BaseTabActivity<?> screen = open("plugin_row_music",
                com.calnozo.locker.activity.plugin.music.MusicTabActivity.class).get();
        // The first visit asks for the player mode; the built-in player (1) is confirmed.
        AlertDialog modes = (AlertDialog) ShadowDialog.getLatestDialog();
        // Index 1 selects the built-in player; nothing is stored until the positive button is
        // clicked.
        modes.getListView().performItemClick(null, 1, 1);
        modes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // A default of -1 makes the assertion pass only when a mode was actually written.
        assertEquals(1, new PreferenceStore(app).getInt("MUSIC_PLAYER_CONTROL", -1));
        // Waits for the background load of all three provider songs.
        idleUntil(() -> screen.otherItems.size() == 3);
        ((android.support.v4.view.ViewPager) screen.findViewById(2131689711)).setCurrentItem(1, false);
        idle();
        ListView all = screen.otherItemsAdapter.getListView();
        // Row 1 of the full list is Snow, id 12, in the provider's order.
        tapListRow(all, 1);
        screen.findViewById(2131690143).performClick();
        idle();
        assertTrue(broadcastSent("com.calnozo.locker.action.ACTION_CHANGE_MUSIC"));
        ArrayList<Long> stored = new ArrayList<>();
        MusicCache.getInstance(app).loadMusicIds(stored);
        assertEquals(1, stored.size());
        // Exactly one song is stored: the one that was tapped.
        assertEquals(Long.valueOf(12L), stored.get(0));
    }

    @Test
    public void songsRemovedFromThePlaylistComeBackOnlyWhenAddedAgain() throws Exception {
        // Each test registers its own provider, so this fake serves only this test.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new SongsProvider());
        // With the first-visit flag stored as false, the test answers no mode dialog before the
        // list.
        new PreferenceStore(app).putBoolean("FIRST_MUSIC_PLAYER_CONTROL", false);
        // Seeds the playlist with Rain, Snow and Wind, ids 11 to 13, so the playlist page opens
        // with three rows.
        MusicCache.getInstance(app).insertAll(new ArrayList<>(java.util.Arrays.asList(
                songValues(11L, "Rain"), songValues(12L, "Snow"), songValues(13L, "Wind"))));
        BaseTabActivity<?> screen = open("plugin_row_music",
                com.calnozo.locker.activity.plugin.music.MusicTabActivity.class).get();
        // getItemCount counts playlist rows, which load from the cache off the main thread.
        idleUntil(() -> screen.getItemCount() == 3);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) screen.findViewById(2131689711);
        // Snow leaves the playlist, All music is looked at, then Wind leaves too.
        ListView playlist = screen.itemsAdapter.getListView();
        // Playlist row 1 is Snow. Removing it leaves Rain and Wind, and the pager then switches
        // pages and back before the next tap.
        tapListRow(playlist, 1);
        pager.setCurrentItem(1, false);
        idle();
        pager.setCurrentItem(0, false);
        idle();
        // After Snow's removal, row 1 is Wind, so the playlist is left holding only Rain.
        tapListRow(playlist, 1);
        idle();
        // In All music, Rain is still in the playlist and Wind can be added again.
        pager.setCurrentItem(1, false);
        idle();
        ListView all = screen.otherItemsAdapter.getListView();
        for (String title : new String[] {"Rain", "Wind"}) {
            // Rows are matched by title because the test does not rely on the order of the full
            // list.
            for (int i = 0; i < all.getAdapter().getCount(); i++) {
                // Rain is tapped while it is still in the playlist, and the final check shows it
                // is stored once, not twice.
                if (title.equals(((MusicRecord) all.getAdapter().getItem(i)).title)) {
                    tapListRow(all, i);
                    break;
                }
            }
            idle();
        }
        screen.findViewById(2131690143).performClick();
        idle();
        ArrayList<Long> stored = new ArrayList<>();
        MusicCache.getInstance(app).loadMusicIds(stored);
        // The saved order is Rain, then Wind, which was added back.
        assertEquals(java.util.Arrays.asList(11L, 13L), stored);
    }

    /**
     * Builds rows through MusicCache's own converter, setting only the id, title and a path that
     * matches SongsProvider's data column.
     */
    private static ContentValues songValues(long id, String title) {
        MusicRecord record = new MusicRecord();
        record.musicId = id;
        record.title = title;
        // toLowerCase uses the default locale; the titles here are plain ASCII.
        record.data = "/music/" + title.toLowerCase() + ".mp3";
        return MusicCache.getInstance(RuntimeEnvironment.getApplication()).toContentValues(record);
    }

    // The notification preview.

    @Test
    public void notificationPreviewSwitchesAndPickedAppsAreStored() throws Exception {
        // Three launcher apps give the picker three rows to load.
        installApps(3);
        // Marks this app's listener component as granted. The next test starts without it and
        // meets the access dialog instead.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/com.calnozo.locker.service.LockNotificationListener");
        Activity settings = open("plugin_row_notification",
                com.calnozo.locker.activity.notification.NotificationActivity.class).get();
        Preferences prefs = new Preferences(app);
        // One tap on the preview button turns on both the preview key and the wake-lock key.
        tap(settings.getWindow().getDecorView(), "button_preview");
        assertTrue(prefs.getBoolean("NOTIFICATION_PREVIEW", false));
        assertTrue(prefs.getBoolean("WAKE_LOCK", false));

        tap(settings.getWindow().getDecorView(), "button_selectapps");
        // The select-apps button starts the tab picker, which is popped from the application's
        // list of started intents.
        BaseTabActivity<?> picker = startNext(com.calnozo.locker.activity.plugin.notification.NotificationTabActivity.class).get();
        idleUntil(() -> picker.otherItems.size() == 3);
        ((android.support.v4.view.ViewPager) picker.findViewById(2131689711)).setCurrentItem(1, false);
        idle();
        // Only a package prefix is checked afterwards, because the test does not fix which app
        // sits at row 2.
        tapListRow(picker.otherItemsAdapter.getListView(), 2);
        picker.findViewById(2131690143).performClick();
        idle();
        ArrayList<String> stored = new ArrayList<>();
        // The id map is required by the call but is not checked.
        NotificationCache.getInstance(app).loadPackageNamesAndIds(stored, new HashMap<String, Long>());
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).startsWith("org.example.app"));
    }

    @Test
    public void grantingNotificationAccessOpensTheAppPickerWhoseChoiceIsStored() throws Exception {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // These packages are installed with no launcher entry; only the first two appear in the
        // picker below.
        for (String pkg : new String[] {"com.whatsapp", "com.skype.raider", "org.example.notes"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            pm.installPackage(info);
        }
        Activity settings = open("plugin_row_notification",
                com.calnozo.locker.activity.notification.NotificationActivity.class).get();
        // With no listener granted, opening the screen shows a dialog asking for access.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button starts the system listener settings for a result on the settings
        // activity, so that activity's shadow records it, not the application's.
        Intent asked = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", asked.getAction());

        // The person turns the app's access on and comes back.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/com.calnozo.locker.service.LockNotificationListener");
        // Delivers the result to the settings screen's onActivityResult after access has been
        // granted, which turns on preview and wake lock and starts the picker.
        shadowOf(settings).receiveResult(asked, Activity.RESULT_OK, null);
        idle();
        Preferences prefs = new Preferences(app);
        assertTrue(prefs.getBoolean("NOTIFICATION_PREVIEW", false));
        assertTrue(prefs.getBoolean("WAKE_LOCK", false));
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        // The picker must be started for a result with request code 49.
        assertEquals(49, pick.requestCode);
        Activity picker = Robolectric.buildActivity(
                com.calnozo.locker.activity.notification.ShowNotificationActivity.class, pick.intent).setup().get();
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) picker.findViewById(id("list"));
        // The adapter is set only after a background load, so the test waits for it.
        idleUntil(() -> list.getAdapter() != null);
        // A header row, then the two messaging apps, both checked to start with.
        android.support.v7.widget.RecyclerView.Adapter adapter = list.getAdapter();
        // One header row plus the two listed packages; the third installed package is not listed.
        assertEquals(3, adapter.getItemCount());
        // The order of the two packages is not fixed, so row 1 is bound and checked by title, and
        // row 2 is used if row 1 holds the other package.
        int skype = 1;
        // View type 1 creates a package row, as opposed to the header row.
        android.support.v7.widget.RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 1);
        adapter.onBindViewHolder(row, skype);
        TextView title = (TextView) row.itemView.findViewById(id("notification_plugin_plugin_title"));
        if (!"com.skype.raider".equals(title.getText().toString())) {
            skype = 2;
            adapter.onBindViewHolder(row, skype);
        }
        // Clears the default check on the chosen row, so only the other package stays checked and
        // is stored on confirm.
        row.itemView.findViewById(id("notification_plugin_plugin_default")).performClick();
        picker.findViewById(id("button_confirm")).performClick();
        idle();

        ArrayList<String> stored = new ArrayList<>();
        NotificationCache.getInstance(app).loadPackageNames(stored);
        assertEquals(java.util.Collections.singletonList("com.whatsapp"), stored);
        // Confirming also starts the tab picker through the application and finishes the checklist
        // screen.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(com.calnozo.locker.activity.plugin.notification.NotificationTabActivity.class.getName(),
                next.getComponent().getClassName());
        assertTrue(picker.isFinishing());
    }

    // Timers.

    /** Taps a kind of timer on the list and opens the editor that it starts. */
    private Activity timerEditor(ActivityController<?> list, String button) {
        tap(list.get().getWindow().getDecorView(), button);
        // The editor is started for a result from the list activity, so the intent is popped from
        // that activity's shadow.
        Intent edit = shadowOf(list.get()).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(
                com.calnozo.locker.activity.plugin.timer.TimerDetailsActivity.class, edit).setup().get();
    }

    /** Confirms tomorrow's date at noon, moved by the given number of years, in the editor's dialog. */
    private void confirmDate(View form, int years) {
        // Opens the date dialog and sets tomorrow's date at 12:00, shifted by years. With years =
        // -1 it is tomorrow's date a year ago.
        tap(form, "plugin_timer_edit_date_row");
        Dialog picker = ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Adding 86,400,000 ms, one day, keeps the date in the future even late in the day; the
        // month is passed zero-based, as Calendar gives it.
        day.setTimeInMillis(System.currentTimeMillis() + 86400000L);
        ((DateTimePicker) picker.findViewById(id("plugin_timer_dialog_picker"))).setDateTime(
                day.get(Calendar.YEAR) + years, day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 12, 0);
        tap(picker.getWindow().getDecorView(), "plugin_timer_dialog_done");
    }

    @Test
    public void newTimerIsStoredAndItsAlarmReachesTheNotificationService() throws Exception {
        ActivityController<com.calnozo.locker.activity.plugin.timer.TimerActivity> list =
                open("plugin_row_timer", com.calnozo.locker.activity.plugin.timer.TimerActivity.class);
        Activity details = timerEditor(list, "plugin_timer_action_once");
        View form = details.getWindow().getDecorView();
        // Done is refused until a date is confirmed.
        tap(form, "plugin_timer_edit_done");
        // The editor stays open while it has no date.
        assertFalse(details.isFinishing());

        confirmDate(form, 0);
        tap(form, "plugin_timer_edit_done");
        assertTrue(details.isFinishing());

        List<TimerItem> stored = new TimerDao(app).queryAll();
        assertEquals(1, stored.size());
        // The once button creates a timer whose subType is 100002.
        assertEquals(100002, stored.get(0).subType);

        // The editor's result goes back to the list, and destroying the list is what leaves an
        // alarm scheduled.
        shadowOf(list.get()).receiveResult(details.getIntent(), Activity.RESULT_OK, null);
        list.pause().stop().destroy();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The alarm's PendingIntent carries the intent the system would start, and it must target
        // the notification service.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(TimerNotificationService.class.getName(), fired.getComponent().getClassName());

        // The alarm goes off: the system starts the service with the saved intent.
        Robolectric.buildService(TimerNotificationService.class, fired).create().startCommand(0, 1);
        android.app.NotificationManager notifications =
                (android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts its notification off the main thread, so the test waits until exactly
        // one notification is present.
        idleUntil(() -> shadowOf(notifications).size() == 1);
        assertTrue(broadcastSent("com.calnozo.locker.action.ACTION_PLUGIN_TIMER_NOTIFY"));
    }

    @Test
    public void cycleTimerOfAnEarlierYearIsRemindedOfItsDayThisYear() throws Exception {
        ActivityController<com.calnozo.locker.activity.plugin.timer.TimerActivity> list =
                open("plugin_row_timer", com.calnozo.locker.activity.plugin.timer.TimerActivity.class);
        Activity details = timerEditor(list, "plugin_timer_action_cycle");
        View form = details.getWindow().getDecorView();
        // A birthday: tomorrow's date, a year ago.
        confirmDate(form, -1);
        tap(form, "plugin_timer_edit_done");
        assertTrue(details.isFinishing());

        list.pause().stop().destroy();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertNotNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void coupleTimerPhotoIsCroppedIntoItsSide() throws Exception {
        ActivityController<com.calnozo.locker.activity.plugin.timer.TimerActivity> list =
                open("plugin_row_timer", com.calnozo.locker.activity.plugin.timer.TimerActivity.class);
        Activity details = timerEditor(list, "plugin_timer_action_combo");
        // The left side image must already exist, so the check below can see that the crop
        // replaced it.
        java.io.File left = new java.io.File(com.calnozo.locker.utils.AppUtils.getLeftImagePath(
                com.calnozo.locker.utils.AppUtils.getImagePath(app)));
        assertTrue("seeded", left.exists());

        tap(details.getWindow().getDecorView(), "plugin_timer_couple_left");
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(details).getNextStartedActivityForResult();
        // The photo pick is started for a result with request code 16.
        assertEquals(16, pick.requestCode);
        java.io.File photo = new java.io.File(app.getCacheDir(), "photo.png");
        // Writes a blank 400 by 300 PNG with ImageIO, on the JVM that Robolectric runs on, to
        // stand for the picked photo.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(400, 300, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        // Hands the photo's file URI back as the pick result, which starts the crop screen for the
        // left side.
        shadowOf(details).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();

        Intent cropIntent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.calnozo.locker.custom.CropShapeActivity", cropIntent.getComponent().getClassName());
        // The crop screen is told to write ptleft.png, the left side's file.
        assertEquals("ptleft.png", cropIntent.getStringExtra("PLUGIN_TIMER_COUPLES_BITMAP_PATH"));
        // The bytes are read before cropping so that a rewrite of the file can be detected.
        byte[] seeded = java.nio.file.Files.readAllBytes(left.toPath());
        Activity crop = Robolectric.buildActivity(com.calnozo.locker.custom.CropShapeActivity.class, cropIntent).setup().get();
        View confirm = crop.findViewById(id("shape_confirm"));
        // The supplier clicks confirm on every poll until the screen finishes, so it clicks once
        // more during idleUntil's final check.
        idleUntil(() -> {
            confirm.performClick();
            return crop.isFinishing();
        });
        assertFalse(java.util.Arrays.equals(seeded, java.nio.file.Files.readAllBytes(left.toPath())));
    }

    @Test
    public void swipingATimerAwayDeletesItAndCancelsItsAlarm() throws Exception {
        // Inserts a notifying once-timer due in one day directly through the DAO, skipping the
        // editor.
        TimerItem due = new TimerItem();
        due.title = "Dentist";
        due.subType = 100002;
        due.type = 1001;
        due.notifySwitch = 1;
        due.time = System.currentTimeMillis() + 86400000L;
        TimerDao dao = new TimerDao(app);
        dao.insert(dao.toValues(due));
        // Leaving the timer screen schedules the alarm of a timer due within two days.
        open("plugin_row_timer", com.calnozo.locker.activity.plugin.timer.TimerActivity.class).pause().stop().destroy();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Exactly one alarm was scheduled for the seeded timer.
        assertEquals(1, alarms.getScheduledAlarms().size());

        com.calnozo.locker.activity.plugin.timer.TimerActivity screen =
                open("plugin_row_timer", com.calnozo.locker.activity.plugin.timer.TimerActivity.class).get();
        ListView list = (ListView) screen.findViewById(id("plugin_timer_list_view"));
        assertEquals(1, list.getAdapter().getCount());
        com.calnozo.locker.ztui.swipemenulistview.SwipeLayout row =
                (com.calnozo.locker.ztui.swipemenulistview.SwipeLayout) list.getChildAt(0);
        // Swipes left across the middle of the row, starting 5 px inside its right edge and moving
        // 20 px per event. For a row from 0 to 300 that is 15 moves from 295 to 15, then a release
        // at -5.
        float y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        int x = row.getRight() - 5;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (; x > row.getLeft() + 5; x -= 20) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 20, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // The swipe must leave the row's menu open before its first button, the delete action, is
        // clicked.
        assertTrue(row.isOpen());
        row.getMenuView().getChildAt(0).performClick();
        idle();

        // Deleting removes the row from the DAO and the adapter, and cancels the alarm scheduled
        // earlier.
        assertTrue(dao.queryAll().isEmpty());
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    // Calendar, camera and tools.

    @Test
    public void calendarAndCameraPluginsStoreTheirSwitches() {
        // Tapping the enable row writes false to PLUGIN_CALENDAR and also clears AppSettings'
        // calendarEnabled.
        Activity calendar = open("plugin_row_plugins", com.calnozo.locker.activity.plugin.LockPluginActivity.class).get();
        tap(calendar.getWindow().getDecorView(), "plugin_enable_row");
        PreferenceStore prefs = new PreferenceStore(app);
        assertFalse(prefs.getBoolean("PLUGIN_CALENDAR", true));
        assertFalse(AppSettings.getInstance(app).calendarEnabled);
        // The style tab: alignment and text size (shown as size - 30).
        ((android.support.v4.view.ViewPager) calendar.findViewById(id("tab_view_pager"))).setCurrentItem(2, false);
        idle();
        tap(calendar.getWindow().getDecorView(), "plugin_style_align_center");
        // Centre alignment is stored as 1.
        assertEquals(1, AppSettings.getInstance(app).textAlignment);
        ((org.adw.library.widgets.discreteseekbar.DiscreteSeekBar) calendar.findViewById(id("plugin_style_seek_bar"))).setProgress(12);
        // Progress 12 gives a text size of 42, which is 12 + 30.
        assertEquals(42.0F, AppSettings.getInstance(app).getTextSize(), 0.01F);

        // Each open builds another main screen and pops its own started intent, so the earlier
        // calendar screen does not get in the way.
        Activity camera = open("plugin_row_camera", com.calnozo.locker.activity.plugin.LockPluginCameraActivity.class).get();
        tap(camera.getWindow().getDecorView(), "plugin_camera_row");
        // A default of false means only a stored true passes after the tap on the camera row.
        assertTrue(prefs.getBoolean("NOT_SHOW_CAMERA", false));

        Activity tools = open("plugin_row_tools", com.calnozo.locker.activity.plugin.LockPluginToolsActivity.class).get();
        // The tools screen is only checked to start and stay open.
        assertFalse(tools.isFinishing());
    }
}

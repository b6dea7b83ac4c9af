/*
 * Drives app lock end to end under Robolectric. setUp installs two launchable packages, grants
 * usage access and stores the number password; each test then walks the real screens or runs the
 * watch service and checks the locked-package store, the components started or stopped, and the
 * lock-screen intents. The settings stores are process-wide, so setUp records the unlock-style
 * values it overwrites and tearDown writes them back. An app coming to the front is simulated by
 * adding MOVE_TO_FOREGROUND usage events, and time passes only when the main looper is idled,
 * which is what lets the service's repeated checks run.
 */
package com.calnozo.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ListAdapter;

import com.calnozo.locker.activity.MainActivity;
import com.calnozo.locker.activity.applock.ApplockProtectActivity;
import com.calnozo.locker.activity.applock.ApplockScreenActivity;
import com.calnozo.locker.activity.applock.ApplockTabActivity;
import com.calnozo.locker.activity.applock.data.AppEntry;
import com.calnozo.locker.activity.applock.data.AppLockSettings;
import com.calnozo.locker.activity.password.LockNumberPasswordActivity;
import com.calnozo.locker.activity.plugin.PluginFragment;
import com.calnozo.locker.prefs.AppSettings;
import com.calnozo.locker.service.ApplockService;
import com.calnozo.locker.settings.SettingsStore;
import com.calnozo.locker.ui.LockNumberView;
import com.calnozo.locker.utils.PasswordStore;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowUsageStatsManager;

/**
 * App lock: the apps are chosen from the plugins tab's app-lock row, and the watch service locks
 * them when they come to the front. The number style with password 1234 is set in every test.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplockTest {

    /**
     * Both packages are installed by setUp as launchable apps; the tests lock CHAT and use NOTES
     * as the other app that comes to the front.
     */
    private static final String CHAT = "com.whatsapp";
    private static final String NOTES = "org.example.notes";

    private Application app;
    /**
     * Unlock style, password style, digit count and AppSettings.unlockStyle as they were before
     * setUp, in that order; tearDown restores them by index.
     */
    private int[] savedStyle;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SettingsStore stored = SettingsStore.getInstance(app);
        // These are read before any put; otherwise tearDown would put back this test's own values.
        savedStyle = new int[] {stored.getInt("UNLOCK_STYLE"), stored.getInt("UNLOCK_PASSWORD_STYLE"),
                stored.getInt("UNLOCK_PASSWORD_DIGIT"), AppSettings.getInstance(app).unlockStyle};
        // Access is allowed by default; tests that need it denied call grantUsageAccess again with
        // MODE_IGNORED.
        grantUsageAccess(AppOpsManager.MODE_ALLOWED);
        install(CHAT, "WhatsApp");
        install(NOTES, "Notes");
        SettingsStore settings = SettingsStore.getInstance(app);
        // These three values together make the number style named in the class comment;
        // APPLOCK_START and TOPACTIVITY_PERMISSIONS start false so that no test inherits app lock
        // switched on.
        settings.putInt("UNLOCK_STYLE", 2);
        settings.putInt("UNLOCK_PASSWORD_STYLE", 1);
        settings.putInt("UNLOCK_PASSWORD_DIGIT", 4);
        settings.putBoolean("APPLOCK_START", false);
        settings.putBoolean("TOPACTIVITY_PERMISSIONS", false);
        // The pending settings already hold the style the user set.
        AppSettings.getInstance(app).unlockStyle = 2;
        // The stored password is the 1234 that the tests type; the wrong-password test types 0000
        // against it.
        new PasswordStore(app).savePassword("1234");
        // Every test starts with no locked packages and locks CHAT itself when it needs to.
        AppLockSettings.getInstance(app).clearAll();
    }

    /** The stores are singletons that outlive the test: put back what setUp changed. */
    @After
    public void tearDown() {
        SettingsStore settings = SettingsStore.getInstance(app);
        settings.putInt("UNLOCK_STYLE", savedStyle[0]);
        settings.putInt("UNLOCK_PASSWORD_STYLE", savedStyle[1]);
        settings.putInt("UNLOCK_PASSWORD_DIGIT", savedStyle[2]);
        // APPLOCK_START is reset to false rather than to a saved value, and
        // TOPACTIVITY_PERMISSIONS is left as setUp put it.
        settings.putBoolean("APPLOCK_START", false);
        AppSettings.getInstance(app).unlockStyle = savedStyle[3];
        AppLockSettings.getInstance(app).clearAll();
    }

    private void grantUsageAccess(int mode) {
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // The mode is set on the shadow AppOpsManager for this process's uid and the app's own
        // package, the pair that a usage-access check by the app would query.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    /**
     * Registers the package with the shadow PackageManager and also adds a launcher ResolveInfo,
     * so the package shows up in queries for MAIN/LAUNCHER activities; the label is set on both.
     */
    private void install(String pkg, String label) {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = pkg;
        info.nonLocalizedLabel = label;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkg;
        packageInfo.applicationInfo = info;
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        // The activity name pkg + ".Main" is the same class that bringToFront reports in its usage
        // events.
        launcher.activityInfo.name = pkg + ".Main";
        launcher.activityInfo.applicationInfo = info;
        launcher.nonLocalizedLabel = label;
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, launcher);
    }

    private void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs the posted and delayed tasks
        // that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The app lists load on a background thread and post back to the main looper. */
    private void awaitLoad(java.util.function.BooleanSupplier loaded) throws InterruptedException {
        // Runs up to 250 rounds of a 20 ms real sleep, which lets the background loader run, and a
        // 20 ms idle, which delivers its posted result; that is about five seconds before the
        // final assert fails the test.
        for (int i = 0; i < 250 && !loaded.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(20);
        }
        assertTrue("app list loaded", loaded.getAsBoolean());
    }

    private Intent nextActivity() {
        // Each call takes one intent off the shadow application's queue of started activities and
        // returns null when the queue is empty, so the order of calls matters.
        return shadowOf(app).getNextStartedActivity();
    }

    private PluginFragment pluginTab() {
        // Every call builds a fresh MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 3 of the pager is taken to be the plugins tab; without smooth scrolling the page
        // switches at once.
        main.viewPager.setCurrentItem(3, false);
        // The idle lets the pager attach the fragment and create its view before the fragments are
        // searched; if no PluginFragment is found, the test fails below.
        idle(500);
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PluginFragment) {
                return (PluginFragment) f;
            }
        }
        throw new AssertionError("no plugins tab");
    }

    /** The plugins tab's app-lock row, then the password check, as a person reaches it. */
    private Intent openAppLockFromPluginsTab() {
        // The row's click must start the password check first; typing 1234 one digit at a time and
        // then completing the input leads to whichever app-lock screen fits the stored state.
        pluginTab().getView().findViewById(2131690166).performClick();
        idle(100);
        Intent verify = nextActivity();
        assertEquals(LockNumberPasswordActivity.class.getName(), verify.getComponent().getClassName());
        LockNumberPasswordActivity screen = Robolectric.buildActivity(LockNumberPasswordActivity.class, verify).setup().get();
        for (String digit : new String[] {"1", "2", "3", "4"}) {
            screen.onDigitEntered(digit);
        }
        screen.onInputComplete();
        idle(100);
        // The intent is returned without being checked: the first visit expects
        // ApplockProtectActivity and later visits expect ApplockTabActivity.
        return nextActivity();
    }

    private int rowOf(ListAdapter adapter, String pkg) {
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items are cast to AppEntry and matched on packageName; a package that is not listed
            // fails the test.
            if (pkg.equals(((AppEntry) adapter.getItem(i)).packageName)) {
                return i;
            }
        }
        throw new AssertionError(pkg + " not listed");
    }

    private void tapRow(android.support.v4.app.ListFragment list, String pkg) {
        ListAdapter adapter = list.getListAdapter();
        // Builds the row's view with no convertView and clicks it, which reaches the row's click
        // handling without a laid-out ListView.
        adapter.getView(rowOf(adapter, pkg), null, list.getListView()).performClick();
    }

    @Test
    public void lockingAnAppStoresItAndUnlockingRemovesIt() throws Exception {
        // On the first visit the protect screen comes up; its button locks the app it offers and
        // switches app lock on.
        Intent first = openAppLockFromPluginsTab();
        assertEquals(ApplockProtectActivity.class.getName(), first.getComponent().getClassName());
        ApplockProtectActivity protect = Robolectric.buildActivity(ApplockProtectActivity.class, first).setup().get();
        // The adapter is only set once the background app scan has posted back, so its presence is
        // the signal that loading has finished.
        awaitLoad(() -> ((android.support.v7.widget.RecyclerView) protect.findViewById(2131689619)).getAdapter() != null);
        // Of the two apps only the common one is offered, ticked.
        ((Button) protect.findViewById(2131689621)).performClick();
        assertEquals(Collections.singletonList(CHAT), AppLockSettings.getInstance(app).getLockedPackages());
        assertTrue(SettingsStore.getInstance(app).getBoolean("APPLOCK_START"));
        idle(200);

        // After the confirm, the protect screen starts the tab list, which is then built from that
        // same intent.
        Intent tabs = nextActivity();
        assertEquals(ApplockTabActivity.class.getName(), tabs.getComponent().getClassName());
        ApplockTabActivity tab = Robolectric.buildActivity(ApplockTabActivity.class, tabs).setup().get();
        // Waits for two rows in the other-apps list before tapping; until then rowOf could not
        // find NOTES.
        awaitLoad(() -> tab.otherItemsAdapter.getListAdapter().getCount() == 2);
        // Tapping NOTES in the other list and CHAT in the locked list swaps the locked set, as the
        // assert after back shows with NOTES alone.
        tapRow(tab.otherItemsAdapter, NOTES);
        tapRow(tab.itemsAdapter, CHAT);
        // Back is sent through onKeyDown; the list closes and the store already holds the new set.
        tab.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Collections.singletonList(NOTES), AppLockSettings.getInstance(app).getLockedPackages());
        assertTrue(tab.isFinishing());

        // A later visit skips the first screen.
        assertEquals(ApplockTabActivity.class.getName(), openAppLockFromPluginsTab().getComponent().getClassName());
    }

    private android.widget.CompoundButton menuSwitch(ApplockTabActivity tab) {
        android.view.Menu menu = ((android.support.v7.widget.Toolbar) tab.findViewById(R.id.app_toolbar)).getMenu();
        // The switch is the CompoundButton inside the action view of a toolbar menu item.
        return (android.widget.CompoundButton) menu.findItem(2131690429).getActionView().findViewById(2131690357);
    }

    @Test
    public void theMenuSwitchTurnedOffStopsTheService() {
        // With APPLOCK_START true beforehand the switch opens checked, so setting it to false is a
        // real change and fires its listener.
        SettingsStore.getInstance(app).putBoolean("APPLOCK_START", true);
        ApplockTabActivity tab = Robolectric.buildActivity(ApplockTabActivity.class).setup().get();
        idle(100);
        android.widget.CompoundButton lock = menuSwitch(tab);
        assertTrue(lock.isChecked());
        lock.setChecked(false);
        assertEquals(ApplockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(SettingsStore.getInstance(app).getBoolean("APPLOCK_START"));
    }

    private ServiceController<ApplockService> startService(Intent intent) {
        // Runs create and then onStartCommand with flags 0 and startId 1; the controller is
        // returned so that a test can deliver a second command to the same service.
        return Robolectric.buildService(ApplockService.class, intent).create().startCommand(0, 1);
    }

    private void bringToFront(String pkg) {
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // The timestamp is set one second in the past, so the event is already due when the
        // service next asks for recent usage events.
        shadowOf(usage).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(pkg).setClass(pkg + ".Main")
                .setTimeStamp(System.currentTimeMillis() - 1000)
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
    }

    @Test
    public void theWatchTaskOpensTheLockScreenForALockedAppInFront() {
        AppLockSettings.getInstance(app).lockPackage(CHAT);
        // The list screen's menu switch turns app lock on and starts the watch service.
        ApplockTabActivity tab = Robolectric.buildActivity(ApplockTabActivity.class).setup().get();
        idle(100);
        menuSwitch(tab).setChecked(true);
        assertTrue(SettingsStore.getInstance(app).getBoolean("APPLOCK_START"));
        // The switch only asks for the service to start; the test takes that intent and runs it
        // through startService itself.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(ApplockService.class.getName(), start.getComponent().getClassName());
        startService(start);
        // No app came to the front in the past minute: the first checks find none.
        idle(600);

        bringToFront(CHAT);
        // 600 ms of looper time gives the watch task time to see the event and start the lock
        // screen for CHAT.
        idle(600);
        Intent lock = nextActivity();
        assertEquals(ApplockScreenActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(CHAT, lock.getStringExtra("EXTRA_PACKAGENAME"));
    }

    private void tapKeys(LockNumberView keypad, String digits) {
        // The keypad has three columns and four rows: 1 to 9, then an empty key, 0 and delete.
        for (char c : digits.toCharArray()) {
            // Digits 1 to 9 map to key positions 0 to 8, and 0 maps to position 10; for example,
            // '4' is position 3, which is column 0, row 1, so it is tapped at x = 0.5 × width/3
            // and y = 1.5 × height/4, the centre of that key.
            int position = c == '0' ? 10 : c - '1';
            float x = (position % 3 + 0.5f) * keypad.getWidth() / 3;
            float y = (position / 3 + 0.5f) * keypad.getHeight() / 4;
            long now = SystemClock.uptimeMillis();
            // A down and an up at the same point and time count as one tap on that key.
            keypad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            keypad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        }
        // The idle lets the view act on the full code before the test asserts anything.
        idle(300);
    }

    @Test
    public void theRightPasswordLetsTheAppThroughAndAWrongOneDoesNot() {
        AppLockSettings.getInstance(app).lockPackage(CHAT);
        ServiceController<ApplockService> service = startService(new Intent(app, ApplockService.class));
        Intent lockIntent = new Intent(app, ApplockScreenActivity.class).putExtra("EXTRA_PACKAGENAME", CHAT);
        ApplockScreenActivity screen = Robolectric.buildActivity(ApplockScreenActivity.class, lockIntent).setup().get();
        LockNumberView keypad = (LockNumberView) screen.findViewById(R.id.pictureView);
        // The width must be positive, or every computed touch point would fall at 0,0.
        assertTrue(keypad.getWidth() > 0);

        // 0000 is wrong: the screen stays open and no pass is sent to the service.
        tapKeys(keypad, "0000");
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(app).getNextStartedService());

        tapKeys(keypad, "1234");
        assertTrue(screen.isFinishing());
        // The right code finishes the screen and sends the service an intent that names the passed
        // package under APPLOCK_VERIFY_PACKAGE.
        Intent through = shadowOf(app).getNextStartedService();
        assertEquals(CHAT, through.getStringExtra("APPLOCK_VERIFY_PACKAGE"));
        // startId 2 delivers the pass to the service that already exists; CHAT coming to the front
        // afterwards opens no lock screen.
        service.withIntent(through).startCommand(0, 2);
        bringToFront(CHAT);
        idle(600);
        assertNull(nextActivity());
    }

    @Test
    public void backFromTheLockScreenGoesHome() {
        Intent lockIntent = new Intent(app, ApplockScreenActivity.class).putExtra("EXTRA_PACKAGENAME", CHAT);
        ApplockScreenActivity screen = Robolectric.buildActivity(ApplockScreenActivity.class, lockIntent).setup().get();
        // Back does not return to the locked app: a home intent is started and the screen
        // finishes.
        screen.onBackPressed();
        Intent home = nextActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPassLastsUntilAnotherAppComesToFront() {
        AppLockSettings.getInstance(app).lockPackage(CHAT);
        // Starting the service with the verify extra marks CHAT as passed from the outset, so its
        // first arrival opens nothing.
        startService(new Intent(app, ApplockService.class).putExtra("APPLOCK_VERIFY_PACKAGE", CHAT));
        bringToFront(CHAT);
        idle(600);
        assertNull(nextActivity());
        // NOTES is not locked, so its arrival opens nothing, but it ends CHAT's pass, as CHAT's
        // next arrival shows.
        bringToFront(NOTES);
        idle(600);
        assertNull(nextActivity());
        bringToFront(CHAT);
        idle(600);
        assertEquals(CHAT, nextActivity().getStringExtra("EXTRA_PACKAGENAME"));
    }

    @Test
    public void withoutAPasswordStyleTheWatchTaskLocksNothing() {
        // Style 0 is put after setUp, so the service runs without a password style; tearDown still
        // restores the saved style.
        SettingsStore.getInstance(app).putInt("UNLOCK_STYLE", 0);
        AppLockSettings.getInstance(app).lockPackage(CHAT);
        startService(new Intent(app, ApplockService.class));
        bringToFront(CHAT);
        // The wait is 1200 ms, twice the usual, so several checks pass without any lock screen.
        idle(1200);
        assertNull(nextActivity());
    }

    @Test
    public void theAppLockRowOpensNothingWithoutUsageAccessOrAPasswordStyle() {
        SettingsStore.getInstance(app).putInt("UNLOCK_STYLE", 0);
        // With access granted but style 0, the row starts no activity at all.
        pluginTab().getView().findViewById(2131690166).performClick();
        idle(100);
        assertNull(nextActivity());

        // Usage access is asked for before the style is looked at.
        grantUsageAccess(AppOpsManager.MODE_IGNORED);
        // With access denied, the row still starts nothing and shows a dialog with the
        // usage-access message instead.
        pluginTab().getView().findViewById(2131690166).performClick();
        idle(100);
        assertNull(nextActivity());
        android.app.Dialog asked = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(asked.isShowing());
        android.widget.TextView message = (android.widget.TextView) asked.findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.plugin_usage_access_message), message.getText().toString());
    }

    @Test
    public void losingUsageAccessTurnsAppLockOffAndClosesTheList() {
        // App lock is recorded as on while access is denied: building the list screen finishes it
        // at once, clears the flag and stops the service.
        SettingsStore.getInstance(app).putBoolean("APPLOCK_START", true);
        grantUsageAccess(AppOpsManager.MODE_IGNORED);
        ApplockTabActivity tab = Robolectric.buildActivity(ApplockTabActivity.class).setup().get();
        assertTrue(tab.isFinishing());
        assertFalse(SettingsStore.getInstance(app).getBoolean("APPLOCK_START"));
        assertEquals(ApplockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void theLockScreenShowsTheBlurredWallpaperOnlyWithBlurOn() {
        // A 4 x 4 bitmap put under KEY_WALLPAPER_BLUR in the shared cache is what the lock screen
        // should show when blur is on.
        android.graphics.Bitmap blurred = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        com.calnozo.locker.utils.image.BitmapCache.getInstance(app).put("KEY_WALLPAPER_BLUR", blurred);
        Intent lockIntent = new Intent(app, ApplockScreenActivity.class).putExtra("EXTRA_PACKAGENAME", CHAT);
        com.calnozo.locker.prefs.Preferences preferences = new com.calnozo.locker.prefs.Preferences(app);

        preferences.setBoolean("VISUAL_BLUR", true);
        // Each setting gets a freshly built screen, so the second check covers setup with blur off
        // rather than a change to a running screen.
        ApplockScreenActivity screen = Robolectric.buildActivity(ApplockScreenActivity.class, lockIntent).setup().get();
        android.widget.ImageView blurView = (android.widget.ImageView) screen.findViewById(R.id.wallpaper_blur_view);
        assertEquals(blurred, ((android.graphics.drawable.BitmapDrawable) blurView.getDrawable()).getBitmap());

        preferences.setBoolean("VISUAL_BLUR", false);
        screen = Robolectric.buildActivity(ApplockScreenActivity.class, lockIntent).setup().get();
        assertNull(((android.widget.ImageView) screen.findViewById(R.id.wallpaper_blur_view)).getDrawable());
    }
}

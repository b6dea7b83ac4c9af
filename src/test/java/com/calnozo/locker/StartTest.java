/*
 * Launches the app through its splash and follows it into MainActivity, checking the four tabs of
 * its pager and what the splash records about the install. Fixtures.launch brings up the splash,
 * and the next started intent is taken as the screen it opened. The version checks compare
 * PreferenceStore with DeviceInfo.getVersionCode, once for a first install and once for an upgrade
 * from version 0.
 */
package com.calnozo.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.calnozo.locker.activity.MainActivity;
import com.calnozo.locker.activity.lockstyle.LockStyleFragment;
import com.calnozo.locker.activity.password.PasswordFragment;
import com.calnozo.locker.activity.plugin.PluginFragment;
import com.calnozo.locker.activity.wallpaper.WallpaperFragment;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.settings.SettingsStore;
import com.calnozo.locker.utils.DeviceInfo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the splash opens the main screen, whose pager holds the four tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Intent launchSplash() {
        Fixtures.launch();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void launchReachesMainActivityWithFourTabs() {
        Intent next = launchSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The splash's own intent is replayed, so MainActivity gets exactly what the splash sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.viewPager;
        assertEquals(4, pager.getAdapter().getCount());
        Class<?>[] tabs = {LockStyleFragment.class, WallpaperFragment.class, PasswordFragment.class,
                PluginFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            // Switching pages without a smooth scroll and then idling 500 ms lets the pager attach
            // and lay out that page's fragment before the search.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Fragment shown = null;
            // The fragment manager may hold several tabs at once, so the fragment of the expected
            // class is searched for; a later match replaces an earlier one.
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (tabs[i].isInstance(fragment)) {
                    shown = fragment;
                }
            }
            assertNotNull("tab " + i, shown);
            assertNotNull("tab " + i + " view", shown.getView());
            assertTrue(shown.getView().isShown());
        }
    }

    @Test
    public void firstInstallRecordsTheVersion() {
        launchSplash();
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        assertFalse(prefs.getBoolean("FIRST_INSTALL", true));
        // Using -2 as the default means a missing key cannot pass by accident.
        assertEquals(DeviceInfo.getVersionCode(RuntimeEnvironment.getApplication()), prefs.getInt("VERSION_CODE", -2));
        assertTrue(prefs.getLong("UPDATE_TIME", 0L) > 0L);
    }

    @Test
    public void upgradeRecordsTheNewVersionAndTurnsTheLockerOn() {
        PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());
        prefs.putBoolean("FIRST_INSTALL", false);
        // With FIRST_INSTALL false and a stored version of 0, the splash takes the upgrade path
        // instead of the first-install one.
        prefs.putInt("VERSION_CODE", 0);
        launchSplash();
        assertEquals(DeviceInfo.getVersionCode(RuntimeEnvironment.getApplication()), prefs.getInt("VERSION_CODE", -2));
        // The upgrade leaves UPDATE_TIME unwritten, unlike the first install above.
        assertEquals(0L, prefs.getLong("UPDATE_TIME", 0L));
        assertTrue(SettingsStore.getInstance(RuntimeEnvironment.getApplication()).getBoolean("ACTIVE_LOCKER_START"));
    }
}

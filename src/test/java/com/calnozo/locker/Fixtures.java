/*
 * Shared setup helpers for the Robolectric tests, meant to be called in order:
 * forgetLockerSingletons before anything calls getInstance, serve before the app makes requests,
 * and stopServing afterwards. Static fields in the app outlive a single test, so these helpers
 * reset the singletons, Servers.host and the RequestManager by hand. launch runs SplashActivity,
 * and startLockService enables the locker and runs the service it asks to start. windows,
 * shownLockScreen and screenOff then read the views that service added to the WindowManager.
 */
package com.calnozo.locker;

import static com.calnozo.locker.PasswordTest.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.calnozo.locker.activity.SplashActivity;
import com.calnozo.locker.config.Servers;
import com.calnozo.locker.lockscreen.LockScreenManager;
import com.calnozo.locker.prefs.AppSettings;
import com.calnozo.locker.receiver.BatteryMonitor;
import com.calnozo.locker.receiver.PackageMonitor;
import com.calnozo.locker.receiver.PhoneStateHelper;
import com.calnozo.locker.receiver.ScreenStateHelper;
import com.calnozo.locker.service.LockScreenService;
import com.calnozo.locker.settings.SettingsStore;
import com.calnozo.locker.ui.lockscreen.LockScreen;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.RequestManager;
import com.calnozo.stubserver.StubServer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Setup the tests share: fresh singletons, the stand-in server and the lock screen. */
final class Fixtures {

    /** Each type's static instance of itself is one per process: forget it for a fresh start. */
    static void forget(Class<?>... types) throws Exception {
        // Only fields declared on the type itself are scanned, and only a static field whose
        // declared type is exactly that class is cleared. A field typed as a supertype or
        // interface is left as it is.
        for (Class<?> type : types) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    // Needed because these fields are usually private; without it, set throws
                    // IllegalAccessException.
                    field.setAccessible(true);
                    // For a static field the first argument is ignored, so this clears the
                    // class-wide value.
                    field.set(null, null);
                }
            }
        }
    }

    /** The lock screen's manager, its receivers and the stores, and the given types. */
    static void forgetLockerSingletons(Class<?>... more) throws Exception {
        // These are the singletons the lock screen uses; callers pass any others in more.
        forget(LockScreenManager.class, ScreenStateHelper.class, PhoneStateHelper.class,
                BatteryMonitor.class, PackageMonitor.class, SettingsStore.class, AppSettings.class);
        forget(more);
    }

    /** Starts the stub server on 127.0.0.1 and points the app's one host setting at it. */
    static StubServer serve(File data) throws Exception {
        StubServer server = new StubServer(data);
        // Port 0 lets the system choose a free port, so the base URL can only be read after start.
        server.start(0);
        Servers.host = server.getBaseUrl();
        // Released here and again in stopServing, so each server's lifetime is bracketed by a
        // release of the shared RequestManager.
        RequestManager.getInstance().release();
        return server;
    }

    /** Stops the server and deletes its data folder, if one is given. */
    static void stopServing(StubServer server, Path data) throws Exception {
        // Release and host reset happen before the server stops.
        RequestManager.getInstance().release();
        Servers.host = null;
        server.stop();
        // A null data folder is allowed, and then only the server is stopped.
        if (data != null) {
            try (Stream<Path> files = Files.walk(data)) {
                // Reverse order deletes children before their parent folders. File.delete returns
                // false on a non-empty folder rather than throwing, so that ordering is what
                // empties the tree.
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
    }

    /** Starts the app from the launcher and runs it past the splash. */
    static void launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() drives the activity through create, start, resume and visible.
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // Lets the splash screen's queued work run before the tests continue.
        idle(4000);
    }

    /** Turns the locker on as the lock style tab does and runs the service that starts. */
    static LockScreenService startLockService(Application app) {
        SettingsStore.getInstance(app).putBoolean("ACTIVE_LOCKER_START", true);
        AppUtils.refreshLockerService(app);
        // getNextStartedService removes the intent it returns, so a later call sees only services
        // started after this one.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), started.getComponent().getClassName());
        // Flags 0 and start id 1 stand for the first start; get() returns the running service
        // instance.
        return Robolectric.buildService(LockScreenService.class, started).create().startCommand(0, 1).get();
    }

    /** Starts the app from the launcher, stores the unlock style and starts the locker. */
    static LockScreenService startLocker(int unlockStyle, int passwordStyle) {
        Application app = RuntimeEnvironment.getApplication();
        launch();
        SettingsStore settings = SettingsStore.getInstance(app);
        // Both styles are stored before the service starts so that it reads them as it comes up.
        settings.putInt("UNLOCK_STYLE", unlockStyle);
        settings.putInt("UNLOCK_PASSWORD_STYLE", passwordStyle);
        return startLockService(app);
    }

    /** Measures and lays a view out at exactly width by height, as its window would. */
    static void layOut(View view, int width, int height) {
        // EXACTLY forces the given size whatever the view's layout parameters ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** The windows the app has added, in the order it added them. */
    static List<View> windows() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(wm);
        return shadow.getViews();
    }

    /**
     * Returns the first LockScreen in the order the windows were added, or null if none has been
     * added.
     */
    static LockScreen shownLockScreen() {
        for (View view : windows()) {
            if (view instanceof LockScreen) {
                return (LockScreen) view;
            }
        }
        return null;
    }

    /** Turns the screen off and returns the lock window then shown, if any. */
    static LockScreen screenOff() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Gives the screen-off receiver and the window it adds time to run before the window list
        // is read.
        idle(500);
        return shownLockScreen();
    }
}

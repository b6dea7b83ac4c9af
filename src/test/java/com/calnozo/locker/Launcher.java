/*
 * Drives the app from a launcher intent, through the splash, to the screen the splash opens, using
 * Robolectric with native graphics so views really draw to bitmaps. The main looper is idled in
 * fixed steps after each start or tap, because the splash, the tab changes and the screen-off
 * receiver all post their work to it. Each tab of the reached activity is selected, drawn to a PNG
 * and its visible texts printed. The services the app asked for are then run and a screen-off
 * broadcast is sent. The first LockScreen found among the window manager's views is laid out at
 * the activity's size and written out too.
 */
package com.calnozo.locker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.calnozo.locker.activity.SplashActivity;
import com.calnozo.locker.settings.SettingsStore;
import com.calnozo.locker.ui.lockscreen.LockScreen;
import com.calnozo.locker.utils.PasswordStore;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Does the host's part of starting the app, and no more: Android's launcher starts SplashActivity,
 * the looper runs past the splash delay, and the activity the splash opens is started. Prints the
 * activity reached and the texts it shows, and writes a PNG of the screen for each of its tabs to
 * target/start-tab-N.png. Run: mvn test -Dtest=Launcher
 *
 * With -Dlauncher.pin=1234 the device starts with that PIN stored and the locker on, as the password
 * screens and the settings leave them; the launcher then turns the screen off, as the device does,
 * and writes the lock window to target/lock.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        // The PIN comes from an optional system property, so a plain run leaves the stores empty
        // and the locker off; an empty value counts as absent.
        String pin = System.getProperty("launcher.pin");
        if (pin != null && !pin.isEmpty()) {
            new PasswordStore(RuntimeEnvironment.getApplication()).savePassword(pin);
            // All three settings are stored before the splash is built, so the activities and
            // services started below find them already in place.
            SettingsStore settings = SettingsStore.getInstance(RuntimeEnvironment.getApplication());
            settings.putInt("UNLOCK_STYLE", 2);
            settings.putInt("UNLOCK_PASSWORD_STYLE", 1);
            settings.putBoolean("ACTIVE_LOCKER_START", true);
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // Four seconds of looper time carry the run past the splash's delayed start; if the splash
        // has started nothing by then, next is null and the next line but one throws a
        // NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The target class is loaded by name from the started intent and checked to be an
        // Activity, so whichever screen the splash picks can be built the same way.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Reached: " + activity.getClass().getName());

        ViewPager pager = (ViewPager) activity.findViewById(R.id.tab_view_pager);
        // An activity without the tab pager counts as one screen; with it, the adapter's page
        // count sets how many PNGs are written, e.g. three pages give start-tab-0 to start-tab-2.
        int tabs = pager == null ? 1 : pager.getAdapter().getCount();
        for (int tab = 0; tab < tabs; tab++) {
            if (pager != null) {
                // A tap on the tab, as a person selects it.
                ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab_page_indicator)).getChildAt(0);
                // The indicator's first child holds one view per tab in page order, so the tab
                // index picks the matching view to click.
                strip.getChildAt(tab).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                // Nothing draws frames here, so the pager's smooth scroll is settled at once.
                pager.setCurrentItem(tab, false);
                // The second idle lets whatever the page posts after the jump run before it is
                // drawn.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            // The whole decor view is drawn and searched, not only the pager, so text from any
            // part of the window reaches the output.
            View root = activity.getWindow().getDecorView();
            File png = new File("target/start-tab-" + tab + ".png");
            writePng(root, png);
            StringBuilder texts = new StringBuilder();
            collectTexts(root, texts);
            System.out.println("Tab " + tab + " shows:" + texts);
            System.out.println("Screen written to " + png.getAbsolutePath());
        }

        // The services the app asked for are started, as Android starts them.
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            // Each requested service is created and given one start command with start id 1, in
            // request order; the queue is polled again each round, so services started by those
            // services are run as well.
            Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, service).create().startCommand(0, 1);
        }
        // The screen-off broadcast reaches only receivers registered by now, which is why it is
        // sent after the services have run.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The window manager's shadow lists every view added as a window; the lock screen lives
        // there, not inside an activity.
        ShadowWindowManagerImpl windows = Shadow.extract(wm);
        for (View window : windows.getViews()) {
            if (window instanceof LockScreen) {
                // A window added this way has no size here, so it is laid out at the activity's
                // decor size before drawing; only the first LockScreen found is written, then the
                // test returns.
                Fixtures.layOut(window, root(activity).getWidth(), root(activity).getHeight());
                File png = new File("target/lock.png");
                writePng(window, png);
                StringBuilder texts = new StringBuilder();
                collectTexts(window, texts);
                System.out.println("After screen-off, the lock window shows:" + texts);
                System.out.println("Lock window written to " + png.getAbsolutePath());
                return;
            }
        }
        System.out.println("After screen-off: no lock window (the locker is off).");
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Walks the tree depth-first, appending each non-empty text in brackets; a view that is not
     * VISIBLE or has no on-screen area is skipped together with all its children, so hidden pages
     * add nothing.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    private static void writePng(View root, File file) throws Exception {
        // Both sizes are raised to at least 1 because a bitmap cannot be created with a zero size,
        // which a view never laid out has; such a view yields a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The directory is created if missing; mkdirs returning false because it already exists is
        // ignored.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality 100 is passed for form only, since PNG compression is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

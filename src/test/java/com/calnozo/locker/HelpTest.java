/*
 * Drives the help and support screens and several system receivers through Robolectric. Most tests
 * open a screen with openFromMenu from SettingsTest, click a view, read the intent Robolectric
 * recorded as started, and build the target activity from that intent to check it. Installed apps
 * are faked through the shadow PackageManager, and the system version is faked through
 * ShadowSystemProperties, which notMiui resets after every test. The later tests forget the
 * monitor singletons, attach Reports observers, and send broadcasts to check what the monitors
 * report, store or start.
 */
package com.calnozo.locker;

import static com.calnozo.locker.SettingsTest.app;
import static com.calnozo.locker.SettingsTest.idle;
import static com.calnozo.locker.SettingsTest.openFromMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.calnozo.locker.activity.AboutActivity;
import com.calnozo.locker.activity.CleanNoticeActivity;
import com.calnozo.locker.activity.FAQActivity;
import com.calnozo.locker.activity.LineFeedbackActivity;
import com.calnozo.locker.activity.NoticeActivity;
import com.calnozo.locker.activity.SetMIUIActivity;
import com.calnozo.locker.activity.SettingsActivity;
import com.calnozo.locker.activity.UpdateActivity;
import com.calnozo.locker.activity.WebLoadActivity;
import com.calnozo.locker.activity.WechatFeedbackActivity;

import com.calnozo.locker.prefs.BatteryPrefs;
import com.calnozo.locker.receiver.BatteryMonitor;
import com.calnozo.locker.receiver.BatteryStatus;
import com.calnozo.locker.receiver.PackageMonitor;
import com.calnozo.locker.receiver.PhoneStateHelper;
import com.calnozo.locker.receiver.ScreenStateHelper;
import com.calnozo.locker.service.ApplockService;
import com.calnozo.locker.service.LockScreenService;
import com.calnozo.locker.settings.SettingsStore;
import com.calnozo.locker.utils.WindowAdManager;
import com.calnozo.locker.utils.ads.NativeAdManager;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

/** The MIUI guide, help, feedback, About, the web page and the update screen. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @After
    public void notMiui() {
        // Drops the overridden version property so that later tests run as on an ordinary system.
        ShadowSystemProperties.reset();
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers only package info, with no activities, so the app can see the package as
        // installed but cannot resolve screens in it.
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** The started activity of the given class, skipping others started after it (latest first). */
    private static Intent nextStartedOf(Class<?> screen) {
        Intent next;
        // Robolectric hands back started intents latest first, and every intent skipped here is
        // consumed, so a later call cannot find it again.
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            // Intents without a component, such as implicit system actions, are skipped.
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        // Reached once every recorded intent has been examined and none matched.
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    @Test
    public void miuiGuideOpensEachSystemScreenWithItsNotice() {
        // The app reads this property to decide which guide rows to show.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V8");
        // Makes the auto-start screen resolvable, which is why item_auto_start is shown below.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(new ComponentName(
                "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        SettingsActivity settings = openFromMenu(R.id.action_settings, SettingsActivity.class);
        // On this system the locker-start row is hidden and the guide row is shown instead.
        assertEquals(View.GONE, settings.findViewById(R.id.item_locker_start).getVisibility());
        View miuiRow = settings.findViewById(R.id.item_translucent_status_bar);
        assertEquals(View.VISIBLE, miuiRow.getVisibility());
        miuiRow.performClick();
        Intent guideIntent = nextStartedOf(SetMIUIActivity.class);
        SetMIUIActivity guide = Robolectric.buildActivity(SetMIUIActivity.class, guideIntent).setup().get();

        guide.findViewById(R.id.item_skip_screen_lock).performClick();
        // The click starts the security settings and then the notice; taking the notice first
        // leaves the settings intent as the next one popped.
        Intent skip = nextStartedOf(NoticeActivity.class);
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
        assertEquals("SKIP_SCREEN_LOCK", skip.getStringExtra("EXTRA_NOTICE_KEY"));

        View autoStart = guide.findViewById(R.id.item_auto_start);
        assertEquals(View.VISIBLE, autoStart.getVisibility());
        autoStart.performClick();
        Intent auto = nextStartedOf(NoticeActivity.class);
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, auto).setup().get();
        // The notice shows the text that matches the key in its intent, here the auto-start
        // notice.
        assertEquals(notice.getString(R.string.notice_auto_start),
                ((TextView) notice.findViewById(R.id.notice_text)).getText().toString());
        notice.findViewById(R.id.notice_close).performClick();
        assertTrue(notice.isFinishing());
    }

    @Test
    public void faqHasTheCleanerRowOnlyWhenACleanerIsInstalled() {
        FAQActivity plain = openFromMenu(R.id.action_faq, FAQActivity.class);
        ExpandableListView list = (ExpandableListView) plain.findViewById(R.id.exp_list_faq);
        // The first group starts expanded; with no cleaner installed it holds two rows.
        assertTrue(list.isGroupExpanded(0));
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));

        // Only a freshly opened FAQ reflects the install; the first activity keeps its two rows.
        install("com.cleanmaster.mguard");
        FAQActivity faq = openFromMenu(R.id.action_faq, FAQActivity.class);
        list = (ExpandableListView) faq.findViewById(R.id.exp_list_faq);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(3, adapter.getChildrenCount(0));
        // Child index 2 is the third row, the one the install added. A null convertView makes the
        // adapter build a new view.
        adapter.getChildView(0, 2, true, null, list).findViewById(R.id.faq_child_contact).performClick();
        idle();
        Dialog cleaners = ShadowDialog.getLatestDialog();
        assertTrue(cleaners.isShowing());
        // The other cleaner choice stays hidden because its package is not installed.
        assertEquals(View.GONE, cleaners.findViewById(R.id.clean_app_qihoo).getVisibility());
        cleaners.findViewById(R.id.clean_app_cleanmaster).performClick();
        // Choosing a cleaner dismisses the dialog before the notice starts.
        assertFalse(cleaners.isShowing());

        Intent noticeIntent = nextStartedOf(CleanNoticeActivity.class);
        CleanNoticeActivity notice = Robolectric.buildActivity(CleanNoticeActivity.class, noticeIntent).setup().get();
        assertEquals(View.VISIBLE, notice.findViewById(R.id.layout_clean_cm).getVisibility());
        assertEquals(View.GONE, notice.findViewById(R.id.layout_clean_qihoo).getVisibility());
        notice.findViewById(R.id.tv_back).performClick();
        assertTrue(notice.isFinishing());
    }

    @Test
    public void feedbackGoesToLineThenGmailThenMail() {
        FAQActivity faq = openFromMenu(R.id.action_faq, FAQActivity.class);
        // With no mail or chat app installed, the menu falls back to a plain mailto: SENDTO
        // intent.
        shadowOf(faq).clickMenuItem(R.id.menu_more_faq);
        Intent mail = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());

        install("com.google.android.gm");
        shadowOf(faq).clickMenuItem(R.id.menu_more_faq);
        // Once the mail package is installed, the intent is aimed at that package.
        assertEquals("com.google.android.gm", shadowOf(app()).getNextStartedActivity().getPackage());

        // Installed packages persist within the test, so both are present now and
        // LineFeedbackActivity takes precedence over the mail app.
        install("jp.naver.line.android");
        shadowOf(faq).clickMenuItem(R.id.menu_more_faq);
        assertNotNull(nextStartedOf(LineFeedbackActivity.class));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chineseFeedbackGoesToWechat() {
        install("com.tencent.mm");
        FAQActivity faq = openFromMenu(R.id.action_faq, FAQActivity.class);
        shadowOf(faq).clickMenuItem(R.id.menu_more_faq);
        Intent wechat = nextStartedOf(WechatFeedbackActivity.class);
        WechatFeedbackActivity screen = Robolectric.buildActivity(WechatFeedbackActivity.class, wechat).setup().get();
        screen.findViewById(R.id.wechat_id_copy_btn).performClick();
        android.content.ClipboardManager clipboard =
                (android.content.ClipboardManager) app().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The copy button puts exactly the feedback_wechat_id string on the clipboard as its first
        // item.
        assertEquals(app().getString(R.string.feedback_wechat_id),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aboutOpensAndClosesTheSharePanel() {
        AboutActivity about = openFromMenu(R.id.action_about, AboutActivity.class);
        about.findViewById(R.id.fab).performClick();
        idle();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertNotNull(share.findViewById(R.id.share_grid));
        share.findViewById(R.id.btn_close).performClick();
        idle();
        assertFalse(share.isShowing());
    }

    @Test
    public void webPageLoadsItsUrl() {
        // The page reads its address from URL_EXTRA.
        Intent intent = new Intent(app(), WebLoadActivity.class).putExtra("URL_EXTRA", "https://help.example/faq");
        WebLoadActivity page = Robolectric.buildActivity(WebLoadActivity.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.web);
        assertEquals("https://help.example/faq", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    @Test
    public void updateScreenClosesOnTheDismissBroadcastOrAfterFourSeconds() {
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class,
                new Intent(app(), UpdateActivity.class)).setup().get();
        // The dismiss broadcast alone finishes the screen, before any timer fires.
        app().sendBroadcast(new Intent("com.calnozo.locker.actionaction.hide.dismissact"));
        idle();
        assertTrue(update.isFinishing());

        UpdateActivity waiting = Robolectric.buildActivity(UpdateActivity.class,
                new Intent(app(), UpdateActivity.class)).setup().get();
        // idle() runs only work that is already due, so the four-second timer has not fired yet.
        idle();
        assertFalse(waiting.isFinishing());
        // Advancing the clock by four seconds fires the timer that finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(waiting.isFinishing());
    }

    @Test
    public void boostWindowFindsNoAdShowsTheRetryHintAndClosesOnBack() throws Exception {
        // Forgetting both singletons gives this test a new WindowAdManager linked to a new
        // NativeAdManager.
        Fixtures.forget(WindowAdManager.class, NativeAdManager.class);
        WindowAdManager ads = WindowAdManager.getInstance(app());
        ads.setNativeAdManager(NativeAdManager.getInstance(app()));
        // After these calls run, exactly one window has been added, as the assertions below check.
        ads.requestBoostAd();
        ads.setAdMode(30, false);
        ads.sendMessage(196609);
        idle();
        List<View> shown = Fixtures.windows();
        assertEquals(1, shown.size());
        View window = shown.get(0);
        assertTrue(ads.isShown());
        // The result text is formatted with 30, the value passed to setAdMode.
        assertEquals(app().getString(R.string.boost_result_freed, 30),
                ((TextView) window.findViewById(R.id.tv_boost_result)).getText().toString());

        // The stand-in loads no ad, so the checks run out and the hint shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, window.findViewById(R.id.tv_boost_retry_hint).getVisibility());

        // The back key is sent straight to the window's root view, as a key press would reach it.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(Fixtures.windows().isEmpty());
        assertFalse(ads.isShown());
        boolean closed = false;
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
            // Every broadcast since the app started is scanned, and a single close broadcast is
            // enough.
            closed |= "com.calnozo.locker.action.ACTION_CLEAN_WINDOW_CLOSED".equals(sent.getAction());
        }
        assertTrue(closed);
    }

    /** An observer standing in for the lock screen: it keeps what each monitor reports. */
    private static final class Reports implements java.util.Observer {
        final List<Object> seen = new java.util.ArrayList<Object>();

        @Override
        public void update(java.util.Observable observable, Object value) {
            seen.add(value instanceof BatteryStatus ? ((BatteryStatus) value).level : value);
        }
    }

    @Test
    public void batteryReadingsWaitWhileTheScreenIsOff() throws Exception {
        // BatteryPrefs is forgotten too, so the stored level starts afresh.
        Fixtures.forget(ScreenStateHelper.class, BatteryMonitor.class, BatteryPrefs.class);
        // This static flag is set by hand so the monitor starts with the screen treated as on.
        ScreenStateHelper.screenOn = true;
        Reports screen = new Reports();
        Reports battery = new Reports();
        ScreenStateHelper.getInstance(app()).addObserver(screen);
        BatteryMonitor.getInstance(app()).addObserver(battery);
        // Mode 0 is MODE_PRIVATE; this is the file the monitor writes the level to.
        android.content.SharedPreferences stored = app().getSharedPreferences("BatterySharedPref", 0);

        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40));
        idle();
        // With the screen on, the reading is reported and stored at once.
        assertEquals(java.util.Arrays.<Object>asList(40), battery.seen);
        assertEquals(40, stored.getInt("BATTERY_LEVEL", -1));

        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 30));
        idle();
        // The screen observer sees false, while the level 30 reading is neither reported nor
        // stored.
        assertEquals(java.util.Arrays.<Object>asList(false), screen.seen);
        assertEquals(java.util.Arrays.<Object>asList(40), battery.seen);
        assertEquals(40, stored.getInt("BATTERY_LEVEL", -1));

        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        // Turning the screen on delivers true, and the held reading of 30 follows.
        assertEquals(java.util.Arrays.<Object>asList(false, true), screen.seen);
        assertEquals(java.util.Arrays.<Object>asList(40, 30), battery.seen);
        assertEquals(30, stored.getInt("BATTERY_LEVEL", -1));
    }

    @Test
    public void callsAndPackageChangesReachTheObservers() throws Exception {
        Fixtures.forget(PhoneStateHelper.class, PackageMonitor.class);
        Reports calls = new Reports();
        Reports packages = new Reports();
        PhoneStateHelper.getInstance(app()).addObserver(calls);
        PackageMonitor.getInstance(app()).addObserver(packages);

        android.telephony.TelephonyManager phone =
                (android.telephony.TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(android.telephony.TelephonyManager.CALL_STATE_RINGING);
        shadowOf(phone).setCallState(android.telephony.TelephonyManager.CALL_STATE_IDLE);
        idle();
        // Only the last two reports are checked, because the observer may have been given a report
        // before these call states were set.
        assertEquals(java.util.Arrays.<Object>asList(true, false), calls.seen.subList(calls.seen.size() - 2, calls.seen.size()));

        // Each broadcast carries package data, so the monitor sees one add and one removal.
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.game")));
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:com.example.game")));
        idle();
        assertEquals(java.util.Arrays.<Object>asList(true, false), packages.seen);
    }

    private static void broadcast(Intent intent) {
        // Clearing the started services first means the checks see only the services this
        // broadcast started.
        shadowOf(app()).clearStartedServices();
        app().sendBroadcast(intent);
        // Broadcasts are delivered on the main looper, so the receivers have run once it is idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootStartsTheLockScreenOnlyAfterARecordedShutdown() {
        // With the app lock off, the lock service is the only service a boot could start.
        SettingsStore.getInstance(app()).putBoolean("APPLOCK_START", false);
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // A boot with no recorded shutdown starts nothing.
        assertNull(shadowOf(app()).getNextStartedService());

        broadcast(new Intent(Intent.ACTION_SHUTDOWN));
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent lock = shadowOf(app()).getNextStartedService();
        assertEquals(LockScreenService.class.getName(), lock.getComponent().getClassName());
        // The lock service is started with the reboot extra, and no second service follows.
        assertTrue(lock.hasExtra("com.calnozo.locker.action.ACTION_REBOOT_LOCK"));
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void anUpdateRestartsTheLockScreenAndTheAppLockWhenItIsOn() {
        // With the app lock on, an update must restart both services.
        SettingsStore.getInstance(app()).putBoolean("APPLOCK_START", true);
        Intent replaced = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.calnozo.locker"));
        // Robolectric registers the manifest filter without its data scheme, so it does not route an
        // intent with package data; the receiver the manifest declares for it is handed the intent.
        java.util.List<android.content.BroadcastReceiver> receivers = shadowOf(app()).getReceiversForIntent(replaced);
        // Exactly one receiver is declared for this action.
        assertEquals(1, receivers.size());
        shadowOf(app()).clearStartedServices();
        // onReceive runs synchronously, so the started services are recorded as soon as it
        // returns.
        receivers.get(0).onReceive(app(), replaced);
        Intent first = shadowOf(app()).getNextStartedService();
        Intent second = shadowOf(app()).getNextStartedService();
        // Compared as a set, so the order in which the two services start does not matter.
        java.util.Set<String> started = new java.util.HashSet<String>(java.util.Arrays.asList(
                first.getComponent().getClassName(), second.getComponent().getClassName()));
        assertTrue(started.contains(LockScreenService.class.getName()));
        assertTrue(started.contains(ApplockService.class.getName()));
    }
}

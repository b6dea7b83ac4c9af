/*
 * Accessibility service that watches notification events and rebroadcasts their text within the
 * app. On connect it subscribes to notification state changes. For each event from a package in
 * LockScreenService.messagingApps that carries a Notification, it extracts the texts with
 * AppUtils. It then sends a music metadata broadcast if the package is also a music app, and
 * always sends a message broadcast with title, text and icon. onCreate also consumes a one-time
 * preference flag.
 */
package com.calnozo.locker.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import com.calnozo.locker.analytics.Analytics;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.utils.AlbumArtLoader;
import com.calnozo.locker.utils.AppUtils;

import java.util.List;

public class LockNotificationAccessibility extends AccessibilityService {

    /**
     * Holds the latest texts from a music app's notification, with index 0 sent as artist and
     * index 1 as track. It is null after the service is destroyed.
     */
    public static List<String> currentTrack;
    private Context context;
    private Analytics statistics;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        statistics = Analytics.getInstance(context);
        Preferences prefs = new Preferences(context);
        // One-shot flag: when set, it is cleared, NOTIFICATION_PREVIEW is turned on and an
        // analytics event is tracked, so later creations skip this block.
        if (prefs.getBoolean("SET_NOTIFI_ENABLE_WITH_MESSAGE",false)) {
            prefs.setBoolean("SET_NOTIFI_ENABLE_WITH_MESSAGE", false);
            prefs.setBoolean("NOTIFICATION_PREVIEW", true);
            statistics.trackEvent("\u5f00\u542f\u901a\u77e5\u7684\u7528\u6237\u6570");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so readers of the static field see no track data once the service stops.
        currentTrack = null;
    }

    @Override
    public void onAccessibilityEvent(final AccessibilityEvent accessibilityEvent) {
        try {
            String pkg = (String) accessibilityEvent.getPackageName();
            Parcelable parcelable = accessibilityEvent.getParcelableData();
            // Events with no package, or that arrive while AppUtils.isNotificationEnabled() is false, are
            // dropped.
            if (TextUtils.isEmpty(pkg) || !AppUtils.isNotificationEnabled()) {
                return;
            }
            // Packages listed in AppUtils.ignoredPackages are ignored.
            if (AppUtils.ignoredPackages.contains(pkg)) {
                return;
            }

            // Both conditions must hold. Events from other packages, or events without a
            // Notification parcel, send nothing.
            if (LockScreenService.messagingApps.contains(pkg) && parcelable instanceof Notification) {
                Notification notification = (Notification) parcelable;
                List<String> e;
                // The texts are used by position: index 0 as artist or title, index 1 as track or
                // content text.
                e = AppUtils.getNotificationTexts(pkg, notification);
                if (AlbumArtLoader.musicApps.contains(pkg)) {
                    currentTrack = e;
                    Intent intent = new Intent("com.calnozo.locker.action.music.metachanged");
                    // setPackage limits delivery to receivers in this app.
                    intent.setPackage(getPackageName());
                    // A list with fewer than two entries throws here. The outer catch then drops
                    // the whole event, including the message broadcast below.
                    intent.putExtra("artist", currentTrack.get(0));
                    intent.putExtra("track", currentTrack.get(1));


                    sendBroadcast(intent);
                }
                if (LockScreenService.messagingApps.contains(pkg)) {
                    Intent intent = new Intent("com.calnozo.locker.action.ACTION_SHOW_APP_MESSAGE");
                    intent.setPackage(getPackageName());
                    intent.putExtra("EXTRA_PKGNAME", pkg);
                    intent.putExtra("EXTRA_TITLE", e.get(0));
                    intent.putExtra("EXTRA_CONTENT_TEXT", e.get(1));
                    // Falls back to the notification's largeIcon when AppUtils returns no icon.
                    if (AppUtils.getIcon(notification) != null) {
                        intent.putExtra("EXTRA_ICON_BITMAP", AppUtils.getIcon(notification));
                    } else {
                        intent.putExtra("EXTRA_ICON_BITMAP", notification.largeIcon);
                    }
                    sendBroadcast(intent);
                } else {
                    List<CharSequence> charSequences = accessibilityEvent.getText();
                    if (charSequences.size() > 0) {
                        String text = charSequences.get(0).toString();

                        Intent intent = new Intent("com.calnozo.locker.action.ACTION_SHOW_APP_MESSAGE");
                        intent.setPackage(getPackageName());
                        intent.putExtra("EXTRA_PKGNAME", pkg);
                        intent.putExtra("EXTRA_CONTENT_TEXT", text);
                        if(!TextUtils.isEmpty(text)){
                            sendBroadcast(intent);
                        }
                    }
                }
            }
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onServiceConnected() {
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // Only notification state changes are delivered to onAccessibilityEvent.
        info.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
        // The system waits 100 ms after the latest event of a type before delivering it, which
        // merges bursts of events.
        info.notificationTimeout = 100;
        info.feedbackType = 64;
        setServiceInfo(info);
    }

    /**
     * Does nothing when the system interrupts the service.
     */
    @Override
    public void onInterrupt() {


    }
}

/*
 * Receives every posted and removed status-bar notification and relays the ones from listed
 * messaging packages to the lock screen as package-scoped broadcasts. onNotificationPosted filters
 * by the enable switch, the ignored and messaging package lists and ongoing state, then picks a
 * title and one line of text from the extras and sends ACTION_SHOW_APP_MESSAGE.
 * onNotificationRemoved sends ACTION_DELETE_APP_MESSAGE with the same EXTRA_PKGNAME_ID. After
 * either broadcast the static activeNotifications snapshot is refreshed. The static instance,
 * musicInfo and activeNotifications fields are shared with other classes and live from onCreate
 * until onDestroy.
 */
package com.calnozo.locker.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.analytics.Analytics;
import com.calnozo.locker.lockscreen.LockNotice;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.utils.AlbumArtLoader;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.DeviceInfo;
import com.calnozo.locker.utils.MmsNotificationHelper;

import java.util.List;

@SuppressLint("NewApi")
public class LockNotificationListener extends NotificationListenerService {
	private Context context;
	public static final String TAG = LockNotificationListener.class.getName();
	/**
	 * Set in onCreate and cleared in onDestroy; subclasses read it through their own getInstance.
	 */
	protected static LockNotificationListener instance;

	/**
	 * Artist at index 0 and track at index 1, as read when the metachanged broadcast is built;
	 * written only on API level 18 for packages in AlbumArtLoader.musicApps.
	 */
	public static List<String> musicInfo;
	private NotificationCancelReceiver cancelReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		// The receiver stays registered for the life of the service and is unregistered in
		// onDestroy, so the two callbacks must stay paired.
		cancelReceiver = new NotificationCancelReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.calnozo.locker.action.ACTION_CANCLE_APP_MESSAGE");
		registerReceiver(cancelReceiver, filter);
		 
		instance = this;
		// analytics must be assigned before the one-time migration below tracks its event.
		analytics = Analytics.getInstance(context);
		Preferences settings = new Preferences(getApplicationContext());
		
		// A pending SET_NOTIFI_ENABLE_WITH_MESSAGE flag is cleared and turned into
		// NOTIFICATION_PREVIEW = true, so the event is tracked once per time the flag is set.
		if(settings.getBoolean("SET_NOTIFI_ENABLE_WITH_MESSAGE", false)){
			settings.setBoolean("SET_NOTIFI_ENABLE_WITH_MESSAGE", false);
			settings.setBoolean("NOTIFICATION_PREVIEW", true);
			analytics.trackEvent("开启通知的用户数");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(cancelReceiver);
		cancelReceiver = null;
		musicInfo = null;
		// Only the instance that registered itself clears the shared field, so a newer instance
		// created before this onDestroy stays reachable.
		if (instance == this) {
			instance = null;
		}
	}

	
	private Analytics analytics;
	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		// Any exception ends the callback quietly, with nothing further sent for this
		// notification.
		try {
			Notification note = sbn.getNotification();
			if (AlbumArtLoader.musicApps.contains(sbn.getPackageName())
					&& android.os.Build.VERSION.SDK_INT == 18) {
				musicInfo = AppUtils.getMusicInfo(sbn.getPackageName(), note);
				Intent intent = new Intent("com.calnozo.locker.action.music.metachanged");
				intent.putExtra("artist", musicInfo.get(0));
				intent.putExtra("track", musicInfo.get(1));
				sendBroadcast(intent);
			}

			if (note != null && AppUtils.isNotificationEnabled() && !AppUtils.ignoredPackages.contains(sbn.getPackageName())) {
				if (!LockScreenService.messagingApps.contains(sbn.getPackageName())) {
					return;
				}

				// Ongoing notifications are skipped, except for QQ
				if ((note.flags & Notification.FLAG_ONGOING_EVENT) == Notification.FLAG_ONGOING_EVENT
						&& !"com.tencent.mobileqq".equals(sbn.getPackageName())) {
					return;
				}

				// For this package the notification's own text and title are replaced by the
				// newest message from MmsNotificationHelper before the extras are read below.
				if ("com.android.mms".equals(sbn.getPackageName())) {

					LockNotice lockNotice = MmsNotificationHelper.getLatestMessage(LockerApplication.getInstance());
					note.extras.putString("android.text", lockNotice.message);
					note.extras.putString("android.title", lockNotice.title);
				}

				final String title = note.extras.getString("android.title");

				// Two fixed titles, matched exactly per locale, mark a status notice from the
				// package let through the ongoing check above; such notices are dropped.
				if (DeviceInfo.isLocaleChinese(this) && "QQ 正在运行。".equals(title)) {
					return;
				}

				if (DeviceInfo.isLocaleEnglish(this) && "qq is running".equals(title)) {
					return;
				}

				Intent intent = new Intent("com.calnozo.locker.action.ACTION_SHOW_APP_MESSAGE");
				intent.setPackage(getPackageName());
				intent.putExtra("EXTRA_PKGNAME", sbn.getPackageName());

				// Notifications from this package all share one EXTRA_PKGNAME_ID equal to the
				// package name; others are keyed per notification, e.g. package p with id 7 gives
				// "p-7". The removal path builds the same key.
				if ("jp.naver.line.android".equals(sbn.getPackageName())) {
					intent.putExtra("EXTRA_PKGNAME_ID", sbn.getPackageName());
				} else {
					intent.putExtra("EXTRA_PKGNAME_ID", sbn.getPackageName() + "-" + sbn.getId());
				}

				intent.putExtra("EXTRA_ID", sbn.getId());
				// getKey exists from API level 21, so older levels send no EXTRA_KEY.
				if (android.os.Build.VERSION.SDK_INT >= 21) {
					intent.putExtra("EXTRA_KEY", sbn.getKey());
				}
				// Text choice: the last entry of textLines when that array is present (["a","b"]
				// gives "b", an empty array leaves ""); otherwise the first non-empty of text,
				// infoText and bigText, else the empty string.
				CharSequence text = "";
				CharSequence[] textLines = note.extras.getCharSequenceArray("android.textLines");
				if (textLines != null) {
					if (textLines.length > 0) {
						text = textLines[textLines.length - 1].toString();
					}

				} else {
					if (!TextUtils.isEmpty(note.extras.getCharSequence("android.text"))) {
						text = note.extras.getCharSequence("android.text");
					} else if (!TextUtils.isEmpty(note.extras.getCharSequence("android.infoText"))) {
						text = note.extras.getCharSequence("android.infoText");
					} else if (!TextUtils.isEmpty(note.extras.getCharSequence("android.bigText"))) {
						text = note.extras.getCharSequence("android.bigText");
					}
				}
				
				intent.putExtra("EXTRA_TITLE", title);
				intent.putExtra("EXTRA_CONTENT_TEXT", text.toString());
				if(AppUtils.largeIconPackages.contains(sbn.getPackageName())) {
					intent.putExtra("EXTRA_ICON_BITMAP", note.largeIcon);
				}
				
				
				sendBroadcast(intent);

				refreshActiveNotifications();

			}
		} catch (Exception e) {
		}

	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		try {
			if (sbn.getNotification() == null) {
				return;
			}
			// Same filters as on posting but without the ongoing and title checks, so a removal
			// can be sent for a notification that posting filtered out.
			if (AppUtils.isNotificationEnabled() && !AppUtils.ignoredPackages.contains(sbn.getPackageName())) {
				if (!LockScreenService.messagingApps.contains(sbn.getPackageName())) {
					return;
				}
				Intent intent = new Intent("com.calnozo.locker.action.ACTION_DELETE_APP_MESSAGE");
				intent.setPackage(getPackageName());

				if ("jp.naver.line.android".equals(sbn.getPackageName())) {
					intent.putExtra("EXTRA_PKGNAME_ID", sbn.getPackageName());
				} else {
					intent.putExtra("EXTRA_PKGNAME_ID", sbn.getPackageName() + "-" + sbn.getId());
				}

				intent.putExtra("EXTRA_NOTIFY_MESSAGE_DELETED", true);
				sendBroadcast(intent);

				refreshActiveNotifications();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Static snapshot of getActiveNotifications, refreshed after each relayed post or removal; it
	 * keeps its last value when the refresh throws.
	 */
	public static StatusBarNotification[] activeNotifications;

	private void refreshActiveNotifications() {
		
		try{
			activeNotifications = getActiveNotifications();
		}catch(Exception e){}
	}

}

/*
 * Long-running sticky service that keeps the lock screen working. onCreate seeds the launcher
 * database with installed apps once and loads the static messagingApps list that
 * LockNotificationListener filters against. It then starts LockScreenManager tasks and schedules a
 * daily 08:00 broadcast, a six-hourly memory check, and config and weather updates. onStartCommand
 * may show the lock screen after a reboot or shutdown, then rebuilds the foreground status-bar
 * notification in a timer layout or a main layout with shortcut buttons. As an Observer of
 * ScreenStateHelper it gets the screen state as a Boolean, refreshes the timer notification, posts
 * or cancels handler message 1, and flushes pendingApps when the screen goes off.
 */
package com.calnozo.locker.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.R;
import com.calnozo.locker.activity.SearchActivity;
import com.calnozo.locker.activity.plugin.applauncher.cache.AppItem;
import com.calnozo.locker.activity.plugin.applauncher.cache.AppLauncherDatabase;
import com.calnozo.locker.activity.plugin.notification.model.NotificationCache;
import com.calnozo.locker.activity.plugin.timer.data.TimerDao;
import com.calnozo.locker.activity.plugin.timer.data.TimerItem;
import com.calnozo.locker.lockscreen.LockScreenManager;
import com.calnozo.locker.lockscreen.weather.WeatherUpdateService;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.receiver.ScreenStateHelper;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.ConfigUpdater;
import com.calnozo.locker.utils.ScreenConfig;
import com.calnozo.locker.utils.TimeUtils;
import com.calnozo.locker.utils.image.BitmapCache;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

public class LockScreenService extends Service implements Observer {

	private LockScreenHandler updateHandler;

	private AppLauncherDatabase appLauncherStore;
	private NotificationCache notificationStore;
	private PackageManager packageManager;
	/**
	 * Static and shared with LockNotificationListener; seeded here at class load and handed to
	 * NotificationCache.loadPackageNames on each service creation.
	 */
	public static ArrayList<String> messagingApps = new ArrayList<String>();
	
	static {
		
		messagingApps.add("com.whatsapp");
		messagingApps.add("jp.naver.line.android");
		messagingApps.add("com.kakao.talk");
		messagingApps.add("com.tencent.mm");
		messagingApps.add("com.facebook.katana");
		messagingApps.add("com.facebook.orca");
		messagingApps.add("com.tencent.mobileqq");
		messagingApps.add("com.viber.voip");
		messagingApps.add("com.twitter.android");
		messagingApps.add("com.snapchat.android");
			
		messagingApps.add("com.google.android.talk");
		
		
		messagingApps.add("com.android.mms");
		messagingApps.add("com.android.phone");
	}

	/**
	 * True while the timer layout is shown; update() then rebuilds the notification on every
	 * screen change so the elapsed time is refreshed.
	 */
	private boolean timerActive;

	// startForeground / stopForeground are looked up and invoked by reflection
	private static final Class<?>[] startForegroundTypes = new Class[] { int.class, Notification.class };
	/**
	 * Resolved once in onCreate; stays null when the lookup fails, which turns both compat calls
	 * into no-ops.
	 */
	private Method startForegroundMethod;
	private Object[] startForegroundArgs = new Object[2];

	private static final Class<?>[] stopForegroundTypes = new Class[] { boolean.class };
	private Method stopForegroundMethod;
	private Object[] stopForegroundArgs = new Object[1];

	/**
	 * Invocation failures are swallowed, so a failed foreground start leaves the service running
	 * without a foreground notification.
	 */
	private void invokeSafely(Method method, Object[] args) {
		try {
			method.invoke(this, args);

		} catch (Exception e) {

		}
	}

	private void startForegroundCompat(int id, Notification notification) {
		if (startForegroundMethod != null) {
			startForegroundArgs[0] = Integer.valueOf(id);
			startForegroundArgs[1] = notification;
			invokeSafely(startForegroundMethod, startForegroundArgs);
		}
	}

	/**
	 * The id is not used; stopForeground(true) also removes the notification.
	 */
	private void stopForegroundCompat(int id) {
		if (stopForegroundMethod != null) {
			stopForegroundArgs[0] = Boolean.TRUE;
			invokeSafely(stopForegroundMethod, stopForegroundArgs);
		}
	}

	@Override
	public void onCreate() {

		try {
			packageManager = getPackageManager();
		} catch (Exception e1) {
		}
		appLauncherStore = AppLauncherDatabase.getInstance(getApplicationContext());
		notificationStore = NotificationCache.getInstance(getApplicationContext());

		// initInstalledApps also creates the settings field, which the MANU_INIT_APPS check below
		// and onStartCommand read, so it must stay before them.
		initInstalledApps();

		initMessagingApps();
		updateHandler = new LockScreenHandler(this, this);

		try {
			// getMethod finds the public Service methods through this class; on failure both
			// fields are reset to null together.
			startForegroundMethod = getClass().getMethod("startForeground", startForegroundTypes);
			stopForegroundMethod = getClass().getMethod("stopForeground", stopForegroundTypes);
		} catch (NoSuchMethodException e) {
			stopForegroundMethod = null;
			startForegroundMethod = null;
		}

		LockScreenManager.getInstance(LockerApplication.getInstance()).startTasks();
		// The observer is registered only when MANU_INIT_APPS is false at creation; update()
		// checks the flag again because it can change later.
		if (!settings.getBoolean("MANU_INIT_APPS", false)) {
			ScreenStateHelper.getInstance(this).addObserver(this);
		}

		ConfigUpdater.scheduleConfigUpdate(this.getApplicationContext());
		WeatherUpdateService.scheduleAlarm(this, 0L, true);

		scheduleDailyAlarm(this);
		scheduleMemoryCheck(this);
	}

	private void addExcludedPackages() {
		String packageName = AppUtils.getDefaultLauncherPackage(this);
		if (!TextUtils.isEmpty(packageName)) {
			excludedPackages.add(packageName);
		}

		excludedPackages.add("com.calnozo.locker");

	}

	private void initMessagingApps() {
		try {
			notificationStore.loadPackageNames(messagingApps);

			// When nothing is present after loading, the list is rebuilt from messaging apps
			// AppUtils finds installed, plus the same fixed names as the static initializer.
			if (messagingApps.size() == 0) {
				
				AppUtils.addInstalledMessagingApps(packageManager, messagingApps);
				messagingApps.add("com.whatsapp");
				messagingApps.add("jp.naver.line.android");
				messagingApps.add("com.kakao.talk");
				messagingApps.add("com.tencent.mm");
				messagingApps.add("com.facebook.katana");
				messagingApps.add("com.facebook.orca");
				messagingApps.add("com.tencent.mobileqq");
				messagingApps.add("com.viber.voip");
				messagingApps.add("com.twitter.android");
				messagingApps.add("com.snapchat.android");
				messagingApps.add("com.google.android.talk");
				messagingApps.add("com.android.mms");
				messagingApps.add("com.android.phone");
				
			}
		} catch (Exception e) {
		}
	}

	/**
	 * update() hands these package names to appLauncherStore.recordLaunches and clears the list
	 * each time the screen turns off.
	 */
	ArrayList<String> pendingApps = new ArrayList<String>();
	/**
	 * Left out of the first-run import: the default launcher, when one is found, and this app's
	 * own package.
	 */
	final ArrayList<String> excludedPackages = new ArrayList<String>();

	/**
	 * 首次利用软件启动，预加入一些常用软件,仅限调用一次，如果用户手工清空数据库，不会重启这个方法。
	 */
	private void initInstalledApps() {

		try {
			addExcludedPackages();
			settings = new Preferences(this);
			// The HAD_INIT_APPS flag makes the import run at most once; a database that already
			// has records also sets it, without importing.
			if (settings.getBoolean("HAD_INIT_APPS", false)) {
				return;
			}

			boolean hasData = appLauncherStore.hasRecords();
			if (hasData) {
				settings.setBoolean("HAD_INIT_APPS", true);
				return;
			}

			List<PackageInfo> packInfos = packageManager.getInstalledPackages(0);
			ApplicationInfo appInfo;
			List<AppItem> appItems = new ArrayList<AppItem>();

			for (int i = 0; i < packInfos.size(); i++) {
				appInfo = packInfos.get(i).applicationInfo;

				if (excludedPackages.contains(appInfo.packageName)) {
					continue;
				}

				if (AppUtils.ignoredPackages.contains(appInfo.packageName)) {
					continue;
				}

				Intent launchIntent = packageManager.getLaunchIntentForPackage(appInfo.packageName);

				// Packages with no launch intent cannot be opened from the launcher list and are
				// skipped.
				if (launchIntent == null) {
					continue;
				}

				AppItem dbItem = new AppItem();
				dbItem.pkgName = appInfo.packageName;

				dbItem.updateTime = packInfos.get(i).lastUpdateTime;

				// System apps get weight 10 and all others 20; the list is then sorted by
				// AppItem's own ordering before the bulk insert.
				if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
					// 系统默认加速
					dbItem.weight = 10L;
				} else {
					dbItem.weight = 20L;
				}
				appItems.add(dbItem);
			}

			if (appItems.size() > 0) {

				Collections.sort(appItems);
				ContentValues[] values = new ContentValues[appItems.size()];

				for (int i = 0; i < appItems.size(); i++) {
					values[i] = appLauncherStore.toValues(appItems.get(i));
				}

				int count = appLauncherStore.insertAll(values);
				// The flag is set only when at least one row went in, so an insert of zero rows is
				// retried on the next onCreate.
				if (count > 0) {
					settings.setBoolean("HAD_INIT_APPS", true);
				}

			}

		} catch (Exception not) {

		} catch (OutOfMemoryError not) {

		}

	}

	private void scheduleDailyAlarm(Context ctx) {
		AlarmManager alarmMgr = (AlarmManager) ctx.getSystemService(ALARM_SERVICE);
		if (alarmMgr == null)
			return;

		// Example: at 09:30 today's 08:00 has passed, so the first alarm is tomorrow at 08:00; at
		// 07:15 it is today at 08:00.
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, 8);

		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		// If 8 am has already passed today, start tomorrow
		if (System.currentTimeMillis() > calendar.getTimeInMillis()) {
			// Calendar is lenient by default, so a day number past the end of the year rolls into
			// the next year.
			calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
		}

		// RTC does not wake the device; the 86,400,000 ms interval repeats daily from the first
		// trigger.
		alarmMgr.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), 24 * 60 * 60 * 1000, createAlarmIntent(ctx));
	}

	/**
	 * Creates the pending broadcast for the daily alarm.
	 */
	private PendingIntent createAlarmIntent(Context ctx) {

		Intent intent = new Intent("com.calnozo.locker.action.ACTION_SHOW_APP_MESSAGE");

		intent.putExtra("EXTRA_MESSAGE_TYPE", 3);

		// Request code 0 with FLAG_UPDATE_CURRENT means rescheduling on each onCreate replaces
		// this same PendingIntent instead of adding a second alarm.
		return PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private void scheduleMemoryCheck(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (alarmManager == null)
			return;

		Intent intent = new Intent("com.calnozo.locker.action.ACTION_CHECK_MEMORY_USAGE");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The first check is one hour from now, then every six hours (21,600,000 ms). It shares
		// request code 0 with the daily alarm but uses a different action, so the two
		// PendingIntents stay separate.
		alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 60 * 60 * 1000, 6 * 60 * 60 * 1000, pendingIntent);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (updateHandler != null) {
			// Message 1 is the delayed screen-on task posted by update(); removing it keeps it
			// from firing after destruction.
			updateHandler.removeMessages(1);
			updateHandler = null;
		}
		ScreenStateHelper.getInstance(this).deleteObserver(this);
		stopForegroundCompat(R.string.locker_app_name);
		LockScreenManager.getInstance(LockerApplication.getInstance()).stopTasks();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Either a non-empty reboot extra on the start intent or a saved SHUT_DOWN flag shows the
		// lock screen once. The flag is then cleared so the next start does not repeat it. The
		// intent is null when the system restarts this sticky service.
		if ((intent != null && !TextUtils.isEmpty(intent.getStringExtra("com.calnozo.locker.action.ACTION_REBOOT_LOCK"))) || settings.getBoolean("SHUT_DOWN", false)) {
			LockScreenManager.getInstance(LockerApplication.getInstance()).showLockScreen();
			settings.setBoolean("SHUT_DOWN", false);
		}
		updateStatusBarNotification(intent);
		return START_STICKY;
	}

	/**
	 * 状态栏通知
	 */
	private void updateStatusBarNotification(Intent intent) {

		// The timer layout is used only when querySpecial returns a timer whose
		// notificationBarSwitch is 1; otherwise the main layout is used.
		TimerItem timer = new TimerDao(getApplicationContext()).querySpecial();

		RemoteViews views;
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.icon_status_bar);

		if (timer != null && timer.notificationBarSwitch == 1) {
			timerActive = true;
			views = new RemoteViews(getPackageName(), R.layout.status_bar_timer);
			builder.setContent(views);
		} else {
			timerActive = false;
			views = new RemoteViews(getPackageName(), R.layout.status_bar_main);
			builder.setContent(views);
		}

		// A zero time, the ongoing flag and the lowest int priority make the entry one the user
		// cannot dismiss and ask for the lowest ranking.
		builder.setWhen(0L);
		builder.setOngoing(true);
		builder.setPriority(Integer.MIN_VALUE);

		if (android.os.Build.VERSION.SDK_INT >= 21) {
			views.setImageViewResource(R.id.status_bar_volume, R.drawable.ic_status_bar_volume);

		}

		Bitmap timerLeftIcon = null;
		Bitmap timerRightIcon = null;
		if (timer != null && timer.notificationBarSwitch == 1) {
			// 左边图标
			timerLeftIcon = BitmapCache.decodeBitmap(null, AppUtils.getLeftImagePath(timer.iconPath), ScreenConfig.getInstance().screenWidth, ScreenConfig.getInstance().screenHeight);
			timerRightIcon = BitmapCache.decodeBitmap(null, AppUtils.getRightImagePath(timer.iconPath), ScreenConfig.getInstance().screenWidth, ScreenConfig.getInstance().screenHeight);

			// Elapsed time since timer.time; e.g. a timer set 90,000 ms ago passes 90,000 to
			// TimeUtils.formatElapsed.
			long time = System.currentTimeMillis() - timer.time;
			views.setTextViewText(R.id.status_bar_timer_duration, TimeUtils.formatElapsed(this, time));
			views.setImageViewBitmap(R.id.status_bar_timer_logo, timerLeftIcon);
			views.setImageViewBitmap(R.id.status_bar_timer_action_paid, timerRightIcon);

			bindExtraClick(this, views, R.id.status_bar_timer_enter, TIMER_STATUS_BAR_PENDING_INTENT);

			// 搜索
			bindSearchClick(this, views, R.id.status_bar_timer_action_search, TIMER_STATUS_BAR_PENDING_INTENT_SEARCH);
			// 清理
			bindCleanClick(this, views, R.id.status_bar_timer_action_clean, TIMER_STATUS_BAR_PENDING_INTENT_CLEAN);

		} else {

			// 更多
			bindExtraClick(this, views, R.id.status_bar_main_widget, MORE_STATUS_BAR_PENDING_INTENT);

			// 手电
			bindExtraClick(this, views, R.id.status_bar_flashlight_widget, FLASHLIGHT_STATUS_BAR_PENDING_INTENT);

			// 提醒
			bindExtraClick(this, views, R.id.status_bar_assistant_widget, ASSISTANT_STATUS_BAR_PENDING_INTENT);

			// 搜索
			bindSearchClick(this, views, R.id.status_bar_action_search, SEARCH_STATUS_BAR_PENDING_INTENT);

			// 清理
			bindCleanClick(this, views, R.id.status_bar_action_clean, CLEAN_STATUS_BAR_PENDING_INTENT);

		}

		Preferences settings = new Preferences(getApplicationContext());
		// When STATUS_BAR_NOTIFY is off, the built notification is dropped and any foreground
		// notification is removed.
		if (settings.getBoolean("STATUS_BAR_NOTIFY", true)) {
			startForegroundCompat(R.string.locker_app_name, builder.build());
		} else {
			stopForegroundCompat(R.string.locker_app_name);
		}

		// The decoded icons are recycled once the notification has been handed over or dropped.
		if (timerLeftIcon != null) {
			timerLeftIcon.recycle();
		}
		if (timerRightIcon != null) {
			timerRightIcon.recycle();
		}

	}

	/**
	 * resId is both the request code and the EXTRA_NOTIFICATION value. Extras do not count when
	 * PendingIntents are matched, so distinct request codes keep one button's PendingIntent from
	 * overwriting another's extras under FLAG_UPDATE_CURRENT.
	 */
	private void bindExtraClick(Context context, RemoteViews views, int viewId, int resId) {
		Intent intent = new Intent("com.calnozo.locker.DIY_LOCKER_EXTRA_STATUSBAR");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("EXTRA_NOTIFICATION_FROM", "EXTRA_NOTIFICATION_FROM");
		intent.putExtra("EXTRA_NOTIFICATION", resId);
		views.setOnClickPendingIntent(viewId, PendingIntent.getActivity(context, resId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
	}

	private void bindSearchClick(Context context, RemoteViews views, int viewId, int resId) {
		Intent intent = new Intent(context, SearchActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		views.setOnClickPendingIntent(viewId, PendingIntent.getActivity(context, resId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
	}

	private void bindCleanClick(Context context, RemoteViews views, int viewId, int resId) {

		Intent intent = new Intent("com.calnozo.locker.action.ACTION_CLEAN_MOBILE");

		views.setOnClickPendingIntent(viewId, PendingIntent.getBroadcast(context, resId, intent, PendingIntent.FLAG_UPDATE_CURRENT));

	}

	private Preferences settings;
	/**
	 * Request codes per button; search uses 4 and clean uses 5 in both layouts, so each layout
	 * binds the same search and clean PendingIntents.
	 */
	private static final int TIMER_STATUS_BAR_PENDING_INTENT = 6;
	private static final int TIMER_STATUS_BAR_PENDING_INTENT_SEARCH = 4;
	private static final int TIMER_STATUS_BAR_PENDING_INTENT_CLEAN = 5;
	private static final int FLASHLIGHT_STATUS_BAR_PENDING_INTENT = 1;
	private static final int ASSISTANT_STATUS_BAR_PENDING_INTENT = 3;
	private static final int MORE_STATUS_BAR_PENDING_INTENT = 0;
	private static final int SEARCH_STATUS_BAR_PENDING_INTENT = 4;
	private static final int CLEAN_STATUS_BAR_PENDING_INTENT = 5;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void update(Observable observable, Object data) {
		// With MANU_INIT_APPS set, only the pending screen-on message is cancelled and nothing
		// else runs.
		if (settings.getBoolean("MANU_INIT_APPS", false)) {
			updateHandler.removeMessages(1);
			return;
		}

		try {

			if (timerActive) {
				updateStatusBarNotification(null);
			}

			// data is the screen state as a Boolean; any other value throws in the cast and is
			// swallowed below.
			boolean screenOn = (Boolean) data;

			if (screenOn) {
				// Screen on schedules message 1 for 60 s later; screen off cancels it and writes
				// the collected pendingApps to the launcher store before clearing them.
				updateHandler.sendEmptyMessageDelayed(1, 60 * 1000);
			} else {
				updateHandler.removeMessages(1);
				appLauncherStore.recordLaunches(pendingApps, packageManager);
				pendingApps.clear();
			}

		} catch (Exception not) {

		}
	}

}

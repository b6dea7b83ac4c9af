/*
 * Routes the locker's own broadcasts to one shared LockScreenManager. register builds a single
 * IntentFilter with every action string and attaches this receiver to the manager's context.
 * onReceive then compares the incoming action against each string in turn and runs the matching
 * branch. The branches read and write fields on the manager (the lock screen view, preferences,
 * passwordStyle, flagged, initialized, defaultMessage, previewDisabled), so their effects are seen
 * by any other code holding that manager. register must run before broadcasts can arrive, and
 * unregister only after it, since Android throws when unregistering a receiver that is not
 * registered.
 */
package com.calnozo.locker.lockscreen;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Parcelable;
import com.calnozo.locker.R;
import android.text.TextUtils;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.activity.plugin.timer.data.TimerDao;
import com.calnozo.locker.prefs.ActivityStarter;
import com.calnozo.locker.lockscreen.weather.WeatherInfo;
import com.calnozo.locker.utils.AppConstants;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.ConfigUpdater;
import com.calnozo.locker.utils.TimeUtils;
import com.calnozo.locker.utils.UnlockStyleUtils;
import com.calnozo.locker.utils.image.BitmapCache;
import com.calnozo.locker.utils.returntimer.AudioReturnScheduler;
import com.calnozo.locker.utils.returntimer.CalculatorReturnScheduler;
import com.calnozo.locker.utils.returntimer.CameraReturnScheduler;
import com.calnozo.locker.utils.returntimer.ClockReturnScheduler;
import com.calnozo.locker.utils.returntimer.GoogleAccountHelper;

/**
 * Receives the locker's broadcast actions and forwards them to the lock screen.
 */
class LockerActionReceiver extends BroadcastReceiver {
	/**
	 * Manager that supplies the context, preferences and lock screen view every branch uses; the
	 * receiver keeps no state of its own, so repeated broadcasts coordinate only through fields on
	 * this object.
	 */
	final LockScreenManager lockScreen;

	LockerActionReceiver(LockScreenManager lockScreen) {
		this.lockScreen = lockScreen;
	}

	/**
	 * An action reaches onReceive only if it is added here, so this list and the string tests in
	 * onReceive must change together. Returns this so construction and registration can be
	 * chained.
	 */
	public LockerActionReceiver register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.calnozo.locker.action.ACTION_UNLOCK");
		filter.addAction("com.calnozo.locker.actionACTION_PREVIEW_LOCKER");
		filter.addAction("com.calnozo.locker.action.ACTION_UNLOCK_WITH_PKG");
		filter.addAction("com.calnozo.locker.action.ACTION_CLOCK_RETURN_LOCKER");
		filter.addAction("com.calnozo.locker.action.ACTION_SHOW_APP_MESSAGE");
		filter.addAction("com.calnozo.locker.action.ACTION_DELETE_APP_MESSAGE");
		filter.addAction("com.calnozo.locker.action.ACTION_MESSAGE_ITEM_CILICK");
		filter.addAction("com.calnozo.locker.action.ACTION_OPEN_CAMERA");
		filter.addAction("com.calnozo.locker.action.ACTION_CHANGE_WALLPAPER");
		filter.addAction("com.calnozo.locker.action.ACTION_CHANGE_MYPHOTO");
		filter.addAction("com.calnozo.locker.action.ACTION_CHANGE_MUSIC");
		filter.addAction("com.calnozo.locker.action.ACTION_CHANGE_APP");
		filter.addAction("com.calnozo.locker.action.ACTION_CAMERA_RETURN_LOCKER");
		filter.addAction("com.calnozo.locker.action.ACTION_GOOGLELOGIN_RETURN_LOCKER");
		filter.addAction("com.calnozo.locker.action.ACTION_AUDIO_RETURN_LOCKER");
		filter.addAction("com.calnozo.locker.action.ACTION_LOCKSCREEN_AD");
		filter.addAction("com.calnozo.locker.action.ACTION_UODATE_CONFIGURATION");
		filter.addAction("com.calnozo.locker.action.ACTION_UPDATE_WEATHER");
		filter.addAction("com.calnozo.locker.action.ACTION_NEWS");
		filter.addAction("com.calnozo.locker.action.ACTION_SHUFFLE_WALLPAPER");
		filter.addAction("com.calnozo.locker.action.ACTION_OPEN_CALCULATOR");
		filter.addAction("com.calnozo.locker.action.ACTION_CALCULATOR_RETURN_LOCKER");
		filter.addAction("com.calnozo.locker.action.ACTION_PLUGIN_TIMER_NOTIFY");
		filter.addAction("com.calnozo.locker.action.ACTION_FINGERPRINT");
		// From API 33 a receiver must state whether other apps may reach it; RECEIVER_NOT_EXPORTED
		// limits delivery to broadcasts from this app, while older releases use the two-argument
		// form.
		if (Build.VERSION.SDK_INT >= 33) {
			lockScreen.context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			lockScreen.context.registerReceiver(this, filter);
		}
		return this;
	}

	public void unregister() {
		lockScreen.context.unregisterReceiver(this);
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		// A null intent is ignored. EXTRA_PKGNAME is read once up front because several branches
		// use it, either as a package to open or as a marker such as PACKAGE_CHECK_MORE_WEATHER.
		if (intent != null) {
			String pkgName = intent.getStringExtra("EXTRA_PKGNAME");
			// Plain unlock hands the package straight to showPendingMessage; unlike the branches
			// below, no password check is made here.
			if ("com.calnozo.locker.action.ACTION_UNLOCK".equals(intent.getAction())) {
				lockScreen.showPendingMessage(pkgName);
			}

			else if ("com.calnozo.locker.action.ACTION_UNLOCK_WITH_PKG"
					.equals(intent.getAction())) {
				// EXTRA_PLUGIN is copied into defaultMessage only when the target is the plugin
				// activity, with 0 when the extra is absent.
				if ("com.calnozo.locker.activity.plugin.LockPluginActivity".equals(pkgName)) {
					lockScreen.defaultMessage = intent.getIntExtra(
							"EXTRA_PLUGIN", 0);
				}
				// A set USER_CLICK flag is consumed (written back as false) and nothing else
				// happens for this broadcast. Otherwise a password is needed when the style is not
				// none and TimeUtils.isWithinDelay reports false for the stored UNLOCK_TIME and
				// delay. In that case the view asks for it with showMessage; if not, the pending
				// message is shown at once.
				if (lockScreen.preferences.getBoolean(
						"USER_CLICK",
						AppConstants.initialized)) {
					lockScreen.preferences.putBoolean(
							"USER_CLICK",
							false);
				} else if (!UnlockStyleUtils.isNoneStyle(lockScreen.passwordStyle)
						&& !TimeUtils.isWithinDelay(lockScreen.preferences.getLong(
								"UNLOCK_TIME", 0L),
								lockScreen.preferences.getLong(
										"DELAY_PASSWORD_TIME ",
										0L))) {
					// Without a view the request is dropped; it does not fall back to
					// showPendingMessage.
					if (lockScreen.lockScreen != null) {
						lockScreen.lockScreen.showMessage(pkgName);
					}
				} else {
					lockScreen.showPendingMessage(pkgName);
				}
			}

			else if ("com.calnozo.locker.action.ACTION_CLOCK_RETURN_LOCKER".equals(intent
					.getAction())) {
				// The lock screen returns only when AppUtils says so, and the return timer is
				// stopped only then, so it keeps firing while the check fails.
				if (AppUtils.isClockReturnNeeded(context)) {
					lockScreen.showLockScreen();
					ClockReturnScheduler.stopReturnTimer(context);
				}
			}

			else if ("com.calnozo.locker.actionACTION_PREVIEW_LOCKER".equals(intent
					.getAction())) {
				lockScreen.showLockScreen();
			}

			else if ("com.calnozo.locker.action.ACTION_SHOW_APP_MESSAGE".equals(intent
					.getAction())) {
				// Builds a LockNotice and posts it to the view. Any exception, such as
				// NameNotFoundException from getApplicationInfo or getApplicationIcon for an
				// unknown package, is swallowed, and nothing is posted.
				try {
					LockNotice data = new LockNotice();
					int messageType = intent.getIntExtra(
							"EXTRA_MESSAGE_TYPE", 0);
					// Types 3, 5 and 6 are built wholly from local resources with fixed uuid and
					// target strings. Every other type, including the default 0, is taken from the
					// intent extras.
					if (messageType == 3) {
						// WEATHER_NOTIFY defaults to true, so weather notices appear unless that
						// preference was set to false. They also need cached weather on
						// LockerApplication and an existing view.
						if (!lockScreen.prefs.getBoolean("WEATHER_NOTIFY", true))
							return;
						WeatherInfo weatherInfo = LockerApplication.weatherInfo;
						if (weatherInfo == null
								|| lockScreen.lockScreen == null) {
							return;
						}
						data.timestamp = System.currentTimeMillis();
						data.title = lockScreen.context
								.getString(R.string.notice_weather_title,
										new Object[] {
												weatherInfo.getTemperatureText(),
												weatherInfo.getConditionText() });
						data.message = lockScreen.context
								.getString(R.string.notice_check_more);
						data.icon = lockScreen.context.getResources()
								.getDrawable(weatherInfo.getIconResId());
						// The fixed uuid gives every weather notice the same key. The target is
						// the marker that the ACTION_MESSAGE_ITEM_CILICK branch later matches to
						// open the weather screen.
						data.uuid = "KEY_MESSAGE_WEATHER";
						data.target = "PACKAGE_CHECK_MORE_WEATHER";
						data.type = 3;
					} else if (messageType == 5) {
						if (lockScreen.lockScreen == null) {
							return;
						}
						data.timestamp = System.currentTimeMillis();
						data.title = lockScreen.context
								.getString(R.string.notice_wallpaper_updated_title);
						data.message = lockScreen.context
								.getString(R.string.notice_check_more);
						data.icon = lockScreen.context.getResources()
								.getDrawable(
										R.drawable.notice_icon_update);
						data.uuid = "KEY_WALLPAPER_UPDATED";
						data.target = "PACKAGE_CHECK_MORE_WALLPAPER";
						data.type = 5;
					} else if (messageType == 6) {
						if (lockScreen.lockScreen == null) {
							return;
						}
						data.timestamp = System.currentTimeMillis();
						data.title = lockScreen.context
								.getString(R.string.notice_style_updated_title);
						data.message = lockScreen.context
								.getString(R.string.notice_check_more);
						data.icon = lockScreen.context.getResources()
								.getDrawable(
										R.drawable.notice_icon_update);
						data.uuid = "KEY_MAIN_SCREEN_STYLE_UPDATED";
						data.target = "PACKAGE_CHECK_MORE_MAIN_SCREEN_STYLE";
						data.type = 6;
					} else {
						// Without a view the notice cannot be shown, so any attached icon bitmap
						// is recycled and the extra nulled before returning, which frees its pixel
						// memory right away.
						if (lockScreen.lockScreen == null) {
							if (intent
									.getParcelableExtra("EXTRA_ICON_BITMAP") != null) {
								((Bitmap) intent
										.getParcelableExtra("EXTRA_ICON_BITMAP"))
										.recycle();
								intent.putExtra(
										"EXTRA_ICON_BITMAP",
										(Parcelable) null);
							}
							return;
						}
						data.timestamp = System.currentTimeMillis();
						// With notification-listener support every field comes from extras:
						// EXTRA_ID becomes the type, and on API 21 and later EXTRA_KEY becomes the
						// tag. Otherwise only package, title and text are read, and uuid is set to
						// the package.
						if (AppUtils.supportsNotificationListener()) {
							data.title = intent
									.getStringExtra("EXTRA_TITLE");
							data.message = intent
									.getStringExtra("EXTRA_CONTENT_TEXT");
							data.uuid = intent
									.getStringExtra("EXTRA_PKGNAME_ID");
							if (Build.VERSION.SDK_INT >= 21) {
								data.tag = intent
										.getStringExtra("EXTRA_KEY");
							}
							data.type = intent.getIntExtra(
									"EXTRA_ID", 0);
							data.target = intent
									.getStringExtra("EXTRA_PKGNAME");
						} else {
							data.target = intent
									.getStringExtra("EXTRA_PKGNAME");
							// Looking up an unknown or missing package throws; the outer catch
							// swallows it, so the notice is dropped.
							ApplicationInfo appInfo = lockScreen.packageManager
									.getApplicationInfo(data.target, 0);
							// An empty EXTRA_TITLE falls back to the app's label from
							// PackageManager, so a notice with text but no title still gets a
							// title.
							if (TextUtils.isEmpty(intent
									.getStringExtra("EXTRA_TITLE"))) {
								String label = appInfo.loadLabel(
										lockScreen.packageManager).toString();
								data.title = label;
							} else {
								data.title = intent
										.getStringExtra("EXTRA_TITLE");
							}
							data.message = intent
									.getStringExtra("EXTRA_CONTENT_TEXT");
							// uuid equals the package here, so all notices from one app share a
							// key.
							data.uuid = data.target;
						}
						// A com.android.mms target gets the built-in SMS icon and leaves
						// previewDisabled and the image untouched. Any other target first resets
						// previewDisabled to false, then sets it true only for com.android.phone,
						// so the flag always reflects the latest notice.
						if (!"com.android.mms".equals(data.target)) {
							lockScreen.previewDisabled = false;
							if ("com.android.phone".equals(data.target)) {
								lockScreen.previewDisabled = true;
							}
							// When the bitmap extra is null, data.image stays unset and only the
							// app icon is shown.
							if (intent
									.getParcelableExtra("EXTRA_ICON_BITMAP") != null) {
								data.image = (Bitmap) intent
										.getParcelableExtra("EXTRA_ICON_BITMAP");
							}
							data.icon = lockScreen.packageManager
									.getApplicationIcon(data.target);
						} else {
							data.icon = lockScreen.context.getResources()
									.getDrawable(
											R.drawable.notice_icon_sms);
						}
					}
					// Title and message must both be non-empty. For example, an app notice with a
					// blank EXTRA_CONTENT_TEXT is built but never posted, and no wake lock is
					// taken. The view is non-null here because every branch above returned when it
					// was missing.
					if (!TextUtils.isEmpty(data.title)
							&& !TextUtils.isEmpty(data.message)) {
						lockScreen.acquireWakeLock();
						lockScreen.lockScreen.setLockListener(data);
					}
				} catch (Exception e) {
				}
			}

			else if ("com.calnozo.locker.action.ACTION_DELETE_APP_MESSAGE".equals(intent
					.getAction())) {
				// Hands the view the key from EXTRA_PKGNAME_ID and the
				// EXTRA_NOTIFY_MESSAGE_DELETED flag, which is false when absent. Exceptions are
				// swallowed as in the show branch.
				try {
					String pkgNameId = intent
							.getStringExtra("EXTRA_PKGNAME_ID");
					boolean delNotice = intent.getBooleanExtra(
							"EXTRA_NOTIFY_MESSAGE_DELETED", false);
					if (lockScreen.lockScreen != null) {
						lockScreen.lockScreen.setTimerState(pkgNameId, delNotice);
					}
					// The key com.calnozo.locker-1001 also cancels this app's own status-bar
					// notification with id 1001, even when no view exists.
					if ("com.calnozo.locker-1001".equals(pkgNameId)) {
						NotificationManager mNM = (NotificationManager) lockScreen.context
								.getSystemService(Context.NOTIFICATION_SERVICE);
						if (mNM != null) {
							mNM.cancel(1001);
						}
					}
				} catch (Exception localException2) {
				}
			}

			else if ("com.calnozo.locker.action.ACTION_MESSAGE_ITEM_CILICK".equals(intent
					.getAction())) {
				// For the weather marker a tip replaces the interactive screen when
				// getSwitchRightScreen is set, or else when getSwitchRightScreenWeather is set;
				// the first check wins when both are true.
				if ("PACKAGE_CHECK_MORE_WEATHER"
						.equals(pkgName)) {
					ActivityStarter result = new ActivityStarter(
							lockScreen.context);
					if (result.getSwitchRightScreen()) {
						if (lockScreen.lockScreen != null) {
							lockScreen.lockScreen
									.showMessageText(R.string.tip_right_screen_off);
						}
					} else if (result.getSwitchRightScreenWeather()) {
						if (lockScreen.lockScreen != null) {
							lockScreen.lockScreen
									.showMessageText(R.string.tip_weather_off);
						}
					} else if (lockScreen.lockScreen != null) {
						lockScreen.lockScreen.showInteractive();
					}
				} else if ("PACKAGE_CLEAN_MOBILE".equals(pkgName)) {
					// The clean marker is passed on as a new ACTION_CLEAN_MOBILE broadcast with
					// EXTRA_CLEAN_DISPLAY_SAVE_BATTERY true. This receiver's filter lacks that
					// action, so it does not handle the broadcast itself.
					Intent cleanIntent = new Intent(
							"com.calnozo.locker.action.ACTION_CLEAN_MOBILE");
					cleanIntent.putExtra(
							"EXTRA_CLEAN_DISPLAY_SAVE_BATTERY",
							true);
					lockScreen.context.sendBroadcast(cleanIntent);
				} else {
					// Any other package follows the same password rule as ACTION_UNLOCK_WITH_PKG,
					// but without the USER_CLICK step. A non-empty EXTRA_SECOND_PARAMETER first
					// replaces defaultMessage.
					if (!TextUtils.isEmpty(intent
							.getStringExtra("EXTRA_SECOND_PARAMETER"))) {
						lockScreen.defaultMessage = intent
								.getStringExtra("EXTRA_SECOND_PARAMETER");
					}
					if (!UnlockStyleUtils.isNoneStyle(lockScreen.passwordStyle)
							&& !TimeUtils.isWithinDelay(lockScreen.preferences.getLong(
									"UNLOCK_TIME",
									0L),
									lockScreen.preferences
											.getLong("DELAY_PASSWORD_TIME ",
													0L))) {
						if (lockScreen.lockScreen != null) {
							lockScreen.lockScreen.showMessage(pkgName);
						}
					} else {
						lockScreen.showPendingMessage(pkgName);
					}
				}
			}

			else if ("com.calnozo.locker.action.ACTION_OPEN_CAMERA".equals(intent.getAction())) {
				// When no password is needed the camera opens at once and the lock screen is
				// dismissed after 500 ms. Otherwise an extra keyed by the action string itself
				// picks the path. 2, the default, asks for the password with com.android.camera as
				// target. 1 opens the camera anyway and starts adLoader's return timer with 800.
				// Other values do nothing.
				if (UnlockStyleUtils.isNoneStyle(lockScreen.passwordStyle)
						|| TimeUtils.isWithinDelay(lockScreen.preferences.getLong(
								"UNLOCK_TIME", 0L),
								lockScreen.preferences.getLong(
										"DELAY_PASSWORD_TIME ",
										0L))) {
					CameraReturnScheduler.openCamera(lockScreen.context, false);
					lockScreen.unlockAfter(500L);
				} else {
					int openCamera = intent.getIntExtra(
							"com.calnozo.locker.action.ACTION_OPEN_CAMERA", 2);
					if (openCamera == 2) {
						if (lockScreen.lockScreen != null) {
							lockScreen.lockScreen
									.showMessage("com.android.camera");
						}
					} else if (openCamera == 1) {
						CameraReturnScheduler.openCamera(lockScreen.context,
								true);
						lockScreen.unlockAfter(500L);
						lockScreen.adLoader
								.startReturnTimer(
										lockScreen.context,
										800);
					}
				}
			}

			else if ("com.calnozo.locker.action.ACTION_CHANGE_WALLPAPER".equals(intent
					.getAction())) {
				// Applied only while not locked; when locked, restoreWallpaper is cleared instead.
				// 1000000, the default, and 1000001 both set initialized and refresh the blur.
				// 1000002 applies a null wallpaper only while initialized is set and then clears
				// it, so a second 1000002 in a row does nothing.
				int type = intent.getIntExtra("CHANGE_WALLPAPER_TYPE", 1000000);
				if (!lockScreen.locked) {
					if (type == 1000000) {
						lockScreen.initialized = true;
						AppUtils.updateWallpaperBlur(lockScreen.context);
					} else if (type == 1000001) {
						lockScreen.initialized = true;
						AppUtils.updateWallpaperBlur(lockScreen.context);
					} else if (type == 1000002
							&& lockScreen.initialized) {
						lockScreen.initialized = false;
						AppUtils.applyWallpaper(lockScreen.context, (Bitmap) null);
					}
				} else {
					lockScreen.restoreWallpaper = false;
				}
			}

			else if ("com.calnozo.locker.action.ACTION_CHANGE_MYPHOTO".equals(intent
					.getAction())) {
				// Recycles the five cached variants of the user's photo. Each lookup stands alone,
				// so a missing variant is skipped, and the isRecycled test keeps an already
				// recycled bitmap from being recycled again.
				Bitmap bitmap = BitmapCache.getInstance(lockScreen.context).get(
						AppUtils.getMyPhotoKey(LockerApplication.getInstance()));
				if ((bitmap != null) && (!bitmap.isRecycled())) {
					bitmap.recycle();
				}
				bitmap = BitmapCache.getInstance(lockScreen.context).get(
						AppUtils.getMyPhotoCircleKey(LockerApplication.getInstance()));
				if ((bitmap != null) && (!bitmap.isRecycled())) {
					bitmap.recycle();
				}
				bitmap = BitmapCache.getInstance(lockScreen.context).get(
						AppUtils.getMyPhotoBlurKey(LockerApplication.getInstance()));
				if ((bitmap != null) && (!bitmap.isRecycled())) {
					bitmap.recycle();
				}
				bitmap = BitmapCache.getInstance(lockScreen.context).get(
						AppUtils.getMyPhotoPreviewKey(LockerApplication.getInstance()));
				if ((bitmap != null) && (!bitmap.isRecycled())) {
					bitmap.recycle();
				}
				bitmap = BitmapCache.getInstance(lockScreen.context).get(
						AppUtils.getMyPhotoThumbnailKey(LockerApplication.getInstance()));
				if ((bitmap != null) && (!bitmap.isRecycled())) {
					bitmap.recycle();
				}
			}

			else if ("com.calnozo.locker.action.ACTION_CHANGE_MUSIC".equals(intent.getAction())) {
				lockScreen.stopMusicService();
			}

			else if ("com.calnozo.locker.action.ACTION_CHANGE_APP".equals(intent.getAction())) {
				// Recent apps are pruned before the notifications are cleared.
				lockScreen.pruneRecentApps();
				lockScreen.clearNotifications();
			}

			else if ("com.calnozo.locker.action.ACTION_CAMERA_RETURN_LOCKER"
					.equals(intent.getAction())) {
				// Works across repeated broadcasts. When the top activity is the camera or
				// camera-related, flagged is set. On a later broadcast with flagged set and a top
				// activity that isCameraPackage rejects, the timer stops and the lock screen
				// returns. For example, camera then gallery: the first sets flagged, the second
				// returns. A broadcast before the camera reaches the top leaves flagged false and
				// never returns.
				boolean flag = false;
				String pkgActivity = AppUtils.getTopActivity(context);
				boolean isCameraActivity = lockScreen.adLoader.isCameraPackage(
						lockScreen.context, pkgActivity);
				if (lockScreen.flagged && !isCameraActivity) {
					lockScreen.flagged = false;
					lockScreen.adLoader
							.stopReturnTimer(lockScreen.context);
					lockScreen.showLockScreen();
				} else {
					if (isCameraActivity
							|| AppUtils.isCameraRelatedActivity(lockScreen.context,
									pkgActivity)) {
						flag = true;
					}
					lockScreen.flagged = flag;
				}
			}

			else if ("com.calnozo.locker.action.ACTION_GOOGLELOGIN_RETURN_LOCKER"
					.equals(intent.getAction())) {
				// Returns once no Google login is in progress, stopping that return timer first.
				if (!GoogleAccountHelper.isLoginInProgress(lockScreen.context)) {
					GoogleAccountHelper
							.stopReturnTimer(lockScreen.context);
					lockScreen.showLockScreen();
				}
			}

			else if ("com.calnozo.locker.action.ACTION_AUDIO_RETURN_LOCKER".equals(intent
					.getAction())) {
				// Returns when AudioReturnScheduler.isStateOther accepts the current AudioManager
				// mode; the timer stopped here belongs to adChecker.
				if (AudioReturnScheduler
						.isStateOther(lockScreen.audioManager
								.getMode())) {
					lockScreen.adChecker.stopReturnTimer();
					lockScreen.showLockScreen();
				}
			}

			else if ("com.calnozo.locker.action.ACTION_LOCKSCREEN_AD"
					.equals(intent.getAction())) {
				// The default here is 1000001, unlike the wallpaper branch. 1000000 schedules the
				// ad alarm and posts message 1000004 through the manager. 1000001 resets the
				// static eventBus before calling loadAd on it.
				int type = intent.getIntExtra(
						"CHANGE_WALLPAPER_TYPE",
						1000001);
				if (type == 1000000) {
					lockScreen.scheduleAdAlarm();
					lockScreen
							.sendEmptyMessage(1000004);
				} else if (type == 1000001) {
					LockScreenManager.eventBus.reset();
					LockScreenManager.eventBus.loadAd();
				}
			}

			else if ("com.calnozo.locker.action.ACTION_UODATE_CONFIGURATION"
					.equals(intent.getAction())) {
				ConfigUpdater.fetchConfiguration(lockScreen.context);
			}

			else if ("com.calnozo.locker.action.ACTION_UPDATE_WEATHER".equals(intent
					.getAction())) {
				// The default is 1002. 1001 makes the workspace non-interactive, 1002 and 1003
				// both hide the message screen, and other values do nothing.
				int updateWeather = intent.getIntExtra(
						"EXTRA_UPDATE_WEATHER",
						1002);
				if (updateWeather == 1001) {
					if (lockScreen.lockScreen != null) {
						lockScreen.lockScreen
								.setWorkspaceInteractive(false);
					}
				} else if (updateWeather == 1002) {
					if (lockScreen.lockScreen != null) {
						lockScreen.lockScreen
								.hideMessageScreen();
					}
				} else if (updateWeather == 1003
						&& lockScreen.lockScreen != null) {
					lockScreen.lockScreen.hideMessageScreen();
				}
			}

			else if ("com.calnozo.locker.action.ACTION_NEWS".equals(intent.getAction())) {
				// 0, also the value when the extra is missing, shows an overlay with the URL and
				// title. 1 reapplies the window configuration to an existing view through
				// updateViewLayout, then removes the overlay, which happens even without a view.
				if (intent.getIntExtra("EXTRA_ACTION_NEWS", 0) == 0) {
					String onUrl = intent.getStringExtra("EXTRA_NEWS_URL");
					String title = intent
							.getStringExtra("EXTRA_NEWS_TITLE");
					lockScreen.showOverlay(onUrl, title);
				} else if (1 == intent.getIntExtra(
						"EXTRA_ACTION_NEWS", 0)) {
					if (lockScreen.lockScreen != null) {
						lockScreen.configureWindow(lockScreen.lockScreen);
						lockScreen.windowManager
								.updateViewLayout(lockScreen.lockScreen,
										lockScreen.layoutParams);
					}
					lockScreen.removeOverlay();
				}
			}

			else if ("com.calnozo.locker.action.ACTION_SHUFFLE_WALLPAPER".equals(intent
					.getAction())) {
				// The default -1 matches no case. 0 shows the wallpaper at offset
				// EXTRA_ACTION_SHUFFLE_IMAGE_TOP and collapses the drag layout. 1 removes it,
				// reloads the view's wallpaper and passes on the download URL, which may be null.
				// 2 shows the drag tool. The extra is read again for each comparison.
				if (intent.getIntExtra("EXTRA_ACTION_SHUFFLE_WALLPAPER", -1) == 0) {
					int top = intent.getIntExtra(
							"EXTRA_ACTION_SHUFFLE_IMAGE_TOP", 0);
					lockScreen.showWallpaper(top);
					if (lockScreen.lockScreen != null)
						lockScreen.lockScreen
								.collapseDragLayout();
				} else if (1 == intent.getIntExtra(
						"EXTRA_ACTION_SHUFFLE_WALLPAPER", -1)) {
					lockScreen.removeWallpaper();
					if (lockScreen.lockScreen != null) {
						lockScreen.lockScreen
								.loadWallpaper();
					}
					String downloadedUrl = intent.getStringExtra("EXTRA_SHUFFLE_WALLAPAPER_DOWNLOAD_RECORD_URL");
					lockScreen.loadWallpaperUrl(downloadedUrl);
				} else if (2 == intent.getIntExtra(
						"EXTRA_ACTION_SHUFFLE_WALLPAPER", -1))
					if (lockScreen.lockScreen != null) {
						lockScreen.lockScreen
								.showDragTool();
					}
			}

			else if ("com.calnozo.locker.action.ACTION_OPEN_CALCULATOR".equals(intent
					.getAction())) {
				// Same password rule as the camera branch, but the extra values are swapped. 1,
				// the default, asks for the password with the calculator package as target. 2
				// launches it anyway and starts adConfig's return timer with 800.
				String pgk = intent
						.getStringExtra("EXTRA_CALCULATOR_PKGNEMA");
				if (UnlockStyleUtils.isNoneStyle(lockScreen.passwordStyle)
						|| TimeUtils.isWithinDelay(lockScreen.preferences.getLong(
								"UNLOCK_TIME", 0L),
								lockScreen.preferences.getLong(
										"DELAY_PASSWORD_TIME ",
										0L))) {
					CalculatorReturnScheduler.launchApp(lockScreen.context,
							pgk);
					lockScreen.unlockAfter(500L);
				} else {
					int openCamera = intent.getIntExtra("EXTRA_OPEN_CALCULATOR", 1);
					if (openCamera == 1) {
						if (lockScreen.lockScreen != null) {
							lockScreen.lockScreen
									.showMessage(pgk);
						}
					} else if (openCamera == 2) {
						CalculatorReturnScheduler.launchApp(lockScreen.context,
								pgk);
						lockScreen.unlockAfter(500L);
						lockScreen.adConfig
								.startReturnTimer(
										lockScreen.context,
										800);
					}
				}
			} else if ("com.calnozo.locker.action.ACTION_CALCULATOR_RETURN_LOCKER"
					.equals(intent.getAction())) {
				// Any top activity other than AppConstants.calculatorPackage stops adConfig's
				// timer and brings the lock screen back.
				String pkgName123 = AppUtils.getTopActivity(context);
				if (!pkgName123.equals(AppConstants.calculatorPackage)) {
					lockScreen.adConfig.stopReturnTimer(lockScreen.context);
					lockScreen.showLockScreen();
				}
			} else if ("com.calnozo.locker.action.ACTION_PLUGIN_TIMER_NOTIFY".equals(intent
					.getAction())) {
				// Reloads every timer from TimerDao into the view on each broadcast; with no view,
				// no query runs.
				if (lockScreen.lockScreen != null) {
					TimerDao timerDao = new TimerDao(lockScreen.context);
					lockScreen.lockScreen
							.setTimerItems(timerDao.queryAll());
				}
			} else if ("com.calnozo.locker.action.ACTION_FINGERPRINT".equals(intent
					.getAction())) {
				// 0, the default, shows the not-recognized tip. 1 posts a fixed fingerprint notice
				// directly, without a wake lock or empty-text check. When the identify extra is
				// true it also asks for the password with FINGERPRINT_FLAG as target and shows the
				// use-password tip. Other values do nothing.
				int flag = intent.getIntExtra(
						"FINGERPRINT_FLAG", 0);
				if (0 == flag) {
					if (lockScreen.lockScreen != null) {
						lockScreen.lockScreen
								.showMessageText(R.string.fingerprint_tip_not_recognized);
					}
				} else if (1 == flag) {
					if (lockScreen.lockScreen != null) {
						LockNotice data = new LockNotice();
						data.timestamp = System.currentTimeMillis();
						data.title = lockScreen.context
								.getString(R.string.fingerprint_locked_title);
						data.message = lockScreen.context
								.getString(R.string.fingerprint_locked_message);
						data.uuid = "FINGERPRINT_FLAG";
						data.target = "FINGERPRINT_FLAG";
						data.icon = lockScreen.context.getResources()
								.getDrawable(
										R.drawable.notice_icon_fingerprint);
						lockScreen.lockScreen.setLockListener(data);
						boolean isShowRecord = intent
								.getBooleanExtra(
										"FINGERPRINT_FLAG_IDENTIFY ",
										false);
						if (isShowRecord) {
							lockScreen.lockScreen
									.showMessage("FINGERPRINT_FLAG");
							lockScreen.lockScreen
									.showMessageText(R.string.fingerprint_tip_use_password);
						}
					}
				}
			}
		}
	}
}

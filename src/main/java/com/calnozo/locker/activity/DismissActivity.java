/*
 * Runs a full-window activity that can appear over the lock screen and dismiss it, setting window
 * flags by API level and by a status-bar preference. onCreate registers a DismissReceiver for the
 * hide, ACTION_GOOGLE and brightness actions. When fingerprints are supported and enabled and the
 * unlock style is not none, it also adds screen on/off and creates a Samsung Pass fingerprint
 * manager. The static start() sets fingerprintFlag before launching, so the new instance's
 * onCreate decides whether to begin identification at once.
 */
package com.calnozo.locker.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.analytics.Analytics;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.settings.SettingsStore;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.DeviceChecks;
import com.calnozo.locker.utils.FingerprintUtils;
import com.calnozo.locker.utils.PasswordStore;
import com.calnozo.locker.utils.UnlockStyleUtils;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.samsung.android.sdk.pass.SpassInvalidStateException;

@SuppressLint({ "InlinedApi", "NewApi" })
public class DismissActivity extends Activity {
  static final String TAG = DismissActivity.class.getCanonicalName();

  private DismissReceiver screenReceiver = null;
  private boolean lockEnabled = false;
  SpassFingerprint fingerprintManager;
  private PreferenceStore preferences;
  private PasswordStore utils;

  Handler handler = new Handler();

  private boolean fingerprintSupported = false;
  private boolean fingerprintEnabled;
  // True while an identify request is outstanding; startFingerprint and cancelFingerprint keep it
  // in step so that only one request runs at a time.
  boolean fingerprintListening = false;
  boolean fingerprintFlagPending;
  private boolean fingerprintFlagSent;
  // Static so start() can hand it to the instance created by its startActivity call; each call
  // overwrites it.
  private static boolean fingerprintFlag;
  private SettingsStore settings;
  private int passwordStyle;
  private int unlockStyle;
  private Analytics analytics;
  private SpassFingerprint.IdentifyListener identifyListener = new FingerprintListener(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    requestWindowFeature(Window.FEATURE_NO_TITLE);

    analytics = Analytics.getInstance(getApplicationContext());
    settings = SettingsStore.getInstance(LockerApplication.getInstance());
    preferences = new PreferenceStore(LockerApplication.getInstance());
    utils = new PasswordStore(LockerApplication.getInstance());
    passwordStyle = settings.getInt("UNLOCK_PASSWORD_STYLE");
    unlockStyle = settings.getInt("UNLOCK_STYLE");

    Window window = getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    params.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      // Layout and dim flags are added only on API 18 and up, and the translucent bars only from
      // API 19.
      params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
          | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
      }
    }

    window.setAttributes(params);

    Preferences displayPreferences = new Preferences(this);
    boolean fullScreen = displayPreferences.getBoolean("HIDE_STATUS_BAR", false);
    if (fullScreen) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    fingerprintEnabled = preferences.getBoolean("PASSWORD_FINGERPRINT", false);
    fingerprintSupported = FingerprintUtils.isFingerprintSupported(this);
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.calnozo.locker.action.hide.dismissact");
    filter.addAction("com.calnozo.locker.action.ACTION_GOOGLE");
    filter.addAction("com.calnozo.locker.action.ACTION_TOOL_SCREEN_BRIGHTNESS");
    // fingerprintManager is created only in this branch and stays null otherwise.
    if (fingerprintSupported && fingerprintEnabled && !UnlockStyleUtils.isNoneStyle(unlockStyle)) {
      filter.addAction("com.calnozo.locker.action.lcustome_scrren_on_off");
      fingerprintManager = new SpassFingerprint(this);
      if (fingerprintFlag) {
        startFingerprint();
      }
    }

    // Registered last, with the completed filter; onDestroy unregisters it.
    screenReceiver = new DismissReceiver(this);
    registerReceiver(screenReceiver, filter);

    getWindow().getDecorView().setOnTouchListener(new DismissTouchListener(this));
  }

  @Override protected void onResume() {
    super.onResume();

    // Rechecked on each resume and reused by onPause, so analytics pause calls pair with the
    // resume calls.
    lockEnabled = AppUtils.isDigitalUnlockEnabled(this);
    if (lockEnabled) {
      analytics.onActivityResumed(this);
    }
  }

  @Override protected void onPause() {
    super.onPause();

    if (lockEnabled) {
      analytics.onActivityPaused(this);
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();

    if (screenReceiver != null) {
      unregisterReceiver(screenReceiver);
    }

    // Passing null removes every pending callback and message posted to this handler.
    handler.removeCallbacksAndMessages(null);
    cancelFingerprint();
  }

  final void startFingerprint() {
    try {
      if (fingerprintManager.hasRegisteredFinger() && !fingerprintListening) {
        try {
          // Set before the call so a second start is refused while this one is in progress, and
          // reset in each catch when identification fails to start.
          fingerprintListening = true;
          fingerprintManager.startIdentify(identifyListener);
        } catch (SpassInvalidStateException e) {
          fingerprintListening = false;
          // The flag broadcast goes out at most once per activity instance, because
          // fingerprintFlagSent is never cleared; a pending identify request is consumed and
          // reported along with it.
          if (e.getType() == 1 && !fingerprintFlagSent) {
            fingerprintFlagSent = true;
            Intent intent = new Intent("com.calnozo.locker.action.ACTION_FINGERPRINT");
            intent.putExtra("FINGERPRINT_FLAG", 1);
            if (fingerprintFlagPending) {
              fingerprintFlagPending = false;
              intent.putExtra("FINGERPRINT_FLAG_IDENTIFY ", true);
            }
            sendBroadcast(intent);
          }
          return;
        } catch (IllegalStateException e) {
          fingerprintListening = false;
        }
      }
    } catch (UnsupportedOperationException e) {
      // Fingerprint is not supported, or could not be initialized
    }
  }

  final void cancelFingerprint() {
    try {
      if (fingerprintListening) {
        try {
          fingerprintManager.cancelIdentify();
        } catch (IllegalStateException e) {
        }
        // Cleared even when cancelIdentify throws, so a later startFingerprint can begin a new
        // request.
        fingerprintListening = false;
      }
    } catch (UnsupportedOperationException e) {
      // Fingerprint is not supported, or could not be initialized
    }
  }

  final void sendUnlockBroadcast() {
    Intent intent = new Intent("com.calnozo.locker.action.ACTION_UNLOCK");
    intent.putExtra("EXTRA_PKGNAME", "");
    sendBroadcast(intent);
  }

  final void sendPreviewBroadcast() {
    sendBroadcast(new Intent("com.calnozo.locker.actionACTION_PREVIEW_LOCKER"));
  }

  final void openPasswordSetup() {
    // Digit style with a stored password is tried first, then pattern style with a stored pattern.
    // If neither holds, or the helper returns no intent, nothing starts.
    if (UnlockStyleUtils.isDigitStyle(passwordStyle) && utils.hasPassword()) {
      Intent intent = UnlockStyleUtils.getPasswordIntent(this, unlockStyle);
      if (intent != null) {
        intent.putExtra("PASSWORD_SET_TITLE", true);
        startActivity(intent);
      }
    } else if (UnlockStyleUtils.isPatternStyle(passwordStyle) && utils.hasPattern()) {
      Intent intent = UnlockStyleUtils.getPatternIntent(this, unlockStyle);
      if (intent != null) {
        intent.putExtra("PASSWORD_SET_TITLE", true);
        startActivity(intent);
      }
    }
  }

  void setScreenBrightness(int brightness) {
    try {
      WindowManager.LayoutParams params = getWindow().getAttributes();
      // Maps a 0..255 brightness level to the window's 0..1 range
      params.screenBrightness =
          Float.valueOf(brightness) * (1f / 255f);
      // For example, 128 gives about 0.502; values are not clamped to 0..255, and any failure is
      // ignored.
      getWindow().setAttributes(params);
    } catch (Exception e) {
    }
  }

  public static void start(Context context, boolean firstStart, boolean useIdentify) {
    try {
      // Does nothing when DeviceChecks reports the device as blocked; any exception is swallowed.
      if (!DeviceChecks.isBlocked(context)) {
        Intent intent = new Intent(context, DismissActivity.class);
        // Required because context need not be an activity; CLEAR_TOP is added only for a first
        // start.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (firstStart) {
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        fingerprintFlag = useIdentify;
        context.startActivity(intent);
      }
    } catch (Exception e) {
    }
  }

  public static void hide(Context context) {
    Intent intent = new Intent("com.calnozo.locker.action.hide.dismissact");
    // Limited to this app's package; the running instance's receiver picks it up because its
    // filter includes this action.
    intent.setPackage(context.getPackageName());
    context.sendBroadcast(intent);
  }
}

/*
 * Shows a full-screen ad view as a system window and tears it down. Callers set a NativeAdManager
 * and setAdMode, then post message codes through sendMessage. WindowAdHandler turns those into
 * showAd, loadAd or dismissAd calls, and WindowAdCallback and AdCheckRunnable feed view events and
 * periodic refreshAd checks back in. The shown flag, adView and adLoader are the state shared
 * across these steps.
 */
package com.calnozo.locker.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.R;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.utils.ads.NativeAdManager;
import com.calnozo.locker.ui.WindowAdView;

public class WindowAdManager {
    private static final String TAG = WindowAdManager.class.getName();
    private static WindowAdManager instance;
    private int adMode;
    private boolean adFullScreen = false;
    private WindowAdView adView;
    private PreferenceStore adConfig;
    private NativeAdManager adLoader;
    Context context;
    final Runnable checkRunnable = new AdCheckRunnable(this);
    WindowAdHandler handler = new WindowAdHandler(this);
    private WindowManager.LayoutParams layoutParams;
    private int retryCount = 0;
    private boolean fullScreenSupported = false;
    private boolean shown = false;
    private boolean systemUiHidden = false;
    private boolean unlockRequested = false;
    private WindowManager windowManager;

    private WindowAdManager(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) LockerApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        this.layoutParams = new WindowManager.LayoutParams();
        this.fullScreenSupported = AppUtils.isImmersiveEnabled(this.context);
        this.adConfig = new PreferenceStore(LockerApplication.getInstance());
    }

    /**
     * Singleton: the context from the first call is kept, and later contexts are ignored.
     */
    public static WindowAdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WindowAdManager.class) {
                if (instance == null) {
                    instance = new WindowAdManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * setAdMode must have been called first, because the mode and the full-screen flag are copied
     * into the new view here.
     */
    private void inflateAdView() {
        this.adView = (WindowAdView) LayoutInflater.from(LockerApplication.getInstance()).inflate(R.layout.layout_ad_buyer, null);
        this.adView.setAdMode(this.adMode, this.adFullScreen);
        this.adView.setListener(new WindowAdCallback(this));
    }

    public void setNativeAdManager(NativeAdManager loader) {
        this.adLoader = loader;
    }

    public NativeAdManager getNativeAdManager() {
        return this.adLoader;
    }

    public boolean isShown() {
        return this.shown;
    }

    final void showAd() {
        // shown guards against adding a second view, and a fresh view is inflated on each show.
        if (!this.shown) {
            inflateAdView();
            if (this.adView != null && this.adView.getParent() == null) {
                applyWindowParams(this.adView);
                this.windowManager.addView(this.adView, this.layoutParams);
                this.shown = true;
                this.adView.showContent(this.adMode);
            }
        }
    }

    /**
     * Needs showAd to have created adView and a loader to have been set; without them this throws
     * a NullPointerException.
     */
    final void loadAd() {
        this.adView.setNativeAdManager(this.adLoader);
        this.adLoader.setCallback(this);
        this.adView.bindAd();
    }

    final void onAdReady() {
    }

    final void dismissAd() {
        removeAdView();
        this.handler.removeMessages(196610);
        this.handler.removeCallbacks(this.checkRunnable);
        // After the queued loads and checks are cancelled, the loader's showAd runs once and the
        // loader is dropped. setNativeAdManager must run again before loadAd, refreshAd or
        // requestBoostAd can do anything.
        if (this.adLoader != null) {
            this.adLoader.showAd();
            this.adLoader = null;
        }
        this.shown = false;
        this.unlockRequested = false;
    }

    final void removeAdView() {
        // The parent check makes repeated removal harmless. Release and nulling happen only when
        // the view was attached.
        if (this.adView != null && this.adView.getParent() != null) {
            this.windowManager.removeView(this.adView);
            this.adView.release();
            this.adView = null;
        }
    }

    final void sendCleanWindowClosed() {
        Intent intent = new Intent("com.calnozo.locker.action.ACTION_CLEAN_WINDOW_CLOSED");
        this.context.sendBroadcast(intent);
    }

    public void sendMessage(int msg) {
        if (this.handler != null) {
            this.handler.sendEmptyMessage(msg);
        }
    }

    public void setSystemUiHidden(boolean hidden) {
        this.systemUiHidden = hidden;
    }

    public void postUnlockBroadcast() {
        // The broadcast is posted only when system UI is hidden, and then 500 ms later on the ad
        // handler.
        if (this.systemUiHidden) {
            this.handler.postDelayed(new UnlockBroadcastRunnable(this), 500);
        }
    }

    public void setAdMode(int mode, boolean isFullScreen) {
        this.adMode = mode;
        this.adFullScreen = isFullScreen;
    }

    public void requestBoostAd() {
        if (this.adLoader != null) {
            // Placement ids come from the stored config, with fallback defaults; nothing happens
            // without a loader.
            this.adLoader.showNativeAd(1000147, this.adConfig.getString("boost_ecpm", "YOUR_FACEBOOK_ECPM_PLACEMENT_ID"), this.adConfig.getString("boost", "YOUR_FACEBOOK_PLACEMENT_ID"));
        }
    }

    final void refreshAd() {
        try {
            if (this.adLoader != null) {
                boolean metAppTime = false;
                if (metAppTime) {
                    this.unlockRequested = true;
                    sendMessage(196610);
                    this.handler.removeCallbacks(this.checkRunnable);
                } else {
                    // Reposts itself every 1500 ms while a loader is set. retryCount goes from 0
                    // to 1 on the first pass, and every pass after that shows the retry hint.
                    this.handler.postDelayed(this.checkRunnable, 1500);
                    if (this.retryCount == 1) {
                        if (this.adView != null) {
                            this.adView.showRetryHint();
                        }
                    } else if (this.retryCount < 1) {
                        this.retryCount++;
                    }
                }
            }
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    /**
     * layoutParams is one reused object, so every field is rewritten on each show.
     */
    private void applyWindowParams(View autoDismissView) {
        this.layoutParams.screenOrientation = 1;
        this.layoutParams.gravity = 51;
        if (new Preferences(this.context).getBoolean("HIDE_STATUS_BAR", false)) {
            this.layoutParams.type = 2010;
        } else {
            this.layoutParams.type = 2003;
        }
        this.layoutParams.format = -2;
        this.layoutParams.width = -1;
        this.layoutParams.height = -1;
        this.layoutParams.flags = 2;
        this.layoutParams.dimAmount = 0.4f;
        this.layoutParams.windowAnimations = R.style.AdAnim;
        // Without immersive support, or below SDK 19, the flags are replaced by a fixed set, with
        // extra bits from SDK 19 up, and system UI flags are never applied. Example: SDK 21 with
        // immersive off gives 1824 | 512 | 2 = 1826.
        if (!this.fullScreenSupported || Build.VERSION.SDK_INT < 19) {
            this.layoutParams.flags = 1824;
            if (Build.VERSION.SDK_INT > 18) {
                this.layoutParams.flags |= 512;
                this.layoutParams.flags |= 2;
                return;
            }
            return;
        }
        // On the immersive path the flags stay 2, and the view's system UI visibility is set only
        // after setSystemUiHidden(true).
        if (this.systemUiHidden) {
            applySystemUiFlags(autoDismissView);
        }
    }

    private void applySystemUiFlags(View dismissView) {
        int visibility;
        // The visibility value is chosen by SDK level, and a null view is skipped.
        if (Build.VERSION.SDK_INT >= 19) {
            visibility = 5890;
        } else {
            visibility = 1795;
        }
        if (dismissView != null) {
            dismissView.setSystemUiVisibility(visibility);
        }
    }

}

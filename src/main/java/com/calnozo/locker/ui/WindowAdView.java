package com.calnozo.locker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calnozo.locker.R;
import com.calnozo.locker.screen.boost.BoostAnimView;
import com.calnozo.locker.utils.ads.NativeAdManager;

/**
 * The clean result window that WindowAdManager adds over the screen: the boost animation, the
 * freed memory, and a container the native ad binds into. Clicks and back go to the listener.
 */
public class WindowAdView extends FrameLayout {

	WindowAdListener windowAdListener;
	BoostAnimView progressView;
	private TextView resultView;
	private TextView batteryView;
	private TextView retryHintView;
	private View adContainer;
	private NativeAdManager adManager;
	private boolean saveBattery;
	private Runnable boostTask;

	public WindowAdView(Context context) {
		this(context, null);
	}

	public WindowAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		progressView = (BoostAnimView) findViewById(R.id.boost_anim_view);
		resultView = (TextView) findViewById(R.id.tv_boost_result);
		batteryView = (TextView) findViewById(R.id.tv_boost_battery);
		retryHintView = (TextView) findViewById(R.id.tv_boost_retry_hint);
		adContainer = findViewById(R.id.boost_ad_container);
		findViewById(R.id.btn_boost_close).setOnClickListener(new WindowAdPrimaryClickListener(this));
		progressView.setOnClickListener(new WindowAdSecondaryClickListener(this));
	}

	/**
	 * mode is the memory freed by the clean in percentage points, or -1 when no clean ran; it
	 * comes again with showContent. saveBattery adds the battery line.
	 */
	public void setAdMode(int mode, boolean saveBattery) {
		this.saveBattery = saveBattery;
	}

	public void setListener(WindowAdListener listener) {
		this.windowAdListener = listener;
	}

	public void setNativeAdManager(NativeAdManager manager) {
		this.adManager = manager;
	}

	/**
	 * Fills in the result and starts the boost animation once the window has been laid out.
	 */
	public void showContent(int mode) {
		if (mode > 0) {
			resultView.setText(getResources().getString(R.string.boost_result_freed, mode));
		} else {
			resultView.setText(R.string.boost_result_clean);
		}
		batteryView.setVisibility(saveBattery ? View.VISIBLE : View.GONE);
		retryHintView.setVisibility(View.GONE);
		boostTask = new WindowAdUpdateRunnable(this, Math.max(mode, 0));
		postDelayed(boostTask, 300);
		if (windowAdListener != null) {
			windowAdListener.onAdShown();
		}
	}

	public void bindAd() {
		if (adManager != null) {
			adManager.bindView(adContainer);
		}
	}

	public void showRetryHint() {
		retryHintView.setVisibility(View.VISIBLE);
	}

	/**
	 * Called once the window is removed: pending posts are dropped and the listener and ad
	 * manager let go.
	 */
	public void release() {
		removeCallbacks(boostTask);
		windowAdListener = null;
		adManager = null;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			if (windowAdListener != null) {
				windowAdListener.onAdHidden();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}

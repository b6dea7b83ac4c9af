/*
 * Dialog that shows the alert_dialog_mm layout and, on show, hands its control panel to an
 * AdController to fill. When lockMode is 0 the dialog cannot be cancelled and listens for the ad's
 * end. Closing the ad posts a message that RefreshHandler turns into effects.showAd(), and closing
 * or completion dismisses the dialog. Dismissal hides the image, recycles its drawing cache and
 * runs the cleanup callback once.
 */
package com.calnozo.locker.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnozo.locker.R;
import com.calnozo.locker.utils.ads.AdController;
import com.calnozo.locker.utils.ads.AdListener;

public class ImageDialog extends AlertDialog implements DialogInterface.OnDismissListener,
		DialogInterface.OnShowListener, AdListener {

	private ImageView imageView;
	private LinearLayout contentLayout;
	private ImageView closeView;
	private TextView titleView;
	private TextView messageView;
	private Button actionButton;

	private OnFinishListener cleanupTask;
	private int lockMode;
	private Context context;
	
	/**
	 * Created along with the dialog, so its messages run on the looper of the constructing thread.
	 */
	private Handler refreshHandler = new RefreshHandler(this);

	/**
	 * Package-visible for RefreshHandler; if it is null when the dialog shows, the failing call is
	 * swallowed by startImageAnimation's catch.
	 */
	AdController effects;

	public ImageDialog(Context context, int theme) {
		super(context, R.style.Theme_AppCompat_DialogWhenLarge);
		this.context = context;
	}

	public ImageDialog(Context context) {
		this(context, R.style.Theme_AppCompat_DialogWhenLarge);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog_mm);
		initViews();
	}

	private void initViews() {
		setOnDismissListener(this);
		setOnShowListener(this);
		contentLayout = (LinearLayout) findViewById(R.id.ll_alert_control_panel);
		imageView = (ImageView) findViewById(R.id.iv_alert_icon);
		closeView = (ImageView) findViewById(R.id.but_close);
		titleView = (TextView) findViewById(R.id.tv_alert_title);
		messageView = (TextView) findViewById(R.id.tv_alert_message);
		actionButton = (Button) findViewById(R.id.but_confirm);
		actionButton.setText(R.string.option_ok);

		closeView.setOnClickListener(new DismissClickListener(this));
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// lockMode 0 both blocks cancelling and, in startImageAnimation, registers this dialog as
		// the ad listener.
		if (lockMode == 0)
			setCancelable(false);
		startImageAnimation();
	}

	@Override
	public void onAdClosed() {
		// Posted rather than called directly, so showAd runs after this callback returns on the
		// handler's looper.
		refreshHandler.sendEmptyMessage(131073);
		if (this != null) {
			if (isShowing())
				dismiss();
		}
	}

	@Override
	public void onAdCompleted() {
		if (this != null) {
			if (isShowing())
				dismiss();
		}
	}

	@Override
	public void onAdShown() {
	}

	private void startImageAnimation() {
		try {
			imageView.setVisibility(View.VISIBLE);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (lockMode == 0) {
				effects.setListener(this);
			}
			// Any Exception or OutOfMemoryError while binding is swallowed, and the dialog stays
			// shown without ad content.
			effects.bindView(contentLayout);
		} catch (Exception oom) {

		} catch (OutOfMemoryError e) {
		}
	}

	@Override
	public void onDismiss(DialogInterface d) {
		if (imageView != null) {
			imageView.setVisibility(View.GONE);
			Bitmap bitmap = imageView.getDrawingCache();
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		// Cleared after running, so a later dismissal does not call it again.
		if (this.cleanupTask != null) {
			cleanupTask.onFinish();
			cleanupTask = null;
		}
	}

}

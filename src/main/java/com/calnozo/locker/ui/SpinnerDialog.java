/*
 * Non-cancellable spinner dialog: on show it spins the wheel image for five seconds with a
 * circular ease and cycles a picture between two drawables. RotationListener and TimeoutHandler
 * use its package-visible fields to disable the button, arm the timeout and dismiss the dialog
 * when the spin ends. On dismiss it becomes cancellable again, notifies the dismiss listener,
 * re-enables the button, stops the cycler and removes the pending timeout.
 */
package com.calnozo.locker.ui;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.R;
import com.calnozo.locker.utils.ads.ScreenAdManager;
import com.calnozo.locker.utils.image.ImageCycler;

import java.util.ArrayList;
import java.util.List;

public class SpinnerDialog extends AlertDialog implements DialogInterface.OnDismissListener,
		DialogInterface.OnShowListener {
	private ImageView spinnerView;
	private ImageView pictureView;
	private ScreenAdManager appState;
	private DismissListener dismissListener;
	private ImageCycler imageLoader;
	ImageDialog imageDialog;
	/**
	 * Bound to the looper of the thread that constructs the dialog.
	 */
	Handler timeoutHandler = new TimeoutHandler(this);
	Button confirmButton;
	ObjectAnimator rotateAnimator;
	Context context;

	public void setDismissListener(DismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	public SpinnerDialog(Context context, int theme) {
		super(context, R.style.Theme_AppCompat_DialogWhenLarge);
		this.context = context;
	}

	public SpinnerDialog(Context context) {
		this(context, R.style.Theme_AppCompat_DialogWhenLarge);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_spinner);
		initViews();
		appState = LockerApplication.screenAdManager;
	}

	private void initViews() {
		setOnDismissListener(this);
		setOnShowListener(this);
		spinnerView = (ImageView) findViewById(R.id.iv_spinner);
		imageLoader = new ImageCycler();
		pictureView = (ImageView) findViewById(R.id.spinner_picture);
		List<Integer> resourceIds = new ArrayList<Integer>();
		resourceIds.add(R.drawable.spinner_reel);
		resourceIds.add(R.drawable.reel_spinner);
		imageLoader.setImages(pictureView, resourceIds);
		confirmButton = (Button) findViewById(R.id.spinner_confirm_button);

	}

	/**
	 * Math.random()*3 truncates to 0, 1 or 2, so the wheel turns 3600, 3720 or 3840 degrees: ten
	 * full turns ending at one of three positions 120 degrees apart.
	 */
	public void startRotation() {
		final long DURATION = 5000;
		final int DEGREES = 120;

		int random = (int) (Math.random() * 3.0);
		rotateAnimator = ObjectAnimator.ofFloat(spinnerView, "rotation", 0.0F,
				3600 + DEGREES * random).setDuration(DURATION);
		rotateAnimator.setInterpolator(new CircularInterpolator());
		rotateAnimator.addListener(new RotationListener(this));
		rotateAnimator.start();
	}

	@Override
	public void onShow(DialogInterface d) {
		// Cancelling stays blocked for the whole spin and is restored in onDismiss.
		setCancelable(false);
		startRotation();
		if (imageLoader != null) {
			imageLoader.start(true, 120);
		}
	}

	@Override
	public void onDismiss(DialogInterface d) {
		setCancelable(true);
		if (dismissListener != null)
			dismissListener.onDismissed();
		confirmButton.setEnabled(true);
		if (imageLoader != null) {
			imageLoader.stop();
		}
		// Stops TimeoutHandler's reposting loop if the spin ended early.
		timeoutHandler.removeMessages(131072);
	}
}

/*
 * Shows an online lock style loaded from the file named in the launching intent and lets the user
 * swap images in its slots, change the background blur and save. A slot request from the shape
 * view records the slot's index, image size and file name. It then starts an image pick, sends the
 * result through CropOnLinePictureActivity and updates that slot. A bottom settings panel slides
 * in and out over 300 ms, and panelShown decides which direction the slide goes. Saving shows a
 * loading dialog and does its work on a new background thread.
 */
package com.calnozo.locker.activity.lockstyle;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.calnozo.locker.R;
import com.calnozo.locker.activity.BlurWallpaperActivity;
import com.calnozo.locker.activity.lockstyle.model.OnlineStyleInfo;
import com.calnozo.locker.custom.CropOnLinePictureActivity;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.ScreenConfig;
import com.calnozo.locker.utils.StyleLoader;
import com.calnozo.locker.ztui.lockstyle.LockStyleOnlineShapeView;
import com.calnozo.locker.ztui.lockstyle.OnlineShapeListener;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class LockOnlineStyleActivity extends BlurWallpaperActivity implements
		View.OnClickListener, OnlineShapeListener {

	String styleFileName;
	private StyleLoader styleLoader;
	private ScreenConfig screenInfo;
	Handler handler = new Handler();
	/**
	 * Taken from the loaded style; they stay 0 when no style file is given or loading returns
	 * null.
	 */
	int styleWidth, styleHeight;
	private int imageSize;

	View bottomPanel;
	Dialog loadingDialog;
	LockStyleOnlineShapeView onlineShapeView;
	boolean panelShown = false;
	private DiscreteSeekBar blurSeekBar;
	/**
	 * cropIndex, imageSize and cropFileName carry one slot's request from onPictureCropped through
	 * the pick and crop results, so they must not change while that flow is running.
	 */
	private int cropIndex;
	private String cropFileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_style_online);

		// Stored blur progress, 0 when unset; it becomes the seek bar's starting position.
		blurRadius = prefs.getInt("ONLINE_BACKGROUND_BLUR_PROGRESS", 0);

		setTranslucentStatusBar(false);
		screenInfo = ScreenConfig.getInstance();
		Intent intent = getIntent();
		if (intent != null) {
			styleFileName = intent
					.getStringExtra("EXTRA_MAINSCREEN_STYLE_FILE_NAME");
			// Without a non-empty file name no loader or shape view is set up, which is why
			// onDestroy checks onlineShapeView for null.
			if (!TextUtils.isEmpty(styleFileName)) {
				styleLoader = new StyleLoader(screenInfo.screenWidth,
						screenInfo.screenHeight);
				onlineShapeView = (LockStyleOnlineShapeView) findViewById(R.id.layout_main);

				OnlineStyleInfo styleInfo = styleLoader.loadStyle(styleFileName);
				if (styleInfo != null) {
					styleWidth = styleInfo.getStyleWidth();
					styleHeight = styleInfo.getStyleHeight();
					onlineShapeView.setUpView(styleInfo);
					onlineShapeView.setOnViewDetectedListener(this);
				}
			}
		}
		findViewById(R.id.btn_reset).setOnClickListener(this);
		findViewById(R.id.online_setting).setOnClickListener(this);
		findViewById(R.id.loadwallpaper).setOnClickListener(this);
		findViewById(R.id.lin_onlinemainscreen_setting).setOnClickListener(
				this);
		bottomPanel = findViewById(R.id.lin_onlinemainscreen_setting);
		blurSeekBar = (DiscreteSeekBar) findViewById(R.id.seekbar_blur);
		blurSeekBar.setOnProgressChangeListener(new BlurSeekBarListener(this));
		// The maximum is set before the progress so the stored value is placed on a 0 to 100
		// scale.
		blurSeekBar.setMax(100);
		blurSeekBar.setProgress(blurRadius);

		View layout = LayoutInflater.from(this).inflate(
				R.layout.activity_alarmmain_save_dialog, null);
		// Full-screen translucent dialog built once here and shown only while a save is running.
		loadingDialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		loadingDialog.setContentView(layout);

	}

	/**
	 * Ignores results other than RESULT_OK. Code 16 sends the picked image to
	 * CropOnLinePictureActivity with the slot's file name and size as request 256. Code 256 makes
	 * the shape view reload that slot from the cropped file.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 16
					&& data != null) {
				Intent intent = data;
				intent.setClass(this, CropOnLinePictureActivity.class);
				intent.putExtra("EXTRA_FILE_NAME", cropFileName);
				intent.putExtra("EXTRA_IMAGE_SIZE", imageSize);
				startActivityForResult(intent, 256);

			} else if (requestCode == 256) {
				onlineShapeView.updateImage(cropIndex, cropFileName);
			}
		}
	}

	@Override
	public void onPictureCropped(int index, int imageSize, String fileName) {
		this.cropIndex = index;
		this.imageSize = imageSize;
		this.cropFileName = fileName;
		AppUtils.pickImage(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (onlineShapeView != null) {
			onlineShapeView.release();
		}
		// Dismissing a dialog that is still showing before the activity goes away avoids leaking
		// its window.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

	}

	@Override
	public void onBackPressed() {
		// While the settings panel is open, back closes the panel instead of leaving the screen.
		if (panelShown) {
			loadWallpaper();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reset:
			loadWallpaper();
			break;
		case R.id.loadwallpaper:
			saveAndApplyStyle();
			break;
		case R.id.online_setting:
			showSettingsPanel();
			break;

		default:
			break;
		}
	}

	/**
	 * Slides the panel up from one panel height below its place to its place; for example, a 400
	 * px panel moves from translationY 400 to 0. It does nothing when the panel is already shown.
	 */
	private void showSettingsPanel() {
		if (!panelShown) {
			ObjectAnimator animator1 = ObjectAnimator
					.ofFloat(bottomPanel, "translationY",
							new float[] { bottomPanel.getHeight(), 0 });
			animator1.setDuration(300);
			animator1.setInterpolator(new DecelerateInterpolator());
			animator1.addListener(new OnlineShowAnimatorListener(this));
			animator1.start();
		}
	}

	/**
	 * Reverse of showSettingsPanel: slides the panel down by its own height, and only when it is
	 * shown.
	 */
	private void loadWallpaper() {
		if (panelShown) {
			ObjectAnimator animator1 = ObjectAnimator.ofFloat(bottomPanel,
					"translationY", new float[] { 0, bottomPanel.getHeight() });
			animator1.setDuration(300);
			animator1.setInterpolator(new DecelerateInterpolator());
			animator1.addListener(new OnlineHideAnimatorListener(this));
			animator1.start();
		}
	}

	@Override
	protected void saveAndApplyStyle() {
		// The dialog is shown before the thread starts so it covers the whole background save.
		loadingDialog.show();
		Thread thread = new Thread(new SaveOnlinePhotoTask(this));
		thread.start();
	}

	void applyBlur(final int progress) {
		super.setBlurRadius(progress);
	}

	// Runs the base class save step once the background task has finished
	void superSaveAndApplyStyle() {
		super.saveAndApplyStyle();
	}

}

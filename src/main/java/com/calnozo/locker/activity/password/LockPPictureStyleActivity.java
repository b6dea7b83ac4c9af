/*
 * Lets the user build a picture-based lock style. A three-tab pager supplies shape, image and
 * settings choices, and each choice arrives through the PictureStyleListener callbacks, which
 * update lockerSettings and the large choose view, then copy that view's bitmaps into the smaller
 * preview. Entering a password stores it as HIT_NUMBER and calls AppUtils.pickImage. A successful
 * result on request 16 is redirected to CropPictureActivity, and its result on request 256 is
 * loaded into the choose view. Saving shows a loading dialog and runs SaveStyleRunnable on a new
 * thread, which reads dirty and pictureShapeView and hands control back through the handler.
 */
package com.calnozo.locker.activity.password;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.calnozo.locker.R;
import com.calnozo.locker.activity.BaseLockActivity;
import com.calnozo.locker.activity.ImageGridFragment;
import com.calnozo.locker.activity.SettingsFragment;
import com.calnozo.locker.activity.ShapeGridFragment;
import com.calnozo.locker.custom.CropPictureActivity;
import com.calnozo.locker.utils.AppConstants;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.ui.TabPageIndicator;
import com.calnozo.locker.ui.TitledFragmentAdapter;
import com.calnozo.locker.ztui.lockstyle.LockStylePPictureShapeView;
import com.calnozo.locker.ztui.lockstyle.PictureStyleListener;

import java.util.ArrayList;

public class LockPPictureStyleActivity extends BaseLockActivity implements
		PictureStyleListener {

	private static final String TAG = LockPPictureStyleActivity.class.getName();

	private ViewPager viewPager;
	private TitledFragmentAdapter pagerAdapter;
	private TabPageIndicator tabIndicator;
	/**
	 * Tab order here must match the icon order given to the adapter: shapes, image, settings.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Read from the verify_password extra and passed to finishWithResult when request 1 succeeds.
	 */
	private boolean verifyPassword;
	/**
	 * Package-visible so SaveStyleRunnable can call generateMask on it from the worker thread.
	 */
	LockStylePPictureShapeView pictureShapeView;
	private LockStylePPictureShapeView previewShapeView;
	/**
	 * Package-visible so DismissDialogRunnable can dismiss it after the save.
	 */
	Dialog loadingDialog;
	/**
	 * Set by edits to the picture, shape or border. SaveStyleRunnable regenerates the mask when
	 * this is set or the cached mask file is missing. Scale and animation changes leave it unset.
	 */
	boolean dirty = false;
	/**
	 * Built while the activity is constructed on the main thread, so runnables posted to it run on
	 * the UI thread.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle bundle) {

		super.onCreate(bundle);

		setContentView(R.layout.activity_lock_ppicture_style);

		Intent intent = getIntent();
		if (null != intent) {
			verifyPassword = intent.getBooleanExtra("verify_password", false);
		}

		setTranslucentStatusBar(true);

		fragments.add(ShapeGridFragment.newInstance(AppConstants.lockStyleIconIds));
		fragments.add(ImageGridFragment.newInstance());
		fragments.add(SettingsFragment.newInstance(false, lockerSettings.showBorder, lockerSettings.borderAlpha, 4, lockerSettings.showAnimation, lockerSettings.pictureScale, 0));

		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		viewPager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new TitledFragmentAdapter(getSupportFragmentManager(), fragments , new int[]{R.drawable.tab_icon_shapes, R.drawable.tab_icon_color, R.drawable.tab_icon_settings});

		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager, 2);

		initShapeViews();

		View progressView = LayoutInflater.from(this).inflate(R.layout.dialog_style_progress, null);
		loadingDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		loadingDialog.setContentView(progressView);

		// Defaults the result to canceled, so leaving without a successful save reports canceled.
		setResult(RESULT_CANCELED, getIntent());
	}

	private void initShapeViews() {

		previewShapeView = (LockStylePPictureShapeView) findViewById(R.id.preview_pview);
		pictureShapeView = (LockStylePPictureShapeView) findViewById(R.id.choose_pview);

		setupShapeViews();
	}

	private void setupShapeViews() {

		// Picture setup can throw OutOfMemoryError; it and any Exception are caught so that
		// onCreate carries on.
		try {

			pictureShapeView.initPicture(0.5f, lockerSettings.shapeType, false, lockerSettings.showBorder, lockerSettings.borderColor, lockerSettings.borderAlpha, lockerSettings.pictureScale);
			pictureShapeView.setOnLDigitListener(this);

			previewShapeView.initPreview(0.7f, lockerSettings.shapeType, false, lockerSettings.showBorder, lockerSettings.borderColor, lockerSettings.borderAlpha, lockerSettings.pictureScale);
			// Must come after initPicture, because it copies the bitmaps the choose view has just
			// built.
			syncPreview();

			previewShapeView.setOnLDigitListener(this);

		} catch (Exception|OutOfMemoryError e) {
		}

	}

	/**
	 * Hands the choose view's picture and mask bitmaps to the preview, marks the preview prepared
	 * and redraws it, so the preview mirrors every change made to the choose view.
	 */
	private void syncPreview() {

		previewShapeView.setmPMap(pictureShapeView.getmPMap());
		previewShapeView.setmMaskPMap(pictureShapeView.getmMaskPMap());
		previewShapeView.setmIsPrepare(true);
		previewShapeView.invalidate();
	}

	@Override
	protected void onActivityResult(int aRequestCode, int aResultCode,
			Intent aData) {

		super.onActivityResult(aRequestCode, aResultCode, aData);

		// Results other than RESULT_OK are ignored for every request code.
		if (aResultCode == RESULT_OK) {

			try {
				switch (aRequestCode) {

					// Picked image: the same intent is redirected to the crop screen with a file
					// name built from HIT_NUMBER; for example, HIT_NUMBER 1234 gives
					// ppin_1234.jpg.
					case 16:

						if (aData != null) {

							aData.setClass(this, CropPictureActivity.class);
							aData.putExtra("UNLOCK_BITMAP_PATH", "ppin_" + prefs.getString("HIT_NUMBER","0")+".jpg");
							startActivityForResult(aData, 256);
						}

						break;

					// Crop finished: reloads the picture by the same HIT_NUMBER and marks the
					// style dirty so the mask is rebuilt on save.
					case 256:
						dirty = true;
						pictureShapeView.loadPicture(prefs.getString("HIT_NUMBER", "0"));
						syncPreview();
						break;
					// Request 1 succeeded: set unlock style 4 and finish, passing on the
					// verifyPassword flag.
					case 1:
						lockerSettings.unlockStyle = 4;
						finishWithResult(verifyPassword);
						break;
				}

			} catch (Exception anException) {
			}
		}
	}

	@Override
	public void onClick(View aView) {

		super.onClick(aView);

		switch (aView.getId()) {

		case R.id.save_button:

			hideWallpaperPreview();

			break;

		case R.id.btn_process:

			saveAndApplyStyle();

			break;
		}
	}

	/**
	 * The save runs off the main thread; DismissDialogRunnable later closes this dialog and
	 * finishes the activity.
	 */
	@Override
	protected void saveAndApplyStyle() {

		loadingDialog.show();
		new Thread(new SaveStyleRunnable(this)).start();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Both views are recycled and nulled; the dialog is dismissed and dropped only if it is
		// still showing.
		if (pictureShapeView != null) {

			pictureShapeView.recycle();
			pictureShapeView = null;
		}

		if (previewShapeView != null) {

			previewShapeView.recycle();
			previewShapeView = null;
		}

		if (loadingDialog != null && loadingDialog.isShowing()) {

			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Shape pick: stores the type, reshapes the choose view and refreshes the preview.
	 */
	@Override
	public void setState(int type) {

		dirty = true;
		lockerSettings.shapeType = type;
		pictureShapeView.setShape(type);
		syncPreview();
	}

	@Override
	public void setCurrentTab(int colorId) {
		dirty = true;
		// colorId indexes AppConstants.fontNameIds, whose entries are passed to getColor as color
		// resource ids.
		int color = getResources().getColor(AppConstants.fontNameIds[colorId]);
		lockerSettings.borderColor = color;
		pictureShapeView.setBorderColor(color);
		syncPreview();
	}

	@Override
	public void setAnimating(boolean moved) {

	}

	@Override
	public void setLocked(boolean show) {
		dirty = true;
		lockerSettings.showBorder = show;
		pictureShapeView.setShowBorder(show);
		syncPreview();
	}

	@Override
	public void setOffset(int progress) {
		dirty = true;
		lockerSettings.borderAlpha = progress;
		pictureShapeView.setBorderAlph(progress);
		syncPreview();
	}

	/**
	 * Only stored here; SaveStyleRunnable persists it as PPICTURE_SHOW_ANIMATION.
	 */
	@Override
	public void setVisibleFlag(boolean show) {
		lockerSettings.showAnimation = show;
	}

	/**
	 * Applied to both views directly instead of through syncPreview, and does not set dirty, so a
	 * scale change alone never forces the mask to be rebuilt.
	 */
	@Override
	public void setScale(float scale) {
		lockerSettings.pictureScale = scale;
		pictureShapeView.setScale(scale);
		previewShapeView.setScale(scale);
	}

	@Override
	public void onPasswordEntered(String password) {

		// An empty password is ignored. Otherwise it becomes HIT_NUMBER, which also names the
		// picture file, so both views are cleared before the picker opens.
		if(!TextUtils.isEmpty(password)) {
			dirty = true;
			pictureShapeView.clearPicture();
			previewShapeView.clearPicture();
			prefs.putString("HIT_NUMBER", password);
			AppUtils.pickImage(this);
		}
	}
}

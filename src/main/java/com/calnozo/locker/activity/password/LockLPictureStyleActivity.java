/*
 * Editor for the picture shape lock style: shape, image and settings tabs drive callbacks that
 * write to lockerSettings, redraw the left shape view and mirror its bitmaps into the right
 * preview. A picture request stores its path as HIT_NUMBER and opens the picker. The picker's
 * result 16 is sent to CropPictureActivity with a file name built from HIT_NUMBER, and the crop's
 * result 256 loads that picture into the left view. OK starts ShapeSaveTask on a new thread behind
 * a loading dialog, with no check that a picture exists.
 */
package com.calnozo.locker.activity.password;

import android.app.Activity;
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
import com.calnozo.locker.ztui.lockstyle.LockStyleListener2;
import com.calnozo.locker.ztui.lockstyle.LockStylePictureShapeView;

import java.util.ArrayList;

public class LockLPictureStyleActivity extends BaseLockActivity implements
		LockStyleListener2 {
	private static final String TAG = LockLPictureStyleActivity.class.getName();
	private TitledFragmentAdapter pagerAdapter;
	private TabPageIndicator tabIndicator;
	private ViewPager viewPager;
	Dialog loadingDialog;
	private boolean verifyPassword;
	LockStylePictureShapeView leftShapeView;
	private LockStylePictureShapeView rightShapeView;
	/**
	 * Set by picture requests, crops and shape, color, digit, border and alpha changes.
	 */
	boolean modified = false;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_styles_activity);
		Intent intent = getIntent();
		if (intent != null) {
			verifyPassword = intent.getBooleanExtra("verify_password", false);
		}
		setTranslucentStatusBar(true);
		// The settings tab starts from the current lockerSettings values.
		fragments.add(ShapeGridFragment
				.newInstance(AppConstants.lockStyleIconIds));
		fragments.add(ImageGridFragment.newInstance());
		fragments
				.add(SettingsFragment.newInstance(lockerSettings.showDigit,
						lockerSettings.showBorder, lockerSettings.borderAlpha, 5, lockerSettings.showAnimation,
						lockerSettings.pictureScale, 0));
		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// One icon per fragment, in the same order as fragments.
		int ids[] = { R.drawable.ic_action_photo, R.drawable.ico_photo_head,
				R.drawable.ic_action_settings};
		pagerAdapter = new TitledFragmentAdapter(getSupportFragmentManager(),
				fragments, ids);
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager, 2);
		bindShapeViews();
		View view = LayoutInflater.from(this).inflate(
				R.layout.zt_custom_loading_lay, null);
		loadingDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		loadingDialog.setContentView(view);
		// Result code 0 is RESULT_CANCELED, so leaving without a successful request 1 reports a
		// cancel.
		setResult(0, getIntent());
	}

	private void bindShapeViews() {
		this.leftShapeView = (LockStylePictureShapeView) findViewById(R.id.left_shape);
		this.rightShapeView = (LockStylePictureShapeView) findViewById(R.id.right_shape);
		setupShapeViews();
	}

	/**
	 * The left view is built at factor 0.6 and the right preview at 0.8, and the preview then
	 * takes the left view's bitmaps. Any Exception or OutOfMemoryError is swallowed, which can
	 * leave the views partly set up.
	 */
	private void setupShapeViews() {
        try {
        	this.leftShapeView.init(5,  0.6f, lockerSettings.shapeStyle, lockerSettings.showDigit, lockerSettings.showBorder, lockerSettings.fontColor, lockerSettings.borderAlpha, lockerSettings.pictureScale);
            this.leftShapeView.setOnLDigitListener(this);
            this.rightShapeView.initPreview(5,  0.8f, lockerSettings.shapeStyle, lockerSettings.showDigit,
            		lockerSettings.showBorder, lockerSettings.fontColor, lockerSettings.borderAlpha, lockerSettings.pictureScale);
            copyLeftShapeToRight();
            this.rightShapeView.setOnLDigitListener(this);
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
    }
	/**
	 * Hands the right view whatever the left view's getmPMap and getmMaskPMap return, marks it
	 * prepared and redraws it; each change to the left view is followed by this call.
	 */
	private void copyLeftShapeToRight() {
		this.rightShapeView.setmPMap(this.leftShapeView.getmPMap());
		this.rightShapeView.setmMaskPMap(this.leftShapeView.getmMaskPMap());
		this.rightShapeView.setmIsPrepare(true);
		this.rightShapeView.invalidate();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			try {
				if (requestCode == 16 && data != null) {
					data.setClass(this, CropPictureActivity.class);
					// The crop target name comes from HIT_NUMBER, which defaults to "0";
					// HIT_NUMBER "3" gives lnin_3.jpg.
					data.putExtra("UNLOCK_BITMAP_PATH", "lnin_"+ prefs.getString("HIT_NUMBER", "0")+".jpg");
					startActivityForResult(data, 256);
				} else if (requestCode == 256) {
					modified = true;
					// The same HIT_NUMBER value used for the crop name picks the picture to load.
					leftShapeView.loadPicture(prefs.getString("HIT_NUMBER", "0"));
					copyLeftShapeToRight();

				} else if (requestCode == 1) {
					// A successful request 1 selects unlock style 5 and finishes with
					// verifyPassword.
					lockerSettings.unlockStyle = 5;
					finishWithResult(verifyPassword);
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.img_title_right:
			hideWallpaperPreview();
			break;
		case R.id.bottom_btn_ok:
			saveAndApplyStyle();
			break;

		default:
			break;
		}
	}

	@Override
	protected void saveAndApplyStyle() {
		// The dialog is shown for every save, since no picture check is made here.
		loadingDialog.show();
		new Thread(new ShapeSaveTask(this)).start();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (leftShapeView != null) {
			leftShapeView.release();
			leftShapeView = null;
		}
		if (rightShapeView != null) {
			rightShapeView.release();
			rightShapeView = null;
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public void setState(int id) {
		modified = true;
		lockerSettings.shapeStyle = id;
		leftShapeView.setShapeStyle(id);
		copyLeftShapeToRight();
	}

	@Override
	public void setCurrentTab(int colorId) {
		modified = true;
		// colorId indexes AppConstants.fontNameIds, so it must lie within that array.
		int currentColor = getResources().getColor(
				AppConstants.fontNameIds[colorId]);
		lockerSettings.fontColor = currentColor;
		leftShapeView.setFontColor(currentColor);
		copyLeftShapeToRight();
	}

	@Override
	public void setAnimating(boolean containBackground) {
		modified = true;
		// The flag is stored as showDigit and reaches the left view through setAnimate.
		lockerSettings.showDigit = containBackground;
		leftShapeView.setAnimate(containBackground);
		copyLeftShapeToRight();
	}

	@Override
	public void setLocked(boolean containBorder) {
		modified = true;
		// The flag is stored as showBorder and reaches the left view through setAlphabet.
		lockerSettings.showBorder = containBorder;
		leftShapeView.setAlphabet(containBorder);
		copyLeftShapeToRight();
	}

	@Override
	public void setOffset(int borderAlpha) {
		modified = true;
		lockerSettings.borderAlpha = borderAlpha;
		leftShapeView.setBorderAlph(borderAlpha);
		copyLeftShapeToRight();
	}

	/**
	 * Toolbar and scale changes update lockerSettings but, unlike the other callbacks, never set
	 * modified.
	 */
	@Override
	public void setVisibleFlag(boolean hideToolBar) {
		lockerSettings.showAnimation = hideToolBar;

	}

	@Override
	public void setScale(float scale) {
		// Scale goes to both views directly instead of through copyLeftShapeToRight.
		lockerSettings.pictureScale = scale;
		leftShapeView.setScale(scale);
		rightShapeView.setScale(scale);
	}

	/**
	 * An empty path is ignored. The path is stored as HIT_NUMBER before the picker opens, so the
	 * crop name and the later loadPicture use it. The selections are cleared before that store.
	 */
	public void onPictureRequested(String path) {
		if (!TextUtils.isEmpty(path)) {
			modified = true;
			leftShapeView.clearSelection();
			rightShapeView.clearSelection();
			prefs.putString("HIT_NUMBER", path);
			AppUtils.pickImage(this);
		}
	}

}

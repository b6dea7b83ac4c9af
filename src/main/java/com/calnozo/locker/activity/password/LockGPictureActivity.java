/*
 * Lets the user pick a picture for the grid picture lock style and preview it in two shape views,
 * a left one that holds the picture at factor 0.6 and a right one at factor 1.0 that takes its
 * bitmaps from the left. The GRID_PICTURE_ADDED preference chooses between plus buttons over empty
 * shapes and the picture preview. The flag is set once a picture has gone through the picker
 * (result 16) and the crop screen (result 256). Style callbacks write to lockerSettings and change
 * the left view, then copyLeftShapeToRight brings the right view in step. Saving starts
 * GridSaveTask on a new thread behind a loading dialog, and only after a picture exists.
 */
package com.calnozo.locker.activity.password;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calnozo.locker.R;
import com.calnozo.locker.activity.BaseLockActivity;
import com.calnozo.locker.activity.ImageGridFragment;
import com.calnozo.locker.custom.CropGridPictureActivity;
import com.calnozo.locker.utils.AppConstants;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.ui.TabPageIndicator;
import com.calnozo.locker.ui.TitledFragmentAdapter;
import com.calnozo.locker.ztui.lockstyle.LockStyleGPictureShapeView;

import java.util.ArrayList;

public class LockGPictureActivity extends BaseLockActivity {
	private ViewPager viewPager;
	private ImageView rightButtonImage, leftButtonImage;
	private TitledFragmentAdapter pagerAdapter;
	private TabPageIndicator tabIndicator;
	Dialog loadingDialog;
	/**
	 * Set by a new picture and by shape, color, digit, border and alpha changes; setVisibleFlag
	 * and setScale leave it untouched.
	 */
	boolean modified = false;
	/**
	 * Read from the verify_password extra and passed to finishWithResult when request 1 comes back
	 * OK.
	 */
	private boolean verifyPassword;
	LockStyleGPictureShapeView leftShapeView;
	private LockStyleGPictureShapeView rightShapeView;
	/**
	 * Mirrors the GRID_PICTURE_ADDED preference and gates saving and every style callback below.
	 */
	private boolean gridPictureAdded = false;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zt_select_leive_lock_ac);
		Intent intent = getIntent();
		if (intent != null) {
			verifyPassword = intent.getBooleanExtra("verify_password", false);
		}
		setTranslucentStatusBar(true);
		// A single tab holding the image grid, so ids below carries a single icon to match.
		fragments.add(ImageGridFragment.newInstance());
		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		int ids[] = { R.drawable.ico_photo_head };
		pagerAdapter = new TitledFragmentAdapter(getSupportFragmentManager(),
				fragments, ids);
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager, 2);

		rightShapeView = (LockStyleGPictureShapeView) findViewById(R.id.right_shape);
		leftShapeView = (LockStyleGPictureShapeView) findViewById(R.id.left_shape);
		rightButtonImage = (ImageView) findViewById(R.id.right_button_bg);
		leftButtonImage = (ImageView) findViewById(R.id.left_button_bg);
		// The stored flag decides the first layout: picture preview with buttons hidden, or empty
		// shapes with plus buttons.
		gridPictureAdded = prefs.getBoolean("GRID_PICTURE_ADDED", false);
		if (gridPictureAdded) {
			hideButtons();
			setupGridShapes();
		} else {
			showPlainShapes();
		}
		// The dialog is built here but only shown by saveAndApplyStyle.
		View view = LayoutInflater.from(this).inflate(
				R.layout.zt_custom_loading_lay, null);
		loadingDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		loadingDialog.setContentView(view);
		// Result code 0 is RESULT_CANCELED, so leaving without a successful request 1 reports a
		// cancel.
		setResult(0, getIntent());
	}

	private void hideButtons() {
		if (rightButtonImage != null) {
			rightButtonImage.setVisibility(View.GONE);
		}
		if (leftButtonImage != null) {
			leftButtonImage.setVisibility(View.GONE);
		}

	}

	/**
	 * Draws both shapes without a picture and lays a centered plus button over the shapes, sized
	 * from a shape view's height and width. Any Exception or OutOfMemoryError is swallowed, which
	 * can leave the shapes partly set up.
	 */
	private void showPlainShapes() {
        try {
            this.leftShapeView.setupWithoutPicture(0.6F, lockerSettings.gridStyleShape, lockerSettings.gridShowDigit, lockerSettings.gridShowBorder, lockerSettings.gridFontColor, lockerSettings.gridBorderAlpha, lockerSettings.gridPictureScale);
            this.leftShapeView.invalidate();
            RelativeLayout.LayoutParams rllParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rllParams.height=this.leftShapeView.getViewHeight();
            rllParams.width=this.leftShapeView.getmViewWidth();
            rllParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.rightButtonImage.setLayoutParams(rllParams);
            this.rightButtonImage.setImageResource(R.drawable.bunlockstyle_selector_plus);
            this.rightButtonImage.setOnClickListener(this);
            this.rightShapeView.setupWithoutPicture(1.0F, lockerSettings.gridStyleShape, lockerSettings.gridShowDigit, lockerSettings.gridShowBorder, lockerSettings.gridFontColor, lockerSettings.gridBorderAlpha, lockerSettings.gridPictureScale);
            this.rightShapeView.invalidate();
            rllParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rllParams.height=this.rightShapeView.getViewHeight();
            rllParams.width=this.rightShapeView.getmViewWidth();
            rllParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.leftButtonImage.setLayoutParams(rllParams);
            this.leftButtonImage.setImageResource(R.drawable.bunlockstyle_selector_plus);
            this.leftButtonImage.setOnClickListener(this);
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
    }

	/**
	 * The left view loads the picture while the right one is set up empty and then takes the left
	 * view's bitmaps. Both become clickable so a tap opens the picker again.
	 */
	private void setupGridShapes() {
		try {
			leftShapeView.setupWithPicture(0.6F,
					lockerSettings.gridStyleShape, lockerSettings.gridShowDigit, lockerSettings.gridShowBorder,
					lockerSettings.gridFontColor, lockerSettings.gridBorderAlpha, lockerSettings.gridPictureScale);
			leftShapeView.setOnClickListener(this);
			rightShapeView.setupWithoutPicture(1.0F,
					lockerSettings.gridStyleShape, lockerSettings.gridShowDigit, lockerSettings.gridShowBorder,
					lockerSettings.gridFontColor, lockerSettings.gridBorderAlpha, lockerSettings.gridPictureScale);

			copyLeftShapeToRight();
			rightShapeView.setOnClickListener(this);

		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
	}

	/**
	 * Hands the right view whatever the left view's getmPMap and getmMaskPMap return, marks it
	 * prepared and redraws it, so the right view never builds its own picture. Every change to the
	 * left view must be followed by this call or the preview falls behind.
	 */
	private void copyLeftShapeToRight() {
		rightShapeView.setmPMap(leftShapeView.getmPMap());
		rightShapeView.setmMaskPMap(leftShapeView.getmMaskPMap());
		rightShapeView.setmIsPrepare(true);
		rightShapeView.invalidate();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Any failure while handling a result is swallowed and the screen stays as it was.
			try {
				// The picker's result is sent on, same intent, to CropGridPictureActivity, whose
				// OK comes back as 256.
				if (requestCode == 16 && data != null) {
					data.setClass(this, CropGridPictureActivity.class);
					startActivityForResult(data, 256);
				} else if (requestCode == 256) {

					// Only the first crop flips the flag, persists it, hides the plus buttons and
					// wires the shapes for later repicks.
					if (!gridPictureAdded) {
						gridPictureAdded = true;
						prefs.putBoolean("GRID_PICTURE_ADDED", true);
						hideButtons();
						leftShapeView.setOnClickListener(this);
						rightShapeView.setOnClickListener(this);
					}
					modified = true;
					leftShapeView.reloadPicture();
					copyLeftShapeToRight();

				} else if (requestCode == 1) {
					// A successful request 1 selects unlock style 11 and finishes.
					lockerSettings.unlockStyle = 11;
					finishWithResult(verifyPassword);
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Any of the four shape or plus views opens the picker.
		switch (view.getId()) {
		case R.id.right_shape:
		case R.id.left_shape:
		case R.id.right_button_bg:
		case R.id.left_button_bg:
			AppUtils.pickImage(this);
			break;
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
        // Without a picture this does nothing, so OK has no effect.
        if (this.gridPictureAdded) {
            this.loadingDialog.show();
            new Thread(new GridSaveTask(this)).start();
        }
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

		// The dialog is dismissed and nulled only while it is showing.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

	}

	@Override
	public void setState(int hintId) {
		// Style callbacks that arrive before a picture is added are ignored, so lockerSettings keeps
		// its grid values untouched.
		if (gridPictureAdded) {
			modified = true;
			lockerSettings.gridStyleShape = hintId;
			leftShapeView.setShape(hintId);
			copyLeftShapeToRight();
		}
	}

	@Override
	public void setCurrentTab(int hintId) {
		if (gridPictureAdded) {
			modified = true;
			// hintId indexes AppConstants.fontNameIds, so it must lie within that array; the color
			// resource found there becomes gridFontColor.
			int currentColor = getResources()
					.getColor(AppConstants.fontNameIds[hintId]);
			lockerSettings.gridFontColor = currentColor;
			leftShapeView.setColor(currentColor);
			copyLeftShapeToRight();
		}
	}

	@Override
	public void setAnimating(boolean pulseCenter) {
		if (gridPictureAdded) {
			modified = true;
			lockerSettings.gridShowDigit = pulseCenter;
			leftShapeView.setContainBackground(pulseCenter);
			copyLeftShapeToRight();
		}
	}

	@Override
	public void setLocked(boolean containBorder) {
		if (gridPictureAdded) {
			modified = true;
			lockerSettings.gridShowBorder = containBorder;
			leftShapeView.setContainBorder(containBorder);
			copyLeftShapeToRight();
		}
	}

	@Override
	public void setOffset(int progress) {
		if (gridPictureAdded) {
			modified = true;
			lockerSettings.gridBorderAlpha = progress;
			leftShapeView.setBorderAlph(progress);
			copyLeftShapeToRight();
		}
	}

	@Override
	public void setVisibleFlag(boolean hideToolBar) {
		if (gridPictureAdded) {
			// Only stored; no view changes and modified stays as it was.
			lockerSettings.gridShowAnimation = hideToolBar;
		}
	}

	@Override
	public void setScale(float scale) {
		if (gridPictureAdded) {
			lockerSettings.gridPictureScale = scale;
			// Scale goes to both views directly instead of through copyLeftShapeToRight.
			leftShapeView.setScale(scale);
			rightShapeView.setScale(scale);
		}
	}
}

/*
 * Lets the user choose custom images for the normal and pressed states of the lock pattern. A
 * picked image is forwarded to CropShapeActivity with PATTERN_BITMAP_PATH set to the chosen slot,
 * and onResume reloads both previews from the pattern files. The stroke switch keeps
 * showCropStrokes and its stored preference in step; the crop screen reads that setting for its
 * border. Confirm switches the pattern source to PATTERN_OUT_APP and finishes with result true
 * unless launchPasswordVerify returns true.
 */
package com.calnozo.locker.custom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.R;
import com.calnozo.locker.activity.BaseActivity2;
import com.calnozo.locker.prefs.AppSettings;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.ui.RecyclingImageView;
import com.calnozo.locker.ztui.materialdesign.SwitchButton;

public class CustomImageActivity extends BaseActivity2 implements OnClickListener, OnCheckedChangeListener {

	private RecyclingImageView normalImage, pressedImage;
	private Button normalButton, pressedButton, confirmButton;
	private SwitchButton strokeSwitch;
	/**
	 * Remembers which slot the pending pick is for, because the picker's answer arrives later in
	 * onActivityResult.
	 */
	private boolean normalSelected = true;
	private boolean verifyPassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_image);
		Intent intent = getIntent();
		if (intent != null) {
			verifyPassword = intent.getBooleanExtra("verify_password", false);
		}
		this.prefs = new PreferenceStore(LockerApplication.getInstance());
		this.lockerSettings = AppSettings.getInstance(LockerApplication.getInstance());
		this.normalImage = (RecyclingImageView) this.findViewById(R.id.pattern_normal_image);
		this.pressedImage = (RecyclingImageView) this.findViewById(R.id.pattern_press_image);
		this.normalImage.setOnClickListener(this);
		this.pressedImage.setOnClickListener(this);
		this.normalButton = (Button) this.findViewById(R.id.pattern_normal_pick);
		this.pressedButton = (Button) this.findViewById(R.id.pattern_press_pick);
		this.normalButton.setOnClickListener(this);
		this.pressedButton.setOnClickListener(this);
		this.confirmButton = (Button) this.findViewById(R.id.pattern_confirm);
		this.confirmButton.setOnClickListener(this);
		strokeSwitch = (SwitchButton) this.findViewById(R.id.switch_stroke);
		strokeSwitch.setChecked(lockerSettings.showCropStrokes);
		strokeSwitch.setOnCheckedChangeListener(this);
		this.findViewById(R.id.set_stroke_layout).setOnClickListener(this);
		// Sets a default cancelled result carrying the original intent, so leaving without
		// confirming reports a cancel.
		this.setResult(RESULT_CANCELED, getIntent());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume, so images saved by the crop screen appear when the user comes
		// back.
		this.normalImage.setBackgroundDrawable(AppUtils.buildStateDrawable(LockerApplication.getInstance().getResources(), "PATTERN_OUT_APP", 
				AppUtils.getNormalPatternFile(LockerApplication.getInstance()), AppUtils.getNormalPatternResource(LockerApplication.getInstance())));
		this.pressedImage.setBackgroundDrawable(AppUtils.buildStateDrawable(LockerApplication.getInstance().getResources(), "PATTERN_OUT_APP", 
				AppUtils.getPressedPatternFile(LockerApplication.getInstance()), AppUtils.getPressedPatternResource(LockerApplication.getInstance())));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pattern_normal_image:
		case R.id.pattern_normal_pick:
			normalSelected = true;
			AppUtils.pickImage(this);
			break;
		case R.id.pattern_press_image:
		case R.id.pattern_press_pick:
			normalSelected = false;
			AppUtils.pickImage(this);
			break;
		case R.id.set_stroke_layout:
			// Sets the switch opposite to the stored setting; saving the new value is left to
			// onCheckedChanged.
			if (lockerSettings.showCropStrokes) {
				strokeSwitch.setChecked(false);
			} else {
				strokeSwitch.setChecked(true);
			}
			break;
		case R.id.pattern_confirm:
			// passwordStyle 2 is set only on this path, not when returning from request code 1.
			lockerSettings.patternSource = "PATTERN_OUT_APP";
			lockerSettings.unlockStyle = 1;
			lockerSettings.passwordStyle = 2;
			prefs.putString("LOCK_PATTERN_SOURCE", lockerSettings.patternSource);
			// When launchPasswordVerify returns false, the activity finishes straight away with a
			// true result.
			if (!launchPasswordVerify()) {
				finishWithResult(true);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Request code 16 carries a picked image. The same intent is redirected to
			// CropShapeActivity, keeping its image data, with the slot name added.
			if (requestCode == 16 && data != null) {
				data.setClass(this, CropShapeActivity.class);
				if(this.normalSelected) {
					data.putExtra("PATTERN_BITMAP_PATH", "ptnormal.png");
				} else {
					data.putExtra("PATTERN_BITMAP_PATH", "ptpressed.png");
				}
				startActivity(data);
			} else if (requestCode == 1){
				lockerSettings.patternSource = "PATTERN_OUT_APP";
				lockerSettings.unlockStyle = 1;
				finishWithResult(verifyPassword);
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.switch_stroke:
			// Updates the in-memory setting and the SHOW_CROP_STROKES preference together, so the
			// crop screen sees the choice.
			lockerSettings.showCropStrokes = isChecked;
			prefs.putBoolean("SHOW_CROP_STROKES", isChecked);
			strokeSwitch.setChecked(lockerSettings.showCropStrokes);
			break;
		}
	}

}

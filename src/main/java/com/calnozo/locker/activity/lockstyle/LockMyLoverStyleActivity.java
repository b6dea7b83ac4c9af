package com.calnozo.locker.activity.lockstyle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.R;
import com.calnozo.locker.activity.BaseLockActivity;
import com.calnozo.locker.activity.ImageGridFragment;
import com.calnozo.locker.activity.SettingsFragment;
import com.calnozo.locker.activity.plugin.FontPickerHost;
import com.calnozo.locker.activity.plugin.PluginCallback;
import com.calnozo.locker.custom.CropPictureActivity;
import com.calnozo.locker.utils.AppConstants;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.DeviceInfo;
import com.calnozo.locker.ui.TabPageIndicator;
import com.calnozo.locker.ui.TitledFragmentAdapter;
import com.calnozo.locker.ztui.lockstyle.LockStyleShapeView;

import java.util.ArrayList;

/**
 * Screen for the "my lover" lock style: the partner's name with its font and colour, and the
 * partner's photo. Edits go into lockerSettings and are written to prefs on save, under the
 * MYLOVER_ keys that SlidingMyLoverCellLayout reads.
 */
public class LockMyLoverStyleActivity extends BaseLockActivity implements
		PluginCallback {
	private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private RelativeLayout rootLayout;
	private LockStyleShapeView shapeView, previewShapeView;
	private EditText nameInput;
	private TextView namePreview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_style);

		blurRadius = prefs.getInt("MYLOVER_BACKGROUND_BLUR_PROGRESS", 0);
		setTranslucentStatusBar(false);

		int[] iconIds;
		// As in the "my name" editor, the font tab exists only in English locales, and the icons
		// follow the fragments one for one.
		if (DeviceInfo.isDefaultLocaleEnglish()) {
			FontPickerHost fontFragment = FontPickerHost.newInstance();
			fontFragment.setPluginCallback(this);
			fragments.add(fontFragment);
			iconIds = new int[] { R.drawable.settings_font_tab_icon,
					R.drawable.settings_background_tab_icon,
					R.drawable.settings_advanced_tab_icon };
		} else {
			iconIds = new int[] { R.drawable.settings_background_tab_icon,
					R.drawable.settings_advanced_tab_icon };
		}
		fragments.add(ImageGridFragment.newInstance());
		fragments.add(SettingsFragment.newInstance(false,
				lockerSettings.showBorder, lockerSettings.borderAlpha,
				6, false, 1.f, blurRadius));
		ViewPager pager = (ViewPager) findViewById(R.id.photofun_pager);
		pager.setAdapter(new TitledFragmentAdapter(getSupportFragmentManager(),
				fragments, iconIds));
		TabPageIndicator tabPageIndicator = (TabPageIndicator) findViewById(R.id.photofun_indicator);
		tabPageIndicator.setViewPager(pager, 1);
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		rootLayout.setOnClickListener(this);

		initNameInput();
		setupPhotoViews();

		setResult(Activity.RESULT_CANCELED, getIntent());
	}

	private void initNameInput() {
		nameInput = (EditText) findViewById(R.id.mayname);
		namePreview = (TextView) findViewById(R.id.disppreview_mayname);
		nameInput.setText(lockerSettings.myLoverText);
		if (DeviceInfo.isDefaultLocaleEnglish()) {
			applyFont(lockerSettings.myLoverFont);
		}
		refreshNameText();
		// The lock screen shows the name once it has been edited, which the watcher records.
		if (!prefs.getBoolean("LOVER_NAME_CHANGE", false)) {
			nameInput.addTextChangedListener(new LoverNameWatcher(this));
		}
	}

	/**
	 * Font 0 is the default typeface; any other value indexes AppConstants.fontFilesAlt.
	 */
	public void applyFont(int font) {
		lockerSettings.myLoverFont = font;
		Typeface typeface = font != 0 ? Typeface.createFromAsset(getAssets(), AppConstants.fontFilesAlt[font]) : null;
		nameInput.setTypeface(typeface);
		namePreview.setTypeface(typeface);
	}

	/**
	 * Shows the partner's photo, as the crop screen wrote it, in the editor and in the preview.
	 */
	private void setupPhotoViews() {
		try {
			LinearLayout linShapesView = (LinearLayout) findViewById(R.id.lin_shapes_view);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) linShapesView.getLayoutParams();
			lp.height = (int) (screenInfo.screenHeight * 0.4f);
			linShapesView.setLayoutParams(lp);
			shapeView = (LockStyleShapeView) findViewById(R.id.lcdview);
			previewShapeView = (LockStyleShapeView) findViewById(R.id.disppreview);
			String path = AppUtils.getLoverPhotoPath(LockerApplication.getInstance());
			int size = getResources().getDimensionPixelSize(R.dimen.lover_photo_size);
			shapeView.setup(path, "path/shape_path.txt", size, 0, false,
					lockerSettings.myLoverColor, lockerSettings.borderAlpha);
			previewShapeView.setup(path, "path/shape_path.txt", size, 0, false,
					lockerSettings.myLoverColor, lockerSettings.borderAlpha);
			shapeView.setOnClickListener(this);
			previewShapeView.setOnClickListener(this);
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
	}

	private void refreshNameText() {
		lockerSettings.myLoverText = nameInput.getText().toString().trim();
		nameInput.setText(lockerSettings.myLoverText);
		nameInput.setTextColor(lockerSettings.myLoverColor);
		nameInput.setSelection(lockerSettings.myLoverText.length());
		namePreview.setText(lockerSettings.myLoverText);
		namePreview.setTextColor(lockerSettings.myLoverColor);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_numberfun_preview:
			namePreview.setText(nameInput.getText().toString().trim());
			loadWallpaper();
			break;
		case R.id.btn_save:
			saveAndApplyStyle();
			break;
		case R.id.root_layout:
			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
			}
			break;
		case R.id.disppreview:
		case R.id.lcdview:
			AppUtils.pickImage(this);
			break;
		default:
			break;
		}
	}

	/**
	 * MAIN_SCREEN_STYLE 2 is "My Lover" in AppConstants.lockStyleNames.
	 */
	@Override
	protected void saveAndApplyStyle() {
		super.saveAndApplyStyle();
		sendBroadcast(new Intent("com.calnozo.locker.action.ACTION_CHANGE_MYPHOTO"));
		lockerSettings.myLoverText = nameInput.getText().toString().trim();
		prefs.putInt("MYLOVER_COLOR", lockerSettings.myLoverColor);
		prefs.putString("MYLOVER_TEXT", lockerSettings.myLoverText);
		prefs.putInt("MYLOVER_FONT", lockerSettings.myLoverFont);
		prefs.putInt("MYLOVER_BACKGROUND_BLUR_PROGRESS", blurRadius);
		configStore.putInt("MAIN_SCREEN_STYLE", 2);
		finishWithResult(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (shapeView != null) {
			shapeView.release();
			previewShapeView.release();
		}
	}

	/**
	 * Request 16 sends the picked image to the crop screen with style 7 and target
	 * "mylover_photo.jpg"; its answer, request 100, reloads the photo views.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 16 && data != null) {
				data.setClass(this, CropPictureActivity.class);
				data.putExtra("UNLOCK_STYLE", 7);
				data.putExtra("UNLOCK_BITMAP_PATH", "mylover_photo.jpg");
				startActivityForResult(data, 100);
			} else if (requestCode == 100) {
				setupPhotoViews();
			}
		}
	}

	@Override
	public void setAnimating(boolean show) {
	}

	@Override
	public void setState(int shapeIndex) {
	}

	/**
	 * color is an index into AppConstants.fontNameIds, resolved to a color here.
	 */
	@Override
	public void setCurrentTab(int color) {
		lockerSettings.myLoverColor = getResources().getColor(AppConstants.fontNameIds[color]);
		refreshNameText();
	}

	@Override
	public void setScale(float scaleFactor) {
	}

	@Override
	public void setLocked(boolean showBorder) {
	}

	@Override
	public void setOffset(int alpha) {
	}

	@Override
	public void setVisibleFlag(boolean show) {
	}

	@Override
	public void setFontIndex(int index) {
		applyFont(index);
	}
}

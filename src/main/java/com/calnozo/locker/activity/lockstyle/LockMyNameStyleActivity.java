/*
 * Edits the "my name" lock style and previews it on two shape views that are kept in step. A
 * tabbed pager of fragments reports the user's picks through the PluginCallback methods. The
 * non-empty callbacks store the choice in lockerSettings and push it to the small shape view and
 * the preview shape view together. Tapping either shape view starts a two-step pick-then-crop
 * flow, and once the crop returns the views are set up again. Saving also broadcasts a change,
 * marks main screen style 1, writes the preview's mask image and finishes.
 */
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
import com.calnozo.locker.activity.ShapeGridFragment;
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
 * Screen for the "my name" lock style. Name, font, shape, color and border edits go into
 * lockerSettings straight away and are written to prefs only in saveAndApplyStyle.
 */
public class LockMyNameStyleActivity extends BaseLockActivity implements
		PluginCallback {
	/**
	 * Tabs in pager order: the font picker first on English default locales only, then shapes,
	 * background and advanced settings, so there are four tabs or three.
	 */
	private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private TitledFragmentAdapter pagerAdapter;
	private ViewPager pager;
	private RelativeLayout rootLayout;
	/**
	 * Always created and wired to this callback, but shown as a tab only when the font picker is
	 * added below.
	 */
	private FontPickerHost shapeFragment;
	/**
	 * shapeView is set up at 80% of the item size and previewShapeView at full size; every setter
	 * below updates both so they show the same state.
	 */
	private LockStyleShapeView shapeView, previewShapeView;
	private EditText nameInput;
	private TextView namePreview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_style);

		// Stored blur progress, 0 when unset; it seeds the settings tab and is written back under
		// the same key on save.
		blurRadius = prefs.getInt("MYNAME_BACKGROUND_BLUR_PROGRESS", 0);
		setTranslucentStatusBar(false);
		
		// iconIds must line up one-to-one with fragments: four icons when the font tab is added,
		// three otherwise.
		int[] iconIds = null;
		shapeFragment = FontPickerHost.newInstance();
		shapeFragment.setPluginCallback(this);
		if (DeviceInfo.isDefaultLocaleEnglish()) {
			fragments.add(shapeFragment);
			iconIds = new int[] { R.drawable.settings_font_tab_icon,
					R.drawable.settings_shapes_tab_icon,
					R.drawable.settings_background_tab_icon,
					R.drawable.settings_advanced_tab_icon };
		} else {
			iconIds = new int[] { R.drawable.settings_shapes_tab_icon,
					R.drawable.settings_background_tab_icon,
					R.drawable.settings_advanced_tab_icon };
		}
		fragments.add(ShapeGridFragment
				.newInstance(AppConstants.lockStyleIconIds));
		fragments.add(ImageGridFragment.newInstance());
		// Passes the current border flag and border alpha plus the blur radius; the 6 is the same
		// value sent as UNLOCK_STYLE to the crop screen.
		fragments.add(SettingsFragment.newInstance(false,
				lockerSettings.showBorder, lockerSettings.borderAlpha,
				6, false, 1.f, blurRadius));
		pagerAdapter = new TitledFragmentAdapter(getSupportFragmentManager(),
				fragments, iconIds);
		pager = (ViewPager) findViewById(R.id.photofun_pager);
		pager.setAdapter(pagerAdapter);

		TabPageIndicator tabPageIndicator = (TabPageIndicator) findViewById(R.id.photofun_indicator);

		tabPageIndicator.setViewPager(pager, 2);
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		// A tap on the empty root area reaches onClick and hides the keyboard.
		rootLayout.setOnClickListener(this);

		initNameInput();
		setupShapeViews();

		// Until something else sets a result, leaving this screen reports RESULT_CANCELED with the
		// launching intent.
		setResult(Activity.RESULT_CANCELED, getIntent());
	}

	/**
	 * Loads the saved name into the field, applies the stored font only on English locales (where
	 * the font tab exists), then normalizes the text through refreshNameText.
	 */
	private void initNameInput() {
		nameInput = (EditText) findViewById(R.id.mayname);
		namePreview = (TextView) findViewById(R.id.disppreview_mayname);
		nameInput.setText(lockerSettings.myName);
		if (DeviceInfo.isDefaultLocaleEnglish()) {
			applyFont(prefs.getInt("MYNAME_FONT", 0));
		}
		refreshNameText();
		// The watcher is attached only while the MY_NAME_CHANGE flag is false or missing.
		boolean pro = prefs.getBoolean("MY_NAME_CHANGE", false);
		if (!pro) {
			nameInput.addTextChangedListener(new MyNameWatcher(this));
		}
	}

	/**
	 * Records the font index and applies it to both the field and the preview. Index 0 resets both
	 * to the default typeface. Any other index loads fontFilesAlt[font] from assets, for example 3
	 * loads fontFilesAlt[3], so the index must be within that array.
	 */
	public void applyFont(int font) {
		lockerSettings.myNameFont = font;
		if (font != 0) {
			Typeface typeface = Typeface.createFromAsset(getAssets(),
					AppConstants.fontFilesAlt[font]);
			nameInput.setTypeface(typeface);
			namePreview.setTypeface(typeface);

		} else {
			nameInput.setTypeface(null);
			namePreview.setTypeface(null);
		}
	}

	/**
	 * Sizes the shape area to 40% of the screen height, for example 768 px on a 1920 px screen. It
	 * then sets up both shape views from the same directory and path file, using the shape, color
	 * and border values in lockerSettings. Any Exception or OutOfMemoryError is caught, so a
	 * failure leaves the views partly set up instead of crashing. It is called again after a crop
	 * so the new image shows.
	 */
	private void setupShapeViews() {
		try {
			LinearLayout linShapesView = (LinearLayout) findViewById(R.id.lin_shapes_view);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) linShapesView.getLayoutParams();
			lp.height = (int) (screenInfo.screenHeight * 0.4f);
			linShapesView.setLayoutParams(lp);
			shapeView = (LockStyleShapeView) findViewById(R.id.lcdview);
			previewShapeView = (LockStyleShapeView) findViewById(R.id.disppreview);
			String path = AppUtils.getMyNameDir(LockerApplication.getInstance());

			int size = getResources()
					.getDimensionPixelSize(R.dimen.shape_item_size);

			shapeView.setup(path, "path/shape_path.txt",
					(int) (size * 0.8f), lockerSettings.myNameShape,
					lockerSettings.showBorder, lockerSettings.myNameColor,
					lockerSettings.borderAlpha);

			previewShapeView.setup(path, "path/shape_path.txt",
					size, lockerSettings.myNameShape, lockerSettings.showBorder,
					lockerSettings.myNameColor, lockerSettings.borderAlpha);

			shapeView.setOnClickListener(this);
			previewShapeView.setOnClickListener(this);
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
	}

	/**
	 * Trims the typed name, stores it and writes it back. The cursor is placed at the end of the
	 * trimmed text, which is always within range because the same string was just set. Both views
	 * take the current name color.
	 */
	private void refreshNameText() {
		nameInput.clearFocus();
		lockerSettings.myName = nameInput.getText().toString().trim();
		nameInput.setText(lockerSettings.myName);
		nameInput.setTextColor(lockerSettings.myNameColor);
		nameInput.setSelection(lockerSettings.myName.length());

		namePreview.setText(lockerSettings.myName);
		namePreview.setTextColor(lockerSettings.myNameColor);
	}

	@Override
	public void onClick(View view) {
		// The base class handles its own click ids first; ids it shares with this switch are
		// handled by both.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_numberfun_preview:
			// Shows the trimmed text in the preview only; lockerSettings.myName is not updated
			// here.
			namePreview.setText(nameInput.getText().toString().trim());
			loadWallpaper();
			break;
		case R.id.btn_save:
			saveAndApplyStyle();
			break;
		case R.id.root_layout:
			hideKeyboard();
			break;
		case R.id.disppreview:
		case R.id.lcdview:
			// Either shape view starts an image pick; the picked image comes back in
			// onActivityResult under request code 16.
			AppUtils.pickImage(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void saveAndApplyStyle() {
		// The base save runs before this screen's own keys are written.
		super.saveAndApplyStyle();
		sendBroadcast(new Intent("com.calnozo.locker.action.ACTION_CHANGE_MYPHOTO"));
		// Reads the name from the field again so text typed since the last refreshNameText is the
		// value that gets saved.
		lockerSettings.myName = nameInput.getText().toString().trim();
		prefs.putInt("MYNAME_COLOR",
				lockerSettings.myNameColor);
		prefs.putString("MYNAME_TEXT", lockerSettings.myName);
		prefs.putInt("MYNAME_FONT", lockerSettings.myNameFont);
		prefs.putBoolean("MYNAME_SHOW_BORDER",
				lockerSettings.showBorder);
		prefs.putInt("MYNAME_SHAP", lockerSettings.myNameShape);
		prefs.putInt("MYNAME_BORDER_ALPH",
				lockerSettings.borderAlpha);
		prefs.putInt("MYNAME_BACKGROUND_BLUR_PROGRESS", blurRadius);

		// Style 1 marks this screen's style as the main screen style; the puzzle screen writes 3.
		configStore.putInt("MAIN_SCREEN_STYLE", 1);
		// Mask errors, including OutOfMemoryError, are swallowed so that finishWithResult still runs.
		try {
			// The mask is taken from the full-size preview view, not the small one.
			AppUtils.saveBitmap(AppUtils.getFilePath(this, "myphoto_mask.jpg"),
					previewShapeView.getMaskBitmap());
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {

		}
		finishWithResult(false);
	}

	/**
	 * Uses the root layout's window token; when the input method service is unavailable nothing
	 * happens.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		shapeView.release();
		previewShapeView.release();
	}

	/**
	 * Runs the pick-then-crop flow and ignores any result that is not RESULT_OK. Code 16 forwards
	 * the pick intent to CropPictureActivity with style 6 and target file myphoto.jpg as request
	 * 100. Code 100 rebuilds the shape views so they load the cropped image.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 16
					&& data != null) {
				Intent intent = data;
				intent.setClass(this, CropPictureActivity.class);
				intent.putExtra("UNLOCK_STYLE", 6);
				intent.putExtra("UNLOCK_BITMAP_PATH", "myphoto.jpg");
				startActivityForResult(intent, 100);
			} else if (requestCode == 100) {
				setupShapeViews();
			}
		}
	}

	@Override
	public void setAnimating(boolean show) {

	}

	@Override
	public void setState(int shapeIndex) {
		// Kept in lockerSettings so it is written under MYNAME_SHAP on save.
		lockerSettings.myNameShape = shapeIndex;
		shapeView.setShape(shapeIndex);
		previewShapeView.setShape(shapeIndex);
	}

	@Override
	public void setCurrentTab(int color) {
		// The color tab sends an index, which is mapped through fontNameIds to a color resource;
		// refreshNameText then recolors the name text.
		int nameColor = getResources().getColor(
				AppConstants.fontNameIds[color]);
		lockerSettings.myNameColor = nameColor;
		shapeView.setColor(nameColor);
		previewShapeView.setColor(nameColor);
		refreshNameText();
	}

	@Override
	public void setScale(float scaleFactor) {

	}

	@Override
	public void setLocked(boolean showBorder) {
		lockerSettings.showBorder = showBorder;
		shapeView.setShowBorder(showBorder);
		previewShapeView.setShowBorder(showBorder);
	}

	@Override
	public void setOffset(int alpha) {
		// Border alpha is stored and applied to both views; saved under MYNAME_BORDER_ALPH.
		lockerSettings.borderAlpha = alpha;
		shapeView.setBorderAlph(alpha);
		previewShapeView.setBorderAlph(alpha);
	}

	@Override
	public void setVisibleFlag(boolean show) {
		
	}

	@Override
	public void setFontIndex(int index) {
		applyFont(index);
	}

}

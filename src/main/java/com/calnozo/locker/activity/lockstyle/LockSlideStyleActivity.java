/*
 * Screen for editing the slide-unlock style, built as a tabbed pager with a color picker, an
 * optional font picker and a StyleConfig settings fragment. The unlock mode read in onCreate
 * decides the preview: mode 0 shows an editable text field, any other mode shows a color picture.
 * The picker callbacks (onColorSelected, setFontIndex) and applyFontSize update lockerSettings and
 * that preview live. The save button writes the values to prefs and finishes. The font and text
 * methods use inputText, which exists only in mode 0.
 */
package com.calnozo.locker.activity.lockstyle;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.appcompat.R;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.calnozo.locker.activity.BlurWallpaperActivity;
import com.calnozo.locker.activity.plugin.ColorPickerHost;
import com.calnozo.locker.activity.plugin.OnColorSelectedListener;
import com.calnozo.locker.activity.plugin.FontPickerHost;
import com.calnozo.locker.activity.plugin.PluginCallback;
import com.calnozo.locker.utils.AppConstants;
import com.calnozo.locker.utils.DeviceInfo;
import com.calnozo.locker.ui.ColorPictureView;
import com.calnozo.locker.ui.TabPageIndicator;
import com.calnozo.locker.ui.TitledFragmentAdapter;

import java.util.ArrayList;

public class LockSlideStyleActivity extends BlurWallpaperActivity implements OnClickListener,
		PluginCallback, OnColorSelectedListener {
	private ViewPager viewPager;
	private TitledFragmentAdapter pagerAdapter;
	private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ColorPickerHost primaryPlugin;
	private FontPickerHost secondaryPlugin;
	private StyleConfig styleFragment;
	private EditText inputText;
	private ColorPictureView colorPicture;
	/**
	 * Taken from EXTRA_SLIDE_SET and 0 when the intent lacks it. A value of 4 selects the
	 * text-style title and a save path that finishes without writing MAIN_SCREEN_STYLE.
	 */
	private int slideSet;
	private int layoutHeight;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_slide_style);
		final Intent intent = getIntent();
		if (intent != null) {
			slideSet = intent.getIntExtra("EXTRA_SLIDE_SET", 0);
		}
		if (slideSet == 4) {
			setTitle(R.string.title_slide_text_style);
		}
		// Restores the blur progress that onClick stores under the same key. StyleConfig receives
		// it below.
		blurRadius = prefs.getInt("SLIDE_BACKGROUND_BLUR_PROGRESS", 0);
		setTranslucentStatusBar(false);
		final int lockMode = configStore.getInt("UNLOCK_MODE");
		int[] tabIcons;
		primaryPlugin = ColorPickerHost.newInstance();
		primaryPlugin.setListener(this);
		fragments.add(primaryPlugin);
		if (lockMode == 0) {
			secondaryPlugin = FontPickerHost.newInstance();
			secondaryPlugin.setPluginCallback(this);
			// The font tab appears only for an English default locale. tabIcons must stay the same
			// length as fragments, so there are three icons with the font tab and two without.
			if (DeviceInfo.isDefaultLocaleEnglish()) {
				fragments.add(secondaryPlugin);
				tabIcons = new int[] { R.drawable.tab_icon_color,
						R.drawable.tab_icon_font,
						R.drawable.tab_icon_settings };
			} else {
				tabIcons = new int[] { R.drawable.tab_icon_color,
						R.drawable.tab_icon_settings };
			}
			inputText = (EditText) findViewById(R.id.slide_style_input_text);
			inputText.setVisibility(View.VISIBLE);
			if (DeviceInfo.isDefaultLocaleEnglish()) {
				// Index 0 keeps the default typeface. Any other index selects a file from
				// AppConstants.fontFilesAlt and must be within that array.
				final int fontIndex = prefs.getInt("SLIDE_FONT", 0);
				if (fontIndex != 0) {
					final Typeface font = Typeface.createFromAsset(
							getAssets(),
							AppConstants.fontFilesAlt[fontIndex]);
					inputText.setTypeface(font);
				}
			}
			inputText.setText(lockerSettings.getSlideText());
			inputText.setTextColor(lockerSettings.slideColor);
			// The preview shows half the stored size, so a stored 34 displays at 17.
			inputText.setTextSize(lockerSettings.getSlideFontSize() * 0.5f);
			inputText.setSelection(lockerSettings.getSlideText().length());
		} else {
			tabIcons = new int[] { R.drawable.tab_icon_color,
					R.drawable.tab_icon_settings };
			colorPicture = (ColorPictureView) findViewById(R.id.slide_style_color_picture);
			colorPicture.setVisibility(View.VISIBLE);
			colorPicture.setColor(lockerSettings.verticalUnlockColor);
		}
		// The settings fragment is added last, so it is always the final tab whichever branch ran.
		styleFragment = StyleConfig.newInstance(lockMode, blurRadius);
		fragments.add(styleFragment);
		pagerAdapter = new TitledFragmentAdapter(getSupportFragmentManager(),
				fragments, tabIcons);
		viewPager = (ViewPager) findViewById(R.id.tab_view_pager);
		viewPager.setAdapter(pagerAdapter);
		final TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.tab_page_indicator);
		indicator.setViewPager(viewPager, 2);
		((Button) findViewById(R.id.save_button)).setOnClickListener(this);
		layoutHeight = getResources().getDimensionPixelOffset(
				R.dimen.slide_style_top_panel_height);
		final RelativeLayout topPanel = (RelativeLayout) findViewById(R.id.slide_style_top_panel);
		final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topPanel
				.getLayoutParams();
		params.height = layoutHeight;
		topPanel.setLayoutParams(params);
		// The default result is RESULT_CANCELED, so leaving without saving reports a cancel with
		// the original intent.
		setResult(RESULT_CANCELED, getIntent());
	}

	/**
	 * The stored size is progress times 1.7, truncated: progress 20 gives 34, shown at 17. This
	 * needs the mode-0 text field.
	 */
	public void applyFontSize(final int progress) {
		inputText.clearFocus();
		final int fontSize = (int) (progress * 1.7);
		lockerSettings.setSlideFontSize((float) fontSize);
		inputText.setTextSize(lockerSettings.getSlideFontSize() * 0.5f);
	}

	public void applyFontFace(final int face) {
		lockerSettings.slideFont = face;
		// Face 0 resets the typeface to the default by passing null.
		if (face != 0) {
			final Typeface font = Typeface.createFromAsset(
					getApplicationContext().getAssets(),
					AppConstants.fontFilesAlt[face]);
			inputText.setTypeface(font);
		} else {
			inputText.setTypeface(null);
		}
	}

	/**
	 * Trims the text and writes it back, so the field shows exactly what was stored, then
	 * reapplies the color and moves the cursor to the end.
	 */
	private void applySlideTextAndColor() {
		inputText.clearFocus();
		lockerSettings.setSlideText(inputText.getText().toString().trim());
		inputText.setText(lockerSettings.getSlideText());
		inputText.setTextColor(lockerSettings.slideColor);
		inputText.setSelection(lockerSettings.getSlideText().length());
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(final View v) {
		// Only the save button is handled. Any other view id does nothing.
		switch (v.getId()) {
		case R.id.save_button:
			// The base save runs first, then the blur progress is persisted for both paths.
			saveAndApplyStyle();
			prefs.putInt("SLIDE_BACKGROUND_BLUR_PROGRESS",
					blurRadius);
			if (slideSet == 4) {
				// The mode is read again from configStore rather than reusing the onCreate value.
				// It has to match what onCreate built, because mode 0 reads inputText.
				if (configStore.getInt("UNLOCK_MODE") == 0) {
					lockerSettings.setSlideText(inputText
							.getText().toString().trim());
					prefs.putInt("SLIDE_COLOR", lockerSettings.slideColor);
					prefs.putString("SLIDE_TEXT", lockerSettings.getSlideText());
					prefs.putInt("SLIDE_FONT", lockerSettings.slideFont);
					prefs.putFloat("SLIDE_FONT_SIZE",
							lockerSettings.getSlideFontSize());
				} else {
					prefs.putInt("VERTICAL_UNLOCK_COLOR",
							lockerSettings.verticalUnlockColor);
				}
				finish();
			} else {
				// Outside the slideSet 4 path, style 0 is written as the main screen style, and
				// the activity ends through finishWithResult rather than a plain finish.
				configStore.putInt("MAIN_SCREEN_STYLE", 0);
				if (configStore.getInt("UNLOCK_MODE") == 0) {
					lockerSettings.setSlideText(inputText
							.getText().toString().trim());
					prefs.putInt("SLIDE_COLOR", lockerSettings.slideColor);
					prefs.putString("SLIDE_TEXT", lockerSettings.getSlideText());
					prefs.putInt("SLIDE_FONT", lockerSettings.slideFont);
					prefs.putFloat("SLIDE_FONT_SIZE",
							lockerSettings.getSlideFontSize());
				} else {
					prefs.putInt("VERTICAL_UNLOCK_COLOR",
							lockerSettings.verticalUnlockColor);
				}
				finishWithResult(false);
			}
			break;
		}
	}

	@Override
	public void onColorSelected(final int newcolor) {
		// Mode 0 recolors the slide text. Other modes store the vertical unlock color and repaint
		// the color picture.
		if (configStore.getInt("UNLOCK_MODE") == 0) {
			lockerSettings.slideColor = newcolor;
			applySlideTextAndColor();
		} else {
			lockerSettings.verticalUnlockColor = newcolor;
			colorPicture.setColor(newcolor);
		}
	}

	@Override
	public void setFontIndex(final int fontIndex) {
		applyFontFace(fontIndex);
	}
}

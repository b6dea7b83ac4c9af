/*
 * Edits the puzzle lock style with the same kind of tab pager, name field and pair of shape views
 * as the my-name screen. Values are kept in the puzzle fields of lockerSettings and saved under
 * PUZZLE_ keys. The border is fixed off with alpha 100, so the border callbacks do nothing and a
 * color pick changes only the name text. Shapes come from shape_path_puzzle.txt in the puzzle
 * directory. Images are cropped with style 9 into puzzle.jpg. Saving marks main screen style 3 and
 * writes the mask to the puzzle mask file.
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

public class LockPuzzleStyleActivity extends BaseLockActivity implements PluginCallback {
    /**
     * Tabs in pager order: the font picker first on English default locales only, then shapes,
     * background and advanced settings.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private TitledFragmentAdapter pagerAdapter;
    private ViewPager pager;
    private RelativeLayout rootLayout;
    /**
     * Always created and wired to this callback, but added as a tab only on English locales.
     */
    private FontPickerHost shapeFragment;
    /**
     * shapeView is set up at 80% of the item size and previewShapeView at full size; shape changes
     * go to both.
     */
    private LockStyleShapeView shapeView, previewShapeView;
    private EditText nameInput;
    private TextView namePreview;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_style);

        // Stored puzzle blur progress, 0 when unset; it seeds the settings tab and is saved back
        // on save.
        blurRadius = prefs.getInt("PUZZLE_BACKGROUND_BLUR_PROGRESS", 0);
        setTranslucentStatusBar(false);

        // iconIds must match fragments one-to-one: four icons with the font tab, three without.
        int[] iconIds = null;
        shapeFragment = FontPickerHost.newInstance();
        shapeFragment.setPluginCallback(this);
        if (DeviceInfo.isDefaultLocaleEnglish()) {
            fragments.add(shapeFragment);
            iconIds = new int[]{
                    R.drawable.settings_font_tab_icon,
                    R.drawable.settings_shapes_tab_icon,
                    R.drawable.settings_background_tab_icon,
                    R.drawable.settings_advanced_tab_icon
            };
        } else {
            iconIds = new int[]{
                    R.drawable.settings_shapes_tab_icon,
                    R.drawable.settings_background_tab_icon,
                    R.drawable.settings_advanced_tab_icon
            };
        }
        // Uses categoryIconIds for the shape grid, where the my-name screen uses lockStyleIconIds.
        fragments.add(ShapeGridFragment.newInstance(AppConstants.categoryIconIds));
        fragments.add(ImageGridFragment.newInstance());
        // Border flag false and alpha 0 are passed as fixed values; the 9 is the same value sent
        // as UNLOCK_STYLE to the crop screen.
        fragments.add(SettingsFragment.newInstance(false, false, 0,
                9, false, 1.f, blurRadius));
        pagerAdapter = new TitledFragmentAdapter(getSupportFragmentManager(), fragments, iconIds);
        pager = (ViewPager) findViewById(R.id.photofun_pager);
        pager.setAdapter(pagerAdapter);

        TabPageIndicator tabPageIndicator = (TabPageIndicator) findViewById(R.id.photofun_indicator);

        tabPageIndicator.setViewPager(pager, 2);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        // A tap on the empty root area reaches onClick and hides the keyboard.
        rootLayout.setOnClickListener(this);

        initNameInput();
        setupShapeViews();

        // Until something else sets a result, leaving the screen reports RESULT_CANCELED with the
        // launching intent.
        setResult(Activity.RESULT_CANCELED, getIntent());
    }

    /**
     * Loads the saved puzzle name, applies the stored font only on English locales, then
     * normalizes the text through refreshNameText.
     */
    private void initNameInput()
    {
        nameInput = (EditText) findViewById(R.id.mayname);
        namePreview = (TextView) findViewById(R.id.disppreview_mayname);
        nameInput.setText(lockerSettings.puzzleName);
        if (DeviceInfo.isDefaultLocaleEnglish()) {
            applyFont(prefs.getInt("PUZZLE_FONT", 0));
        }
        refreshNameText();
        // The watcher is attached only while PUZZLE_NAME_CHANGE is false or missing.
        boolean pro = prefs.getBoolean("PUZZLE_NAME_CHANGE", false);
        if (!pro) {
            nameInput.addTextChangedListener(new PuzzleNameWatcher(this));
        }
    }

    /**
     * Records the font index and applies it to the field and the preview. Index 0 clears to the
     * default typeface. Any other index loads fontFilesAlt[font] from assets, for example 2 loads
     * fontFilesAlt[2], so it must be within that array.
     */
    public void applyFont(int font)
    {
        lockerSettings.puzzleFont = font;
        if (font != 0) {
            Typeface typeface =
                Typeface.createFromAsset(getAssets(), AppConstants.fontFilesAlt[font]);
            nameInput.setTypeface(typeface);
            namePreview.setTypeface(typeface);

        } else {
            nameInput.setTypeface(null);
            namePreview.setTypeface(null);
        }
    }

    /**
     * Sizes the shape area to 40% of the screen height, for example 1280 * 0.4 = 512 px. It sets
     * up both views with the border off and alpha 100, and with the color read from puzzleColor at
     * this moment. Errors, including OutOfMemoryError, are caught, so a failure leaves the views
     * partly set up. It runs again after a crop.
     */
    private void setupShapeViews()
    {
        try {
            LinearLayout linShapesView = (LinearLayout) findViewById(R.id.lin_shapes_view);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) linShapesView.getLayoutParams();
            lp.height = (int) (screenInfo.screenHeight * 0.4f);
            linShapesView.setLayoutParams(lp);
            shapeView = (LockStyleShapeView) findViewById(R.id.lcdview);
            previewShapeView = (LockStyleShapeView) findViewById(R.id.disppreview);
            String path = AppUtils.getPuzzleDir(LockerApplication.getInstance());

            int size = getResources()
                .getDimensionPixelSize(R.dimen.shape_item_size);

            shapeView.setup(path, "path/shape_path_puzzle.txt",
                    (int) (size * 0.8f), lockerSettings.puzzleShape, false,
                    lockerSettings.puzzleColor, 100);

            previewShapeView.setup(path, "path/shape_path_puzzle.txt",
                    size, lockerSettings.puzzleShape, false,
                    lockerSettings.puzzleColor, 100);

            shapeView.setOnClickListener(this);
            previewShapeView.setOnClickListener(this);
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Trims the typed name, stores it and writes it back. The cursor goes to the end of the
     * trimmed text, whose length always fits the text just set. Both views take puzzleColor.
     */
    private void refreshNameText()
    {
        nameInput.clearFocus();
        lockerSettings.puzzleName = nameInput.getText().toString().trim();
        nameInput.setText(lockerSettings.puzzleName);
        nameInput.setTextColor(lockerSettings.puzzleColor);
        nameInput.setSelection(lockerSettings.puzzleName.length());

        namePreview.setText(lockerSettings.puzzleName);
        namePreview.setTextColor(lockerSettings.puzzleColor);
    }

    @Override
    public void onClick(View view)
    {
        // The base class handles its click ids first.
        super.onClick(view);
        switch (view.getId()) {
        case R.id.btn_numberfun_preview:
            // Updates only the preview text; puzzleName is not changed here.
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
            // Either shape view starts an image pick, answered in onActivityResult under request
            // code 16.
            AppUtils.pickImage(this);
            break;
        default:
            break;
        }
    }

    @Override
    protected void saveAndApplyStyle()
    {
        // The base save runs first, then this screen's own keys are written.
        super.saveAndApplyStyle();
        sendBroadcast(new Intent("com.calnozo.locker.action.ACTION_CHANGE_MYPHOTO"));
        // Re-reads the field so the name saved is what is typed now.
        lockerSettings.puzzleName = nameInput.getText().toString().trim();
        prefs.putInt("PUZZLE_COLOR",
                lockerSettings.puzzleColor);
        prefs.putString("PUZZLE_TEXT", lockerSettings.puzzleName);
        prefs.putInt("PUZZLE_FONT", lockerSettings.puzzleFont);
        prefs.putInt("PUZZLE_SHAP", lockerSettings.puzzleShape);
        prefs.putInt("PUZZLE_BACKGROUND_BLUR_PROGRESS", blurRadius);

        // Style 3 marks the puzzle style as the main screen style.
        configStore.putInt("MAIN_SCREEN_STYLE", 3);
        // Mask failures, including OutOfMemoryError, are ignored so that finishWithResult still runs.
        try {
            AppUtils.saveBitmap(AppUtils.getPuzzleMaskFile(LockerApplication.getInstance()),
                    previewShapeView.getMaskBitmap());
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {

        }
        finishWithResult(false);
    }

    /**
     * Uses the root layout's window token; nothing happens if the input method service is
     * unavailable.
     */
    private void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        shapeView.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Non-OK results are ignored. Code 16 forwards the picked image to CropPictureActivity
        // with style 9 and target puzzle.jpg as request 100. Code 100 rebuilds the shape views to
        // show the crop.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 16
                    && data != null) {
                Intent intent = data;
                intent.setClass(this, CropPictureActivity.class);
                intent.putExtra("UNLOCK_STYLE", 9);
                intent.putExtra("UNLOCK_BITMAP_PATH", "puzzle.jpg");
                startActivityForResult(intent, 100);
            } else if (requestCode == 100) {
                setupShapeViews();
            }
        }
    }

    @Override
    public void setAnimating(boolean show)
    {

    }

    @Override
    public void setState(int shapeIndex)
    {
        // Kept in lockerSettings and saved under PUZZLE_SHAP.
        lockerSettings.puzzleShape = shapeIndex;
        shapeView.setShape(shapeIndex);
        previewShapeView.setShape(shapeIndex);
    }

    @Override
    public void setCurrentTab(int color)
    {
        // Maps the color index through fontNameIds, stores it and recolors only the name text; the
        // shape views pick up puzzleColor the next time setupShapeViews runs.
        int nameColor = getResources().getColor(
                AppConstants.fontNameIds[color]);
        lockerSettings.puzzleColor = nameColor;
        refreshNameText();
    }

    @Override
    public void setScale(float scaleFactor)
    {

    }

    @Override
    public void setFontIndex(int index)
    {
        applyFont(index);
    }

    @Override
    public void setVisibleFlag(boolean show)
    {

    }

    @Override
    public void setOffset(int alpha)
    {

    }

    @Override
    public void setLocked(boolean showBorder)
    {

    }

}

package com.calnozo.locker.prefs;

import android.content.Context;
import android.graphics.Color;

import com.calnozo.locker.R;
import com.calnozo.locker.settings.SettingsStore;

/**
 * The settings a screen edits before it commits them. There is one instance per process. It
 * starts from the values stored in PreferenceStore and SettingsStore, under the keys the screens
 * write back; fields with no key of their own start empty. Changing a field stores nothing: the
 * screens write the fields back themselves, e.g. BaseActivity2.unlockApps and the style screens'
 * save steps.
 */
public class AppSettings { private static AppSettings instance;

    // Unlock style, password and passcode.
    public int unlockStyle;
    public int passwordStyle;
    public int selectedStyle;
    public int digitCount;
    public boolean timePasscode;
    public String passcode;
    private String password;
    public boolean settingsChanged;

    // Pattern source, "PATTERN_IN_APP" or "PATTERN_OUT_APP", and the custom image.
    public String patternSource;
    public int appLockUiType;
    public boolean showCropStrokes;

    // Wallpaper.
    public String wallpaperName;
    public int currentIndex;
    public String currentFileName;

    // Slide style.
    public int slideColor;
    private String slideText;
    public int slideFont;
    private float slideFontSize;
    public int verticalUnlockColor;

    // Number style.
    public int digitColor;
    public int digitShapeResId;

    // My name, my lover and puzzle styles.
    public boolean unlockMyName;
    public String myName;
    public int myNameColor;
    public int myNameFont;
    public int myNameShape;
    public boolean unlockMyLover;
    public String myLoverText;
    public int myLoverColor;
    public int myLoverFont;
    public boolean unlockPuzzle;
    public String puzzleName;
    public int puzzleColor;
    public int puzzleFont;
    public int puzzleShape;

    // Picture styles. The P picture style keeps styleVersion, borderColor and shapeType; the L
    // picture style keeps pictureMode, fontColor, showDigit and shapeStyle. The four fields after
    // them are shared by several screens, each storing them under its own keys, so they are not
    // read back from any one key.
    public int styleVersion;
    public int borderColor;
    public int shapeType;
    public int pictureMode;
    public int fontColor;
    public boolean showDigit;
    public int shapeStyle;
    public boolean showBorder;
    public int borderAlpha;
    public boolean showAnimation;
    public float pictureScale = 1.0F;

    // Circle, D picture and grid styles.
    public int circleFontColor;
    public boolean circleShowDigit;
    public boolean circleShowBorder;
    public int circleStyleShape;
    public int circleBorderAlpha;
    public boolean circleShowAnimation;
    public float circlePictureScale;
    public int pictureFontColor;
    public boolean pictureShowDigit;
    public boolean pictureShowBorder;
    public int pictureStyleShape;
    public int pictureBorderAlpha;
    public boolean pictureShowAnimation;
    public float picturePictureScale;
    public int gridFontColor;
    public boolean gridShowDigit;
    public boolean gridShowBorder;
    public int gridStyleShape;
    public int gridBorderAlpha;
    public boolean gridShowAnimation;
    public float gridPictureScale;

    // Plugin style.
    private float textSize;
    private int opacity;
    public int textAlignment;

    // Music player.
    public int musicPlayMode;
    public boolean musicPlaying;
    public boolean playerStopped;

    // Times of the last ads shown, in milliseconds.
    public long lastAdTime;
    public long lastResultAdTime;
    public long lastScreenAdTime;



    public static synchronized AppSettings getInstance(Context context) {

        if (instance == null) {

            instance = new AppSettings(context.getApplicationContext());

        }

        return instance;

    }



    /**
     * Defaults are the ones the readers of each key use, e.g. white for the colors and 1.0 for the
     * picture scales.
     */
    private AppSettings(Context context) {

        SettingsStore store = SettingsStore.getInstance(context);
        PreferenceStore prefs = new PreferenceStore(context);

        unlockStyle = store.getInt("UNLOCK_STYLE");
        passwordStyle = store.getInt("UNLOCK_PASSWORD_STYLE");
        timePasscode = prefs.getBoolean("TIME_PASSCODE", false);
        patternSource = prefs.getString("LOCK_PATTERN_SOURCE", "PATTERN_IN_APP");
        currentIndex = prefs.getInt("CURRENT_BACKGROUND_INDEX", 0);
        currentFileName = prefs.getString("CURRENT_BACKGROUND_FILE_NAME", "");

        slideColor = prefs.getInt("SLIDE_COLOR", Color.WHITE);
        slideText = prefs.getString("SLIDE_TEXT", context.getString(R.string.unlock_tag));
        slideFont = prefs.getInt("SLIDE_FONT", 0);
        slideFontSize = prefs.getFloat("SLIDE_FONT_SIZE", 60.0F);
        verticalUnlockColor = prefs.getInt("VERTICAL_UNLOCK_COLOR", Color.WHITE);
        digitColor = prefs.getInt("DIGIT_COLOR", Color.WHITE);
        digitShapeResId = prefs.getInt("DIGIT_SHAPE_RESID", 0);

        unlockMyName = prefs.getBoolean("UNLOCK_MYNAME", false);
        myName = prefs.getString("MYNAME_TEXT", "");
        myNameColor = prefs.getInt("MYNAME_COLOR", Color.WHITE);
        myNameFont = prefs.getInt("MYNAME_FONT", 0);
        myNameShape = prefs.getInt("MYNAME_SHAP", 0);
        unlockMyLover = prefs.getBoolean("UNLOCK_MYLOVER", false);
        myLoverText = prefs.getString("MYLOVER_TEXT", "");
        myLoverColor = prefs.getInt("MYLOVER_COLOR", Color.WHITE);
        myLoverFont = prefs.getInt("MYLOVER_FONT", 0);
        unlockPuzzle = prefs.getBoolean("UNLOCK_PUZZLE", false);
        puzzleName = prefs.getString("PUZZLE_TEXT", "");
        puzzleColor = prefs.getInt("PUZZLE_COLOR", Color.WHITE);
        puzzleFont = prefs.getInt("PUZZLE_FONT", 0);
        puzzleShape = prefs.getInt("PUZZLE_SHAP", 0);

        borderColor = prefs.getInt("PPICTURE_BORDER_COLOR", Color.WHITE);
        shapeType = prefs.getInt("PPICTURE_STYLE_SHAPE", 0);
        fontColor = prefs.getInt("LPICTURE_FONT_COLOR", Color.WHITE);
        showDigit = prefs.getBoolean("LPICTURE_SHOW_DIGIT", false);
        shapeStyle = prefs.getInt("LPICTURE_STYLE_SHAPE", 0);

        circleFontColor = prefs.getInt("CIRCLE_FONT_COLOR", Color.WHITE);
        circleShowDigit = prefs.getBoolean("CIRCLE_SHOW_DIGIT", false);
        circleShowBorder = prefs.getBoolean("CIRCLE_SHOW_BORDER", false);
        circleStyleShape = prefs.getInt("CIRCLE_STYLE_SHAPE", 0);
        circleBorderAlpha = prefs.getInt("CIRCLE_BORDER_ALPH", 0);
        circleShowAnimation = prefs.getBoolean("CIRCLE_SHOW_ANIMATION", false);
        circlePictureScale = prefs.getFloat("CIRCLE_PICTURE_SCALE", 1.0F);
        pictureFontColor = prefs.getInt("PICTURE_FONT_COLOR", Color.WHITE);
        pictureShowDigit = prefs.getBoolean("PICTURE_SHOW_DIGIT", false);
        pictureShowBorder = prefs.getBoolean("PICTURE_SHOW_BORDER", false);
        pictureStyleShape = prefs.getInt("PICTURE_STYLE_SHAPE", 0);
        pictureBorderAlpha = prefs.getInt("PICTURE_BORDER_ALPH", 0);
        pictureShowAnimation = prefs.getBoolean("PICTURE_SHOW_ANIMATION", false);
        picturePictureScale = prefs.getFloat("PICTURE_PICTURE_SCALE", 1.0F);
        gridFontColor = prefs.getInt("GRID_FONT_COLOR", Color.WHITE);
        gridShowBorder = prefs.getBoolean("GRID_SHOW_BORDER", false);
        gridStyleShape = prefs.getInt("GRIDSTYLE_SHAPE", 0);
        gridBorderAlpha = prefs.getInt("GRID_BORDER_ALPH", 0);
        gridShowAnimation = prefs.getBoolean("GRID_SHOW_ANIMATION", false);
        gridPictureScale = prefs.getFloat("GRID_PICTURE_SCALE", 1.0F);
        // MusicPlayerService saves its play mode here when it stops; repeat-all until then.
        musicPlayMode = new Preferences(context).getInt("MUSIC_CONTROL_POS", 1);

    }



    public String getPassword() {

        return password;

    }



    public void setPassword(String password) {

        this.password = password;

    }



    public String getSlideText() {

        return slideText;

    }



    public void setSlideText(String text) {

        slideText = text;

    }



    public float getSlideFontSize() {

        return slideFontSize;

    }



    public void setSlideFontSize(float size) {

        slideFontSize = size;

    }



    public float getTextSize() {

        return textSize;

    }



    public int getOpacity() {

        return opacity;

    }



    public void setTextSize(float size) {

        textSize = size;

    }



    public void setOpacity(int value) {

        opacity = value;

    }



    // Lock screen plugins.
    public boolean calendarEnabled;
    public boolean hideCamera;

}

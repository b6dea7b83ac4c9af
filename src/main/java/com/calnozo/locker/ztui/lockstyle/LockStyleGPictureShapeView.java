/*
 * Adapts the shared picture keypad view to twelve grid tiles cut from one picture, laid out as
 * four rows of three where every place holds a cell. Each tile's file is both the picture read in
 * and the key written out, so generate overwrites the tiles themselves. Missing tiles are skipped,
 * not deleted.
 */
package com.calnozo.locker.ztui.lockstyle;

import android.content.Context;
import android.util.AttributeSet;

import com.calnozo.locker.utils.AppUtils;

/**
 * Editor of the grid picture keypad (style 11): one picture cut by the grid crop screen into
 * twelve tiles, AppUtils.getGridImagePath 0 to 11, shown as four rows of three keys. The keys
 * 1 to 9 sit on the tiles 0 to 8 and 0 on tile 10.
 *
 * The view set up with setupWithPicture owns the tiles and draws them into the strips of twelve
 * key cells; setupWithoutPicture draws the bare shapes until another view hands it its strips.
 * generate writes the styled tiles back, which are what the lock screen shows.
 */
public class LockStyleGPictureShapeView extends PictureKeysView {
    /**
     * Indexed by strip cell; the empty strings at cells 9 and 11 make prepare draw no label there.
     */
    private static final String[] LABELS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", ""};

    public LockStyleGPictureShapeView(Context context) {
        this(context, null);
    }

    public LockStyleGPictureShapeView(Context context, AttributeSet attrs) {
        super(context, attrs, 4, 12);
    }

    public void setupWithPicture(float ratio, int shape, boolean showDigit, boolean showBorder, int color, int borderAlph, float scale) {
        setUpWithPictures(ratio, shape, showDigit, showBorder, color, borderAlph, scale);
    }

    /**
     * Sets the view up with the bare shapes.
     */
    public void setupWithoutPicture(float ratio, int shape, boolean showDigit, boolean showBorder, int color, int borderAlph, float scale) {
        // setUp leaves the pictures array as it is, so before any load every cell is drawn without
        // a picture. owner keeps its starting value true because this class never calls
        // setUpPreview, so prepare builds fresh strips.
        setUp(ratio, shape, showDigit, showBorder, color, borderAlph, scale);
        prepare();
    }

    /**
     * The width comes from setUp as screen width times ratio: 1080 and 0.5 give 540, and
     * getViewHeight then gives 720 for the four rows.
     */
    public int getmViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    @Override
    String pictureFile(int index) {
        return AppUtils.getGridImagePath(getContext(), String.valueOf(index));
    }

    @Override
    String keyFile(int index) {
        return pictureFile(index);
    }

    @Override
    String label(int index) {
        return LABELS[index];
    }

    /**
     * Reads the tiles again after the grid crop screen wrote new ones.
     */
    public void reloadPicture() {
        loadPictures();
        prepare();
    }

    /**
     * Writes each loaded tile back styled, at the lock screen's key size.
     */
    public void generate() {
        writeKeys(lockKeySize(), false);
    }

    public void setContainBackground(boolean showDigit) {
        setShowLabel(showDigit);
    }

    public void setContainBorder(boolean showBorder) {
        setShowBorder(showBorder);
    }
}

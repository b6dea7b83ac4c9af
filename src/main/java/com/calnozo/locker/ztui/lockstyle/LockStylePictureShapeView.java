/*
 * Specializes the picture keypad view to ten keys on a four by three grid. KEY_NUMBERS leaves the
 * bottom corners empty and puts key 10 in the middle. A style number picks the file name prefix,
 * which must be set before any picture is loaded or written. Taps report the key number, which
 * loadPicture maps back to its cell.
 */
package com.calnozo.locker.ztui.lockstyle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.calnozo.locker.utils.AppUtils;

/**
 * Editor of the picture keypads of styles 3, 5 and 8: four rows of three keys, the digits 1 to 9
 * and then 0 in the middle of the bottom row. Each key shows the picture the user cropped for it,
 * the file "pnin_N.jpg" (style 3), "lnin_N.jpg" (5) or "cnin_N.jpg" (8), where N is 1 to 9 for the
 * digits 1 to 9 and 10 for the digit 0. A tap on a key asks the listener for a new picture.
 *
 * The view set up with init owns the pictures and draws them into the strips of ten key cells; a
 * view set up with initPreview draws the strips another view hands it. generate writes the keys
 * as the lock screen shows them, "pnin_mask_N.jpg" and so on.
 */
public class LockStylePictureShapeView extends PictureKeysView {
    /**
     * The key number at each of the twelve places, 0 for an empty place.
     */
    private static final int[] KEY_NUMBERS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 0, 10, 0};

    /**
     * Empty until init or initPreview runs; any style other than 3, 5 or 8 also leaves it empty,
     * so files are then named by number alone.
     */
    private String prefix = "";
    private LockStyleListener2 listener;

    public LockStylePictureShapeView(Context context) {
        this(context, null);
    }

    public LockStylePictureShapeView(Context context, AttributeSet attrs) {
        super(context, attrs, 4, 10);
    }

    /**
     * Sets the view up with the style's stored pictures. style is 3, 5 or 8; the other values are
     * those of setUp.
     */
    public void init(int style, float ratio, int shape, boolean showDigit, boolean showBorder, int fontColor, int borderAlph, float scale) {
        // Set before setUpWithPictures because loading the pictures reads pictureFile.
        prefix = prefixOf(style);
        setUpWithPictures(ratio, shape, showDigit, showBorder, fontColor, borderAlph, scale);
    }

    public void initPreview(int style, float ratio, int shape, boolean showDigit, boolean showBorder, int fontColor, int borderAlph, float scale) {
        prefix = prefixOf(style);
        setUpPreview(ratio, shape, showDigit, showBorder, fontColor, borderAlph, scale);
    }

    private static String prefixOf(int style) {
        switch (style) {
            case 3:
                return "pnin_";
            case 5:
                return "lnin_";
            case 8:
                return "cnin_";
            default:
                return "";
        }
    }

    public void setOnLDigitListener(LockStyleListener2 listener) {
        this.listener = listener;
    }

    @Override
    String pictureFile(int index) {
        // Key numbers start at 1, so cell 9 reads the picture numbered 10, the digit 0.
        return AppUtils.getFilePath(getContext(), prefix + (index + 1) + ".jpg");
    }

    @Override
    String keyFile(int index) {
        return AppUtils.getFilePath(getContext(), prefix + "mask_" + (index + 1) + ".jpg");
    }

    @Override
    String label(int index) {
        // Cell 9 gives (9 + 1) % 10 = 0, the digit shown on that key.
        return String.valueOf((index + 1) % 10);
    }

    @Override
    int cellAt(int position) {
        // Places 9 and 11 hold 0, giving -1, so they stay blank and cannot be tapped; place 10
        // holds 10, giving cell 9.
        return KEY_NUMBERS[position] - 1;
    }

    /**
     * Reloads the picture of key number ("1" to "10") after it was cropped.
     */
    public void loadPicture(String number) {
        try {
            // Turns the key number back into the cell: "10" becomes cell 9. reloadPicture ignores
            // out-of-range values, and the empty catch drops non-numbers.
            reloadPicture(Integer.parseInt(number) - 1);
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Writes each key that has a picture as the lock screen shows it, at the lock screen's key
     * size, and removes the file of a key without one.
     */
    public void generate() {
        writeKeys(lockKeySize(), true);
    }

    public void setShapeStyle(int shape) {
        setShape(shape);
    }

    public void setFontColor(int color) {
        setColor(color);
    }

    public void setAnimate(boolean showDigit) {
        // Toggles the key labels and redraws the strips.
        setShowLabel(showDigit);
    }

    public void setAlphabet(boolean showBorder) {
        // Toggles the key borders and redraws the strips.
        setShowBorder(showBorder);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int position = tappedPlace(event);
        if (position >= 0 && listener != null) {
            // Reports the key number at the tapped place, so a tap in the middle of the bottom row
            // reports "10".
            listener.onPictureRequested(String.valueOf(KEY_NUMBERS[position]));
        }
        return true;
    }
}

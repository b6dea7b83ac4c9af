/*
 * Specializes the picture keypad view to a three by three grid of nine cells, where every place
 * maps straight to its cell. The tap reports and loadPicture use the same zero-based cell number,
 * so a caller can pass the reported value back once the crop is done.
 */
package com.calnozo.locker.ztui.lockstyle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.ScreenConfig;

/**
 * Editor of the picture pattern (style 4): three rows of three cells, each showing the picture
 * the user cropped for it, "ppin_0.jpg" to "ppin_8.jpg". A tap on a cell asks the listener for a
 * new picture.
 *
 * The view set up with initPicture owns the pictures and draws them into the strips of nine
 * cells; a view set up with initPreview draws the strips another view hands it. generateMask
 * writes the cells as the lock screen's pattern shows them, "ppin_mask_1.jpg" to
 * "ppin_mask_9.jpg".
 */
public class LockStylePPictureShapeView extends PictureKeysView {
    private PictureStyleListener listener;

    public LockStylePPictureShapeView(Context context) {
        this(context, null);
    }

    public LockStylePPictureShapeView(Context context, AttributeSet attrs) {
        super(context, attrs, 3, 9);
    }

    /**
     * Sets the view up with the stored pictures; showLabel draws the cell numbers.
     */
    public void initPicture(float ratio, int shape, boolean showLabel, boolean showBorder, int borderColor, int borderAlph, float scale) {
        setUpWithPictures(ratio, shape, showLabel, showBorder, borderColor, borderAlph, scale);
    }

    public void initPreview(float ratio, int shape, boolean showLabel, boolean showBorder, int borderColor, int borderAlph, float scale) {
        setUpPreview(ratio, shape, showLabel, showBorder, borderColor, borderAlph, scale);
    }

    public void setOnLDigitListener(PictureStyleListener listener) {
        this.listener = listener;
    }

    @Override
    String pictureFile(int index) {
        // Cells are read by their own number here, while keyFile adds one, so cell 0 reads its
        // picture from name 0 and writes its key to name 1.
        return AppUtils.getFallbackPicturePath(getContext(), String.valueOf(index));
    }

    @Override
    String keyFile(int index) {
        return AppUtils.getPicturePath(getContext(), String.valueOf(index + 1));
    }

    @Override
    String label(int index) {
        // Labels count from 1, so cell 0 shows 1.
        return String.valueOf(index + 1);
    }

    /**
     * Reloads the picture of cell index ("0" to "8") after it was cropped.
     */
    public void loadPicture(String index) {
        try {
            // reloadPicture ignores a value outside 0 to 8, and the empty catch drops a
            // non-number.
            reloadPicture(Integer.parseInt(index));
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Writes each cell that has a picture as the lock screen shows it, at the lock screen's cell
     * size, and removes the file of a cell without one.
     */
    public void generateMask() {
        // Uses the screen's inner width rather than lockKeySize, clamped to at least 1 pixel.
        writeKeys(Math.max(1, ScreenConfig.getInstance().innerWidth), true);
    }

    public void setBorderColor(int color) {
        setColor(color);
    }

    public void clearPicture() {
        // Only the highlight is cleared; the pictures and strips are kept.
        clearSelection();
    }

    public void recycle() {
        release();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Places equal cells in this grid, so position is already the cell index, 0 to 8.
        int position = tappedPlace(event);
        if (position >= 0 && listener != null) {
            listener.onPasswordEntered(String.valueOf(position));
        }
        return true;
    }
}

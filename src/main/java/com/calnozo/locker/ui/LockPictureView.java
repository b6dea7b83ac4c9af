/*
 * Picks a picture file-name prefix from the style number and builds each digit key's file path
 * from it. Presses and releases go to one TextListener as KeypadView.valueAt text.
 */
package com.calnozo.locker.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.calnozo.locker.utils.AppUtils;

/**
 * The picture keypad of styles 3, 5 and 8. Each digit key shows the style's picture for it, the
 * file "pnin_mask_N.jpg" (style 3), "lnin_mask_N.jpg" (5) or "cnin_mask_N.jpg" (8), where N is 1
 * to 9 for the digits 1 to 9 and 10 for the digit 0. A key without its picture is drawn as a ring.
 * A press reports the digit, or "Cancel" for the delete key, through onTextEntered; the release
 * reports it through onTextCleared.
 */
public class LockPictureView extends KeypadView {
    private TextListener listener;
    private String picturePrefix;

    public LockPictureView(Context context) {
        super(context);
    }

    public LockPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPictureListener(TextListener listener) {
        this.listener = listener;
    }

    public void setPictureStyle(int style, float sizeFactor, float pictureScale, int color, boolean showDigits) {
        switch (style) {
            case 3:
                picturePrefix = "pnin_mask_";
                break;
            case 5:
                picturePrefix = "lnin_mask_";
                break;
            case 8:
                picturePrefix = "cnin_mask_";
                break;
            // Any other style leaves no prefix, so every key falls back to the ring.
            default:
                picturePrefix = null;
                break;
        }
        applyStyle(sizeFactor, pictureScale, color, showDigits);
    }

    @Override
    String pictureFileAt(int position) {
        // Positions 9 and 11 are the non-digit keys of the bottom row and never have a picture.
        if (picturePrefix == null || position == 9 || position == 11) {
            return null;
        }
        // Position 4 gives 5, and position 10, the zero key, gives 10. With style 3 these become
        // pnin_mask_5.jpg and pnin_mask_10.jpg, resolved through AppUtils.getFilePath.
        int number = position < 9 ? position + 1 : 10;
        return AppUtils.getFilePath(getContext(), picturePrefix + number + ".jpg");
    }

    @Override
    void onKeyPressed(int position) {
        // Without a listener, key events are dropped.
        if (listener != null) {
            listener.onTextEntered(valueAt(position));
        }
    }

    @Override
    void onKeyReleased(int position) {
        if (listener != null) {
            listener.onTextCleared(valueAt(position));
        }
    }
}

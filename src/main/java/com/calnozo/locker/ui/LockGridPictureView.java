/*
 * Maps the twelve keypad positions to labels, picture files and reported codes. The three mappings
 * must agree on one layout: positions 0 to 8 are the digits 1 to 9, 9 is clear, 10 is zero and 11
 * is delete.
 */
package com.calnozo.locker.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.calnozo.locker.R;
import com.calnozo.locker.utils.AppUtils;

/**
 * The grid picture keypad: the nine pieces of the style's picture (AppUtils.getGridImagePath, 0
 * to 8) are the keys 1 to 9, and the bottom row holds clear, 0 and delete. A press reports the
 * key through onSelected and its release through onDeselected: the digit itself, 10 for clear
 * and 12 for delete.
 */
public class LockGridPictureView extends KeypadView {
    private PageListener listener;

    public LockGridPictureView(Context context) {
        super(context);
    }

    public LockGridPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPictureListener(PageListener listener) {
        this.listener = listener;
    }

    /**
     * Passes the size factor, picture scale, colour and digit flag straight to
     * KeypadView.applyStyle.
     */
    public void setupStyle(float sizeFactor, float pictureScale, int color, boolean showDigits) {
        applyStyle(sizeFactor, pictureScale, color, showDigits);
    }

    @Override
    protected String labelAt(int position) {
        if (position < 9) {
            return String.valueOf(position + 1);
        } else if (position == 9) {
            return getResources().getString(R.string.keypad_clear);
        } else if (position == 10) {
            return "0";
        }
        return getResources().getString(R.string.keypad_delete);
    }

    @Override
    String pictureFileAt(int position) {
        // Position 4 gives piece "4", the key for digit 5. The bottom-row keys get no picture.
        return position < 9 ? AppUtils.getGridImagePath(getContext(), String.valueOf(position)) : null;
    }

    private int codeAt(int position) {
        if (position < 9) {
            // Position 4 reports 5. Position 10 reports 0, and any position past 10 reports 12.
            return position + 1;
        } else if (position == 9) {
            return 10;
        } else if (position == 10) {
            return 0;
        }
        return 12;
    }

    @Override
    void onKeyPressed(int position) {
        // Without a listener, presses and releases are dropped.
        if (listener != null) {
            listener.onSelected(codeAt(position));
        }
    }

    @Override
    void onKeyReleased(int position) {
        if (listener != null) {
            listener.onDeselected(codeAt(position));
        }
    }
}

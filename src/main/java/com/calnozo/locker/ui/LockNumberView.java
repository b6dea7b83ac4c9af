/*
 * Forwards keypad presses and releases to one InputListener, using KeypadView.valueAt for the
 * reported text.
 */
package com.calnozo.locker.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The number keypad of the lock screen's PIN cell. A press reports the key's digit, or "Cancel"
 * for the delete key, through onCharAdded; the release reports the same value through
 * onCharRemoved.
 */
public class LockNumberView extends KeypadView {
    private InputListener listener;

    public LockNumberView(Context context) {
        super(context);
    }

    public LockNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDigitListener(InputListener listener) {
        this.listener = listener;
    }

    public void setupStyle(int color, float scale) {
        // The scale becomes applyStyle's size factor. The picture scale stays 1.0 and the digits
        // are always shown.
        applyStyle(scale, 1.0F, color, true);
    }

    @Override
    void onKeyPressed(int position) {
        // Without a listener, key events are dropped.
        if (listener != null) {
            listener.onCharAdded(valueAt(position));
        }
    }

    @Override
    void onKeyReleased(int position) {
        if (listener != null) {
            listener.onCharRemoved(valueAt(position));
        }
    }
}

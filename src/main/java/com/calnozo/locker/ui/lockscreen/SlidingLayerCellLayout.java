/*
 * A lock screen cell with no content of its own that ignores changes in message visibility.
 */
package com.calnozo.locker.ui.lockscreen;

import android.content.Context;
import android.util.AttributeSet;

public class SlidingLayerCellLayout extends LockScreenBase {
    public SlidingLayerCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void onMessageVisibilityChanged(boolean visible) {
    }
}

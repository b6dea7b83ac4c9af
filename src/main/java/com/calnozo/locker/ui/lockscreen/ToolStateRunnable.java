/*
 * Reads the tool's state and applies it to DragToolCellLayout: -2 sets a style, 1 and 0 set
 * toolFlag, and other values change nothing.
 */
package com.calnozo.locker.ui.lockscreen;

import android.support.v7.appcompat.R;

class ToolStateRunnable implements Runnable {
    final DragToolCellLayout layout;

    ToolStateRunnable(DragToolCellLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        int s = layout.toolState.getState();
        switch (s) {
            case -2:
                layout.setToolStyle(R.style.Base_Widget_AppCompat_TextView_SpinnerItem);
                break;
            case 1:
                layout.toolFlag = true;
                break;
            case 0:
                layout.toolFlag = false;
                break;
        }
    }
}

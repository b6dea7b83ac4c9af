/*
 * Layout params that add an expanded flag, false on construction.
 */
package com.calnozo.locker.ui.lockscreen;

import android.view.ViewGroup;

public class DragLayoutParams extends ViewGroup.LayoutParams {
    public boolean expanded = false;

    public DragLayoutParams(int w, int h) {
        super(w, h);
    }
}

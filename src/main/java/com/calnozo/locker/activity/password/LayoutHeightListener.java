/*
 * Acts as a one-shot layout listener: after the demo view is laid out, it copies demoHeight into
 * styleIndex and applies that value as the container's height. It then unregisters itself so later
 * layout passes don't set the height again.
 */
package com.calnozo.locker.activity.password;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class LayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LockNumberStyleActivity activity;

    LayoutHeightListener(LockNumberStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.styleIndex = activity.sideDemo.demoHeight;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.container.getLayoutParams();
        layoutParams.height = activity.styleIndex;
        activity.container.setLayoutParams(layoutParams);
        // Below API 16 only the older removeGlobalOnLayoutListener method exists; 16 and above use
        // removeOnGlobalLayoutListener.
        if (Build.VERSION.SDK_INT < 16) {
            activity.sideDemo.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            activity.sideDemo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}

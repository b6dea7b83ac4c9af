/*
 * Gives an activity's status bar a colour on API 21 and newer and leaves the window untouched on
 * older systems.
 */
package com.talvivia.android.browserlibrary.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar where the platform allows it (API 21 and up); older systems keep theirs.
 */
public class StatusBarHelper {

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The bar colour only shows when translucent status is off and the window draws the
            // system bar backgrounds, so both flag changes come before the colour is set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}

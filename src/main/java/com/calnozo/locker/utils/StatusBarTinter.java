/*
 * Decides once, in the constructor, whether the window can take a tint, and records that and the
 * status bar height in Config. When the window can, it adds a hidden full-width view to the top of
 * the decor view. setTintEnabled toggles that view's visibility and setTintDrawable sets its
 * background, so the drawable can be set before or after the tint is shown.
 */
package com.calnozo.locker.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Tints a translucent status bar by laying a view of the status bar's height over the top of the
 * window. It works only from API 19 and only when the window already has
 * FLAG_TRANSLUCENT_STATUS; otherwise every setter does nothing.
 */
public class StatusBarTinter {

    private final Config config;
    private View tintView;

    /**
     * With a translucent status bar, the tint view is added to the decor view at once, hidden
     * until setTintEnabled(true).
     */
    public StatusBarTinter(Activity activity) {
        Window window = activity.getWindow();
        // FLAG_TRANSLUCENT_STATUS is only read here, never set, so the activity must set it before
        // it constructs the tinter.
        boolean available = Build.VERSION.SDK_INT >= 19
                && (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        // Config is made in both cases, so getConfig never returns null and the height is known
        // even when no view is added.
        config = new Config(activity.getResources(), available);
        if (available) {
            tintView = new View(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
            params.gravity = Gravity.TOP;
            tintView.setLayoutParams(params);
            // As the last child added to the decor view, the view is drawn above the content under
            // the translucent bar; GONE keeps it out of sight until it is enabled.
            tintView.setVisibility(View.GONE);
            ((ViewGroup) window.getDecorView()).addView(tintView);
        }
    }

    public void setTintEnabled(boolean enabled) {
        if (tintView != null) {
            tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setTintDrawable(Drawable drawable) {
        if (tintView != null) {
            tintView.setBackgroundDrawable(drawable);
        }
    }

    public Config getConfig() {
        return config;
    }

    /**
     * What the tinter found for this window.
     */
    public static class Config {

        private final boolean available;
        private final int statusBarHeight;

        Config(Resources resources, boolean available) {
            this.available = available;
            int id = resources.getIdentifier("status_bar_height", "dimen", "android");
            // An identifier of 0 means the platform has no such dimen. The height then falls back
            // to 0, which makes the tint view zero pixels tall.
            this.statusBarHeight = id > 0 ? resources.getDimensionPixelSize(id) : 0;
        }

        /**
         * True when the status bar is translucent, so a tint can show through it.
         */
        public boolean isAvailable() {
            return available;
        }

        public int getStatusBarHeight() {
            return statusBarHeight;
        }
    }

}

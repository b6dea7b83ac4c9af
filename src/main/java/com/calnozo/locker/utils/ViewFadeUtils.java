/*
 * Wraps ViewPropertyAnimator alpha fades of DURATION. fadeIn changes visibility before the
 * animation and fadeOut after it. A null view is ignored by both.
 */
package com.calnozo.locker.utils;

import android.view.View;

/**
 * Alpha fades of 300 ms. A new fade on a view cancels the one still running on it, and a
 * cancelled fade-out does not apply its visibility.
 */
public class ViewFadeUtils {

    private static final long DURATION = 300L;

    /**
     * The visibility is applied first, so the view is shown while it fades from fromAlpha to
     * toAlpha.
     */
    public static void fadeIn(View view, float fromAlpha, float toAlpha, int visibility) {
        if (view == null) {
            return;
        }
        // Alpha is set before the view becomes visible so it never shows a frame at its old alpha.
        view.setAlpha(fromAlpha);
        view.setVisibility(visibility);
        view.animate().alpha(toAlpha).setDuration(DURATION).start();
    }

    /**
     * The visibility is applied once the fade from fromAlpha to toAlpha has ended.
     */
    public static void fadeOut(final View view, float fromAlpha, float toAlpha, final int visibility) {
        if (view == null) {
            return;
        }
        view.setAlpha(fromAlpha);
        view.animate().alpha(toAlpha).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Runs only when the animation ends normally; visibility is typically GONE or
                // INVISIBLE here.
                view.setVisibility(visibility);
            }
        }).start();
    }

}

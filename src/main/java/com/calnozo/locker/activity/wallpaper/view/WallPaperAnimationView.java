/*
 * Holds the preview's overlay controls and shows or hides them, either at once or with a 200 ms
 * fade. The state is recorded in the static visible flag, which other code reads to know whether
 * the controls are showing. The flag changes immediately, before any fade has finished.
 */
package com.calnozo.locker.activity.wallpaper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The controls laid over a wallpaper preview. visible tells whether they are showing; there is one
 * preview screen at a time, so it is shared.
 */
public class WallPaperAnimationView extends RelativeLayout {
    public static boolean visible = true;

    private static final long DURATION = 200;

    public WallPaperAnimationView(Context context) {
        super(context);
    }

    public WallPaperAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag starts from the inflated visibility each time the view is attached, so a new
        // preview does not inherit the last one's state.
        visible = getVisibility() == View.VISIBLE;
    }

    /**
     * Fades the controls in when animate is true, otherwise shows them at once.
     */
    public void show(boolean animate) {
        visible = true;
        animate().cancel();
        setVisibility(View.VISIBLE);
        if (animate) {
            // Starting from 0 makes the fade-in begin fully transparent, even if a fade-out was
            // halfway done.
            setAlpha(0f);
            animate().alpha(1f).setDuration(DURATION).setListener(null);
        } else {
            setAlpha(1f);
        }
    }

    /**
     * Fades the controls out when animate is true, otherwise hides them at once.
     */
    public void hide(boolean animate) {
        visible = false;
        animate().cancel();
        if (animate) {
            animate().alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // Rechecked at the end, so a show called during the fade-out leaves the
                    // controls visible.
                    if (!visible) {
                        setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // Hiding at once leaves alpha as it is; show sets alpha again either way.
            setVisibility(View.GONE);
        }
    }
}

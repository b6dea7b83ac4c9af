/*
 * Shows a pattern-lock cell. After inflation it sets the hint to the draw-pattern prompt and
 * colors it from the PLUGIN_CALENDAR_COLOR preference, with white as the default. It then loads
 * the pattern view's bitmaps at full alpha and hands pattern events to a LockPatternListener built
 * on this layout. The back button switches screens, and every other click goes to the base class.
 */
package com.calnozo.locker.ui.lockscreen;

import android.content.Context;
import android.support.v7.appcompat.R;
import android.util.AttributeSet;
import android.view.View;

import com.calnozo.locker.ui.LockPatternView;
import com.calnozo.locker.ui.RecyclingImageView;

public class LockPatternCellLayout extends BaseCellLayout {

    /**
     * Null until inflation finishes, which setPatternAlpha checks for.
     */
    LockPatternView lockPatternView;

    private RecyclingImageView backImageView;

    public LockPatternCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        verifyPassword();
    }

    private void verifyPassword() {
        if (enterHintText != null) {
            enterHintText.setText(R.string.lock_draw_pattern);
        }

        lockPatternView = (LockPatternView) findViewById(com.calnozo.locker.R.id.keyguard_pattern_view);
        backImageView = (RecyclingImageView) findViewById(com.calnozo.locker.R.id.back_iv);
        // Taps on the back button arrive at onClick below, which switches the screen.
        backImageView.setOnClickListener(this);
        startSetPassword();
    }

    private void startSetPassword() {

        enterHintText.setTextColor(preferences.getInt(
                "PLUGIN_CALENDAR_COLOR",
                context.getResources().getColor(android.R.color.white)));

        lockPatternView = (LockPatternView) findViewById(com.calnozo.locker.R.id.keyguard_pattern_view);
        lockPatternView.loadBitmaps(true, 1f);
        lockPatternView.invalidate();
        lockPatternView.setOnPatternListener(new LockPatternListener(this));
    }

    public void setPatternAlpha(float alpha) {
        if (lockPatternView != null) {
            // Reloads the bitmaps at the new alpha, so the pattern redraws faded; a call made
            // before inflation is ignored.
            lockPatternView.loadBitmaps(true, alpha);
        }
    }

    public void setBackViewVisibility(int visibility) {
        if (backImageView != null) {
            backImageView.setVisibility(visibility);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.calnozo.locker.R.id.back_iv) {
            switchScreen();
        } else {
            super.onClick(v);
        }
    }
}

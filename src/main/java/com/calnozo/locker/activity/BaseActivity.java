/*
 * Flips between a front and a back panel and plays a zoom transition into a wallpaper preview,
 * recording in state whether the preview is open. setContentView looks up the panels, overlay,
 * slide container, preview image and four buttons by id, so every layout passed to it must contain
 * them. loadWallpaper and hideWallpaperPreview each start two animator sets at once, and the
 * listeners attached to those sets swap panel visibility and write state when their animations
 * start. finish reverses an open preview instead of closing, so the first back press only closes
 * the preview.
 */
package com.calnozo.locker.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;

import com.calnozo.locker.R;
import com.calnozo.locker.utils.ScreenConfig;
import com.calnozo.locker.ui.RecyclingImageView;

public class BaseActivity extends BlurWallpaperActivity implements View.OnClickListener {

    /**
     * The listeners write the literals 1 and 2 into state, so these values must stay in step with
     * them.
     */
    private final static int STATE_NORMAL = 1;
    private final static int STATE_PREVIEW = 2;
    protected ScreenConfig screenInfo;
    View frontPanel;
    View backPanel;
    View overlayView;
    private View slideContainer;
    RecyclingImageView previewImage;
    /**
     * Changed by ShowOverlayListener and HideOverlayListener when their animations start, not when
     * the transition methods are called.
     */
    int state = STATE_NORMAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Supplies screenHeight, which sets the slide-out distance in both transitions.
        screenInfo = ScreenConfig.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        frontPanel = findViewById(R.id.front_panel);
        backPanel = findViewById(R.id.back_panel);
        overlayView = findViewById(R.id.wallpaper_overlay);
        slideContainer = findViewById(R.id.slide_container);

        previewImage = (RecyclingImageView) findViewById(R.id.preview_image);

        // All four buttons report to onClick; only the change-wallpaper button is handled here,
        // and the others do nothing unless a subclass overrides onClick.
        findViewById(R.id.go_change_wallpaper_btn).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.preview_button).setOnClickListener(this);
        findViewById(R.id.clear_wallpaper_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_change_wallpaper_btn:
                loadWallpaper();
                break;

        }
    }

    protected void loadWallpaper() {
        // Ignored while the preview is already open, so repeated taps do not restart the
        // transition.
        if (state == STATE_PREVIEW)
            return;

        ObjectAnimator scaleDown1 = ObjectAnimator.ofFloat(frontPanel, "scaleX", 1f, 0.8f);
        scaleDown1.setDuration(180);

        ObjectAnimator scaleDown2 = ObjectAnimator.ofFloat(frontPanel, "scaleY", 1f, 0.8f);
        scaleDown2.setDuration(180);

        ObjectAnimator scaleDown3 = ObjectAnimator.ofFloat(frontPanel, "alpha", 1f, 0f);
        scaleDown3.setDuration(120);

        // Integer division on measured heights: a 900 px front panel rises to -300, and a 900 px
        // back panel starts at -450 and drops to 0.
        ObjectAnimator scaleDown4 = ObjectAnimator.ofFloat(frontPanel, "translationY", 0f, -frontPanel.getMeasuredHeight() / 3);
        scaleDown4.setDuration(180);

        ObjectAnimator scaleDown5 = ObjectAnimator.ofFloat(backPanel, "translationY", -backPanel.getMeasuredHeight() / 2, 0);
        scaleDown5.setDuration(180);

        AnimatorSet animatorSetOuter1 = new AnimatorSet();
        // The front panel shrinks to 80% and fades out within 120 ms while both panels move for
        // 180 ms; SwapAnimationListener swaps their visibility around this phase.
        animatorSetOuter1.playTogether(scaleDown1, scaleDown2, scaleDown3, scaleDown4, scaleDown5);
        animatorSetOuter1.addListener(new SwapAnimationListener(this));

        ObjectAnimator scaleUp1 = ObjectAnimator.ofFloat(backPanel, "scaleX", 0.8f, 1f);
        ObjectAnimator scaleUp2 = ObjectAnimator.ofFloat(backPanel, "scaleY", 0.8f, 1f);
        ObjectAnimator scaleUp3 = ObjectAnimator.ofFloat(backPanel, "alpha", 0f, 1f);

        AnimatorSet animatorSetInner = new AnimatorSet();
        animatorSetInner.setDuration(150);
        animatorSetInner.playTogether(scaleUp1, scaleUp2, scaleUp3);

        AnimatorSet animatorSetOuter2 = new AnimatorSet();
        // The back panel's 150 ms scale-up and fade-in starts only after the swap phase ends, so
        // the whole flip takes about 330 ms.
        animatorSetOuter2.playSequentially(animatorSetOuter1, animatorSetInner);
        animatorSetOuter2.start();

        // Raised above the panels so the fading-in overlay is drawn on top of them.
        overlayView.bringToFront();

        ObjectAnimator previewScaleUp1 = ObjectAnimator.ofFloat(previewImage, "scaleX", 1f, 30f);
        previewScaleUp1.setDuration(240);

        ObjectAnimator previewScaleUp2 = ObjectAnimator.ofFloat(previewImage, "scaleY", 1f, 30f);
        previewScaleUp2.setDuration(240);

        ObjectAnimator previewAlpha = ObjectAnimator.ofFloat(previewImage, "alpha", 1f, 0f);
        previewAlpha.setDuration(60);
        // The preview zooms to 30 times its size over 240 ms, then fades out during the next 60
        // ms, ending at 300 ms.
        previewAlpha.setStartDelay(240);

        ObjectAnimator overlayAlpha = ObjectAnimator.ofFloat(overlayView, "alpha", 0f, 1f);
        overlayAlpha.setDuration(60);
        overlayAlpha.setStartDelay(180);

        ObjectAnimator overlayTranY = ObjectAnimator.ofFloat(overlayView, "translationY", 20f, 0f);
        overlayTranY.setDuration(60);
        // The overlay fades in and settles 20 px upward between 180 and 240 ms.
        overlayTranY.setStartDelay(180);

        // Moves the container down by screenHeight minus its top; for example, 1920 - 400 = 1520
        // px puts its top at the screen height.
        ObjectAnimator panelTranY = ObjectAnimator.ofFloat(slideContainer, "translationY", 0, screenInfo.screenHeight - slideContainer.getTop());
        panelTranY.setDuration(240);

        AnimatorSet animatorSetOuter3 = new AnimatorSet();
        animatorSetOuter3.playTogether(previewScaleUp1, previewScaleUp2, previewAlpha, overlayAlpha, panelTranY, overlayTranY);
        // All timings in this set count from after this 60 ms delay.
        animatorSetOuter3.setStartDelay(60);
        animatorSetOuter3.addListener(new ShowOverlayListener(this));
        animatorSetOuter3.start();
    }

    protected void hideWallpaperPreview() {
        // Nothing to reverse when the preview is not open.
        if (state == STATE_NORMAL)
            return;

        // Raised so the shrinking back panel draws over the front panel during the swap.
        backPanel.bringToFront();
        ObjectAnimator scaleDown1 = ObjectAnimator.ofFloat(backPanel, "scaleX", 1f, 0.8f);
        scaleDown1.setDuration(180);

        ObjectAnimator scaleDown2 = ObjectAnimator.ofFloat(backPanel, "scaleY", 1f, 0.8f);
        scaleDown2.setDuration(180);

        ObjectAnimator scaleDown3 = ObjectAnimator.ofFloat(backPanel, "alpha", 1f, 0f);
        scaleDown3.setDuration(120);
        scaleDown3.setStartDelay(60);

        // Mirror of the opening phase: the back panel drops by a third of its height while the
        // front panel returns from half its height above.
        ObjectAnimator scaleDown4 = ObjectAnimator.ofFloat(backPanel, "translationY", 0f, backPanel.getMeasuredHeight() / 3);
        scaleDown4.setDuration(180);

        ObjectAnimator scaleDown5 = ObjectAnimator.ofFloat(frontPanel, "translationY", -frontPanel.getMeasuredHeight() / 2, 0);
        scaleDown5.setDuration(180);

        AnimatorSet animatorSetOuter = new AnimatorSet();
        animatorSetOuter.playTogether(scaleDown1, scaleDown2, scaleDown3, scaleDown4, scaleDown5);
        animatorSetOuter.addListener(new SwapBackAnimationListener(this));

        // Starts from the current scale, 0.8 after loadWallpaper, rather than a fixed value, so
        // the panel does not jump.
        ObjectAnimator scaleUp1 = ObjectAnimator.ofFloat(frontPanel, "scaleX", frontPanel.getScaleX(), 1f);
        ObjectAnimator scaleUp2 = ObjectAnimator.ofFloat(frontPanel, "scaleY", frontPanel.getScaleY(), 1f);
        ObjectAnimator scaleUp3 = ObjectAnimator.ofFloat(frontPanel, "alpha", 0f, 1f);

        AnimatorSet animatorSetInner = new AnimatorSet();
        animatorSetInner.setDuration(150);
        animatorSetInner.playTogether(scaleUp1, scaleUp2, scaleUp3);

        AnimatorSet animatorSetOuter2 = new AnimatorSet();
        animatorSetOuter2.setStartDelay(60);
        animatorSetOuter2.playSequentially(animatorSetOuter, animatorSetInner);
        animatorSetOuter2.start();


        previewImage.bringToFront();

        // Shrinks from the current scale, 30 after loadWallpaper, back to 1 while fading in over
        // 240 ms.
        ObjectAnimator scaleUp4 = ObjectAnimator.ofFloat(previewImage, "scaleX", previewImage.getScaleX(), 1f);
        scaleUp4.setDuration(240);

        ObjectAnimator scaleUp5 = ObjectAnimator.ofFloat(previewImage, "scaleY", previewImage.getScaleY(), 1f);
        scaleUp5.setDuration(240);

        ObjectAnimator previewAlpha = ObjectAnimator.ofFloat(previewImage, "alpha", 0f, 1f);
        previewAlpha.setDuration(240);

        ObjectAnimator overlayAlpha = ObjectAnimator.ofFloat(overlayView, "alpha", 1f, 0f);
        overlayAlpha.setDuration(150);

        // Slides the container back from screenHeight minus its top padding to its resting
        // position.
        ObjectAnimator panelTranY = ObjectAnimator.ofFloat(slideContainer, "translationY", screenInfo.screenHeight - slideContainer.getPaddingTop(), 0f);
        panelTranY.setDuration(240);

        AnimatorSet animatorSetOuter3 = new AnimatorSet();
        animatorSetOuter3.playTogether(scaleUp4, scaleUp5, previewAlpha, overlayAlpha, panelTranY);
        // HideOverlayListener resets state to normal when this set starts, and hides the overlay
        // and preview when it ends.
        animatorSetOuter3.addListener(new HideOverlayListener(this));
        animatorSetOuter3.start();
    }

    @Override
    public void finish() {
        // While previewing, finishing plays the reverse transition and keeps the activity open; a
        // later call then closes it.
        if (state == STATE_PREVIEW) {
            hideWallpaperPreview();
        } else {
            super.finish();
        }
    }
}

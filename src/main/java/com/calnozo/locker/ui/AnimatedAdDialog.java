/*
 * An alert dialog that flips and wobbles an icon when shown, then hands an ad from a
 * ResultAdManager on to be displayed. onCreate builds the views and a weakly holding
 * AdDialogHandler; onShow blocks cancelling and starts the animation, whose listener posts
 * autoCloseTask and re-enables cancelling at its end. Message 131072 leads to showAd, which binds
 * the ad view and slides the content off screen. Message 196608 leads to releaseAd, which detaches
 * the dialog and asks the manager to show its ad. It is sent on the close click, the back key, and
 * the ad shown and ad closed callbacks.
 */
package com.calnozo.locker.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.appcompat.R;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnozo.locker.utils.ScreenConfig;
import com.calnozo.locker.utils.ads.AdListener;
import com.calnozo.locker.utils.ads.ResultAdManager;

public class AnimatedAdDialog extends AlertDialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, AdListener {

    private ScreenConfig screenMetrics;
    private Context context;
    /**
     * Package-private so AdAnimationListener and CloseClickListener can post through it; it is
     * only created in onCreate, so nothing may send through it before the dialog is created.
     */
    AdDialogHandler handler;
    private ResultAdManager adController;
    /**
     * Shared with AdAnimationListener, which posts it when the wobble starts; onDismiss removes it
     * along with every other pending callback.
     */
    final Runnable autoCloseTask = new AutoCloseRunnable(this);
    private TextView titleView;
    private Button actionButton;
    private ImageView closeButton;

    private LinearLayout contentLayout;

    private ImageView rotatingIcon;
    private ImageView adImage;
    private LinearLayout actionLayout;
    private TextView descriptionView;

    public AnimatedAdDialog(Context context, int theme) {
        super(context, RESID_DIALOG_THEME);
        this.context = context;
    }

    public AnimatedAdDialog(Context context) {
        this(context, RESID_DIALOG_THEME);
    }

    private static final int RESID_DIALOG_THEME = R.style.DialogTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_animated_ad);
        // The handler holds the dialog only weakly, so messages still queued do not keep a closed
        // dialog in memory.
        handler = new AdDialogHandler(this);
        screenMetrics = ScreenConfig.getInstance();
        initViews();
    }

    private void initViews() {
        setOnDismissListener(this);
        setOnShowListener(this);
        contentLayout = (LinearLayout) findViewById(R.id.ad_content_layout);
        rotatingIcon = (ImageView) findViewById(R.id.ad_rotating_icon);
        actionLayout = (LinearLayout) findViewById(R.id.ad_action_layout);
        adImage = (ImageView) findViewById(R.id.ad_image);
        closeButton = (ImageView) findViewById(R.id.card_close_bt);
        titleView = (TextView) findViewById(R.id.item_title_text);
        descriptionView = (TextView) findViewById(R.id.ad_description);
        actionButton = (Button) findViewById(R.id.save_button);
        actionButton.setText(R.string.option_ok);
        closeButton.setOnClickListener(new CloseClickListener(this));
    }

    public void setAdController(ResultAdManager controller) {
        adController = controller;
    }

    /**
     * Runs each time autoCloseTask fires and posts that same task again one second later, so it
     * repeats every second until onDismiss clears the handler. Any exception or OutOfMemoryError
     * is swallowed.
     */
    final void scheduleAutoClose() {
        try {
            if (false) {
                handler.sendEmptyMessage(131072);
                handler.removeCallbacks(autoCloseTask);
            } else {
                handler.postDelayed(autoCloseTask, 1000L);
            }
        } catch (Exception | OutOfMemoryError e) {
            // ignored
        }
    }

    @Override
    public void onAdClosed() {
        handler.sendEmptyMessage(196608);
        // Dismisses only while showing, so a close callback that arrives after the user has
        // already closed the dialog does nothing more.
        if (this != null && isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onAdCompleted() {
        if (this != null && isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onAdShown() {
        // Once the ad reports it is on screen, the dialog asks for release, which detaches it as
        // listener and calls the manager's showAd.
        handler.sendEmptyMessage(196608);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also triggers the ad release, and the event still goes on to the default
        // dialog key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handler.sendEmptyMessage(196608);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The dialog is not cancelable until the wobble ends, when AdAnimationListener switches
        // this back on. translationY is reset because slideOutContent leaves the content moved up
        // by a full screen height.
        setCancelable(false);
        contentLayout.setTranslationY(0.0F);
        startRotationAnimation();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (adImage != null) {
            Bitmap bitmap = adImage.getDrawingCache();
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        // A null token removes every pending message and callback on this handler, which also ends
        // the repeating autoCloseTask.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Plays two rotationX animators on the icon one after the other. The first is a full
     * 360-degree flip lasting 600 ms after a 600 ms delay. The second is a 500 ms wobble through
     * 35, -20 and 5 degrees back to 0, so the sequence ends about 1.7 s after start.
     */
    private void startRotationAnimation() {
        ObjectAnimator firstAnim = ObjectAnimator.ofFloat(rotatingIcon, "rotationX", new float[]{0.0f, 360.0f});
        firstAnim.setDuration(600);
        firstAnim.setStartDelay(600);
        firstAnim.setInterpolator(new LinearInterpolator());

        ObjectAnimator secondAnim = ObjectAnimator.ofFloat(
                rotatingIcon, "rotationX", new float[]{0.0f, 35f, -20f, 5f, 0.0f});
        secondAnim.setInterpolator(new LinearInterpolator());
        secondAnim.setDuration(500);
        // Only the wobble has this listener, so its start callback fires about 1.2 s in and its
        // end callback about 1.7 s in.
        secondAnim.addListener(new AdAnimationListener(this));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(firstAnim, secondAnim);
        animatorSet.start();
    }

    /**
     * Moves the content from 0 to minus the screen height over 600 ms, which takes it fully above
     * the top edge; SlideOutListener receives the animation's events.
     */
    private void slideOutContent() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(contentLayout, "translationY",
                new float[]{0.0f, -screenMetrics.screenHeight});
        objectAnimator.setDuration(600);
        objectAnimator.addListener(new SlideOutListener(this));
        objectAnimator.start();
    }

    /**
     * Shows the ad image cropped to fill, registers this dialog for the ad callbacks, lets the
     * manager fill actionLayout, then slides the content away. An exception or OutOfMemoryError
     * stops the steps where it happened and is swallowed.
     */
    final void showAd() {
        try {
            adImage.setVisibility(View.VISIBLE);
            adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            adController.setListener(this);
            adController.bindView(actionLayout);
            slideOutContent();
        } catch (Exception | OutOfMemoryError e) {
            // ignored
        }
    }

    /**
     * The listener is cleared before showAd so later manager callbacks no longer reach this
     * dialog; without a controller this does nothing.
     */
    final void releaseAd() {
        if (adController != null) {
            adController.setListener(null);
            adController.showAd();
        }
    }
}

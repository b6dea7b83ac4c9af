/*
 * An alert dialog that shows an image loaded with Glide, a countdown panel, an install button and
 * a close button. show starts the countdown, which posts message 1001 once a second through the
 * weakly holding CountdownHandler. onTick counts the ticks and, after the ninth, stops reposting
 * and calls the TimeoutListener. The install button dismisses and then calls the ConfirmListener,
 * the close button only dismisses, and detaching from the window drops any pending tick. The image
 * URL can be set before the views exist, since initViews applies it when the dialog is created.
 */
package com.calnozo.locker.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calnozo.locker.R;

public class ImageCountdownDialog extends AlertDialog implements View.OnClickListener {

    private static final int MSG_COUNTDOWN = 1001;
    private static final int INTREVAL = 1000;// 时间间隔
    private static final int LOOP = 8;
    private static final int RESID_DIALOG_THEME = R.style.DialogTheme;

    private ImageView image;
    private String imageUrl;
    private View countdownPanel;
    private LinearLayout finishedPanel;
    private ImageView closeButton;

    /**
     * Decides which of the two panels initViews shows; showFinished and startCountdown keep it in
     * step with the panel visibility.
     */
    private boolean finished = false;
    /**
     * Created along with the dialog with the dialog as its weak target, so ticks that arrive after
     * the dialog is collected are dropped.
     */
    private CountdownHandler handler = new CountdownHandler(this);
    private int tickCount = 0;

    private ConfirmListener confirmListener;
    private TimeoutListener timeoutListener;

    private TextView messageView;
    private int messageResId;
    private Button confirmButton;

    public ImageCountdownDialog(Context context, int theme) {
        super(context, theme);
    }

    public ImageCountdownDialog(Context context) {
        this(context, RESID_DIALOG_THEME);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_countdown);
        initViews();
    }

    private void initViews() {
        countdownPanel = findViewById(R.id.panel_countdown);
        // The panels can be switched before onCreate, which is why showFinished and startCountdown
        // check for null; here the stored flag is applied once the views exist.
        countdownPanel.setVisibility(finished ? View.GONE : View.VISIBLE);

        finishedPanel = (LinearLayout) findViewById(R.id.panel_finish);
        finishedPanel.setVisibility(finished ? View.VISIBLE : View.GONE);
        closeButton = (ImageView) findViewById(R.id.image_count_down_close_button);
        closeButton.setOnClickListener(this);
        image = (ImageView) findViewById(R.id.image_view_countdown);

        // A null or empty URL leaves the image unset; setImageUrl loads a URL that arrives after
        // this point.
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(getContext()).load(imageUrl).dontAnimate().dontTransform().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
        }
        messageView = (TextView) findViewById(R.id.message);
        // Zero means no message resource was chosen, so the layout's own text stays.
        if (messageResId != 0) {
            messageView.setText(messageResId);
        }
        confirmButton = (Button) findViewById(R.id.button_install);
        confirmButton.setText(R.string.countdown_install_now);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so the panels exist by the time the
        // countdown switches them.
        super.show();
        if (false) {
            showFinished();
        } else {
            startCountdown();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes any pending tick so onTick stops running, and cannot fire the timeout, once the
        // dialog has left the window.
        handler.removeMessages(MSG_COUNTDOWN);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_install:
                // The dialog is dismissed before the listener is notified, so the listener runs
                // with the dialog already closing.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                break;
            case R.id.image_count_down_close_button:
                dismiss();
                break;
        }
    }

    public void setConfirmListener(ConfirmListener listener) {
        confirmListener = listener;
    }

    public void setTimeoutListener(TimeoutListener listener) {
        timeoutListener = listener;
    }

    public void setImageUrl(String url) {
        imageUrl = url;
        // Before onCreate the image view is null, so the URL is only stored and initViews loads it
        // later.
        if (image != null && !TextUtils.isEmpty(imageUrl)) {
            Glide.with(getContext()).load(imageUrl).dontAnimate().dontTransform().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
        }
    }

    public void showFinished() {
        finished = true;
        if (finishedPanel != null) {
            finishedPanel.setVisibility(View.VISIBLE);
        }
        if (countdownPanel != null) {
            countdownPanel.setVisibility(View.GONE);
        }
    }

    public void startCountdown() {
        // A restart sets the count back to zero, and the first tick comes one interval later, not
        // at once.
        tickCount = 0;
        finished = false;
        if (finishedPanel != null) {
            finishedPanel.setVisibility(View.GONE);
        }
        if (countdownPanel != null) {
            countdownPanel.setVisibility(View.VISIBLE);
        }
        handler.sendEmptyMessageDelayed(MSG_COUNTDOWN,INTREVAL);
    }

    /**
     * Each tick raises tickCount and reposts while it is at most LOOP. Ticks 1 to 8 repost, and
     * tick 9, about nine seconds after startCountdown, calls the timeout listener instead and ends
     * the chain.
     */
    final void onTick() {
        tickCount++;
        if (false) {
            showFinished();
        } else {
            if (tickCount <= LOOP) {
                handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, INTREVAL);
            } else {
                if (timeoutListener != null) {
                    timeoutListener.onTimeout();
                }
            }
        }
    }
}

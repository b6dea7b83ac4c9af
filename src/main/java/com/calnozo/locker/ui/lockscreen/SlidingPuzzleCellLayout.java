/*
 * Shows the sliding-puzzle lock screen page: a square preview of the stored puzzle mask image and
 * an optional styled title taken from preferences. The views are looked up and filled once in
 * onFinishInflate, so the fields stay null until inflation ends. After that, setTranslation and
 * the message-visibility callback move, fade or hide the content as the base class drives them.
 */
package com.calnozo.locker.ui.lockscreen;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.R;
import com.calnozo.locker.utils.AppConstants;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.DeviceInfo;
import com.calnozo.locker.utils.image.BitmapCache;
import com.calnozo.locker.ui.RecyclingImageView;

import java.io.File;

/**
 * Represents the view of the sliding puzzle screen.
 */
public class SlidingPuzzleCellLayout extends LockScreenBase {
    private LinearLayout contentLayout;
    private RecyclingImageView previewImage;
    private TextView titleView;
    private File imageFile;
    private int imageSize;

    public SlidingPuzzleCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One pixel size serves as both width and height, so the preview bitmap is loaded square.
        imageSize = context.getResources().getDimensionPixelSize(R.dimen.lockscreen_puzzle_image_size);
        imageFile = new File(AppUtils.getPuzzleMaskFile(context));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.slidingContentLayout);
        previewImage = (RecyclingImageView) findViewById(R.id.sliding_preview);
        titleView = (TextView) findViewById(R.id.txt);
        try {
            // The image is loaded only when the mask file exists; otherwise the preview keeps what
            // the layout gives it.
            if (imageFile.exists()) {
                BitmapCache.getInstance(context).loadImage(AppUtils.getPuzzleMaskFile(LockerApplication.getInstance()), previewImage, imageSize, imageSize, false);
            }
        } catch (Exception e) {
        }
        // The title shows when the puzzle was renamed or an update is available; its colour falls
        // back to white and its text to an empty string.
        if (preferences.getBoolean("PUZZLE_NAME_CHANGE", false) || DeviceInfo.isUpdateAvailable(context, preferences)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setTextColor(preferences.getInt("PUZZLE_COLOR", context.getResources().getColor(android.R.color.white)));
            titleView.setText(preferences.getString("PUZZLE_TEXT", ""));
        }
        // The font choice applies only on an English default locale. Index 0 restores the default
        // typeface, and any other index picks an asset file from fontFilesAlt.
        if (DeviceInfo.isDefaultLocaleEnglish()) {
            int fontIndex = preferences.getInt("PUZZLE_FONT", 0);
            if (fontIndex != 0) {
                Typeface typeface = Typeface.createFromAsset(LockerApplication.getInstance().getAssets(),
                        AppConstants.fontFilesAlt[fontIndex]);
                titleView.setTypeface(typeface);
            } else {
                titleView.setTypeface(null);
            }
        }
    }

    @Override
    void onMessageVisibilityChanged(boolean visible) {
        // The preview fades out while a message is visible and fades back in when the message
        // hides.
        if (visible)
            fadeOutView(previewImage);
        else fadeInView(previewImage);
    }

    @Override
    public void setTranslation(int value, float alpha) {
        super.setTranslation(value, alpha);
        // contentLayout is null until inflation ends, so early calls reach only the base class.
        if (contentLayout != null) {
            contentLayout.setTranslationY(value);
            contentLayout.setAlpha(alpha);
        }
    }
}

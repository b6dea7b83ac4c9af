/*
 * Lock screen cell showing a partner photo, a second background photo and an optional name, filled
 * once from preferences and stored files after inflation. The constructor fixes the photo size and
 * both file paths, and initViews uses them to decode the images and style the name. While a
 * message shows, the container fades out, and it follows the scroll offset and alpha passed to
 * setTranslation.
 */
package com.calnozo.locker.ui.lockscreen;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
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

public class SlidingMyLoverCellLayout extends LockScreenBase {
    private File backgroundFile;
    private LinearLayout container;
    private TextView nameText;
    private File photoFile;
    private int photoSize;
    private RecyclingImageView partnerPhoto;
    private RecyclingImageView partnerPhoto2;

    public SlidingMyLoverCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One square size is used for both images.
        this.photoSize = this.context.getResources().getDimensionPixelSize(R.dimen.lover_photo_size);
        this.photoFile = new File(AppUtils.getLoverPhotoPath(this.context));
        this.backgroundFile = new File(AppUtils.getLoverBackgroundPath(this.context));
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        this.container = (LinearLayout) findViewById(R.id.lover_layout);
        this.partnerPhoto = (RecyclingImageView) findViewById(R.id.lover_photo);
        this.partnerPhoto2 = (RecyclingImageView) findViewById(R.id.lover_photo_bg);
        this.nameText = (TextView) findViewById(R.id.lover_name_text);
        // The name is shown only if the user changed it or DeviceInfo.isUpdateAvailable is true;
        // otherwise it keeps its visibility from the layout.
        if (this.preferences.getBoolean("LOVER_NAME_CHANGE", false) || DeviceInfo.isUpdateAvailable(this.context, this.preferences)) {
            this.nameText.setVisibility(0);
            this.nameText.setTextColor(this.preferences.getInt("MYLOVER_COLOR", this.context.getResources().getColor(17170443)));
            this.nameText.setText(this.preferences.getString("MYLOVER_TEXT", ""));
        }
        // Fonts are set only under an English default locale. Style 0 resets to the default
        // typeface, and any other value indexes fontFilesAlt.
        if (DeviceInfo.isDefaultLocaleEnglish()) {
            int style = this.preferences.getInt("MYLOVER_FONT", 0);
            if (style != 0) {
                Typeface font = Typeface.createFromAsset(LockerApplication.getInstance().getAssets(), AppConstants.fontFilesAlt[style]);
                this.nameText.setTypeface(font);
            } else {
                this.nameText.setTypeface(null);
            }
        }
        // Each image is decoded only if its file exists, both at photoSize square. Any failure is
        // swallowed, so the text still shows without pictures.
        try {
            if (this.photoFile.exists()) {
                BitmapCache.getInstance(this.context).loadImage(AppUtils.getLoverPhotoPath(LockerApplication.getInstance()), this.partnerPhoto, this.photoSize, this.photoSize, false);
            }
            if (this.backgroundFile.exists()) {
                BitmapCache.getInstance(this.context).loadImage(AppUtils.getLoverBackgroundPath(LockerApplication.getInstance()), this.partnerPhoto2, this.photoSize, this.photoSize, false);
            }
        } catch (Exception e) {
        }
    }

    @Override
    void onMessageVisibilityChanged(boolean visible) {
        // A visible message hides the whole container, name included.
        if (visible) {
            fadeOutView(this.container);
        } else {
            fadeInView(this.container);
        }
    }

    @Override
    public void setTranslation(int scrollOffset, float text_alpha) {
        super.setTranslation(scrollOffset, text_alpha);
        // The container may still be null if this runs before inflation finishes.
        if (this.container != null) {
            this.container.setTranslationY((float) scrollOffset);
            this.container.setAlpha(text_alpha);
        }
    }
}

/*
 * Lock screen cell showing the user's own photo and an optional name, set up once after inflation
 * from a stored file and preferences. The constructor fixes the photo path and size, and initViews
 * loads the photo and styles the name. Only the photo fades while a message shows, but
 * setTranslation moves and fades the whole container.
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

public class SlidingMyNameCellLayout extends LockScreenBase {
    private LinearLayout container;
    private TextView nameText;
    private int photoSize;
    private File photoFile;
    private RecyclingImageView photoView;

    public SlidingMyNameCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.photoSize = this.context.getResources().getDimensionPixelSize(R.dimen.my_photo_size);
        this.photoFile = new File(AppUtils.getMyPhotoPath(this.context));
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        this.container = (LinearLayout) findViewById(R.id.name_layout);
        this.photoView = (RecyclingImageView) findViewById(R.id.photo_image);
        this.nameText = (TextView) findViewById(R.id.name_text);
        // The photo is decoded at my_photo_size square, only if the file exists; unlike the
        // partner cell, no exception is caught here.
        if (this.photoFile.exists()) {
            BitmapCache.getInstance(this.context).loadImage(AppUtils.getMyPhotoPath(LockerApplication.getInstance()), this.photoView, this.photoSize, this.photoSize, false);
        }
        // The name is shown only if the user changed it or an update is reported; otherwise it
        // keeps its visibility from the layout.
        if (this.preferences.getBoolean("MY_NAME_CHANGE", false) || DeviceInfo.isUpdateAvailable(this.context, this.preferences)) {
            this.nameText.setVisibility(0);
            this.nameText.setTextColor(this.preferences.getInt("MYNAME_COLOR", this.context.getResources().getColor(17170443)));
            this.nameText.setText(this.preferences.getString("MYNAME_TEXT", ""));
        }
        // Same font rule as the partner cell: English default locale only, style 0 clears the
        // typeface.
        if (DeviceInfo.isDefaultLocaleEnglish()) {
            int style = this.preferences.getInt("MYNAME_FONT", 0);
            if (style != 0) {
                Typeface font = Typeface.createFromAsset(LockerApplication.getInstance().getAssets(), AppConstants.fontFilesAlt[style]);
                this.nameText.setTypeface(font);
            } else {
                this.nameText.setTypeface(null);
            }
        }
    }

    @Override
    void onMessageVisibilityChanged(boolean visible) {
        if (visible) {
            fadeOutView(this.photoView);
        } else {
            fadeInView(this.photoView);
        }
    }

    @Override
    public void setTranslation(int scrollOffset, float text_alpha) {
        super.setTranslation(scrollOffset, text_alpha);
        // The null check covers calls made before onFinishInflate has found the container.
        if (this.container != null) {
            this.container.setTranslationY((float) scrollOffset);
            this.container.setAlpha(text_alpha);
        }
    }
}

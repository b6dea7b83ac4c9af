/*
 * Lock screen cell showing one downloaded picture at the size stored in preferences. The
 * constructor reads the size and path, and initViews decodes the file once after inflation if it
 * exists. The image fades while a message shows and moves with the scroll offset and alpha from
 * setTranslation.
 */
package com.calnozo.locker.ui.lockscreen;

import android.content.Context;
import android.util.AttributeSet;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.R;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.image.BitmapCache;
import com.calnozo.locker.ui.RecyclingImageView;

import java.io.File;

public class SlidingOnlineCellLayout extends LockScreenBase {
    private RecyclingImageView imageView;
    private int imageWidth;
    private int imageHeight;
    private File imageFile;

    public SlidingOnlineCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both sizes default to 0 when the preferences hold no value, and they are passed as is to
        // the image load.
        this.imageWidth = this.preferences.getInt("ONLINE_PIC_WIDTH", 0);
        this.imageHeight = this.preferences.getInt("ONLINE_PIC_HEIGHT", 0);
        this.imageFile = new File(AppUtils.getOnlinePicPath(this.context));
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        this.imageView = (RecyclingImageView) findViewById(R.id.img_view);
        if (this.imageFile.exists()) {
            BitmapCache.getInstance(this.context).loadImage(AppUtils.getOnlinePicPath(LockerApplication.getInstance()), this.imageView, this.imageWidth, this.imageHeight, false);
        }
    }

    @Override
    void onMessageVisibilityChanged(boolean visible) {
        if (visible) {
            fadeOutView(this.imageView);
        } else {
            fadeInView(this.imageView);
        }
    }

    @Override
    public void setTranslation(int scrollOffset, float text_alpha) {
        super.setTranslation(scrollOffset, text_alpha);
        // Here the image itself moves, since the cell has no wrapper container.
        if (this.imageView != null) {
            this.imageView.setTranslationY((float) scrollOffset);
            this.imageView.setAlpha(text_alpha);
        }
    }
}

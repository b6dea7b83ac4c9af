/*
 * Lets the user position an image in a zoomable view and turns the visible part into a
 * screen-sized wallpaper bitmap. Loading and saving run one at a time on a single background
 * HandlerThread through loaderHandler. Redraw requests go through mainHandler to the thread that
 * built the activity. The image comes from the launching intent or from a later gallery pick, and
 * each new choice queues the load task again. The confirm button renders the crop on the UI thread
 * and hands the result to the background thread, while isProcessing keeps cropAndSave and
 * showError from starting their work twice.
 */
package com.calnozo.locker.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v7.appcompat.R;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.activity.BaseActivity2;
import com.calnozo.locker.activity.wallpaper.WallpaperPaths;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.ScreenConfig;
import com.calnozo.locker.ui.ZTBottomBtns;
import com.calnozo.locker.ui.ZoomImageView;

/**
 * bitmap is the working image: rotation replaces it, cropping reads it, and onDestroy recycles it.
 * isProcessing is set before a crop or error task is posted, and while it is set cropAndSave and
 * showError do nothing.
 */
public class CropBackgroundActivity extends BaseActivity2 implements View.OnClickListener { Bitmap bitmap; PreferenceStore commonPrefs; private HandlerThread loaderThread; private Handler loaderHandler; final Handler mainHandler; private Runnable refreshRunnable; ZoomImageView cropView; String imageSource; Uri imageUri; String imagePath; public boolean isProcessing; LinearLayout noticeLayout; ScreenConfig screen;

    public CropBackgroundActivity() {

        // Handler() binds to the current thread's looper, so mainHandler targets the thread that
        // constructs the activity, normally the UI thread.
        this.mainHandler = new Handler();

        // A single instance is kept so that refreshImage posts it and onDestroy can remove that
        // same pending post.
        this.refreshRunnable = new RefreshRunnable(this);

    }



    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crop_background);

        this.commonPrefs = new PreferenceStore(LockerApplication.getInstance());

        this.screen = ScreenConfig.getInstance();

        // The notice shows unless SHOW_CROP_NOTICE has been stored as false, and an unset key
        // counts as true.
        if (this.commonPrefs.getBoolean("SHOW_CROP_NOTICE", true)) {

            this.noticeLayout = (LinearLayout) findViewById(R.id.crop_notice_layout);

            // 0 is View.VISIBLE.
            this.noticeLayout.setVisibility(0);

            this.noticeLayout.setOnClickListener(new CropNoticeClickListener(this));

            this.mainHandler.postDelayed(new DelayedNoticeTask(this), 1000);

        }

        this.cropView = (ZoomImageView) findViewById(R.id.crop_zoom_image);

        findViewById(R.id.crop_pick_gallery).setOnClickListener(this);

        findViewById(R.id.crop_rotate_left).setOnClickListener(this);

        findViewById(R.id.crop_rotate_right).setOnClickListener(this);

        ZTBottomBtns btns = (ZTBottomBtns) findViewById(R.id.bottom_buttons);

        btns.setPositiveBtnClickListener(this);

        btns.setCancelBtnClickListener(this);

        // Only a gallery source sets imageUri and imagePath here. For any other value, including a
        // missing extra, both stay null until a pick arrives.
        this.imageSource = getIntent().getStringExtra("EXTRA_IMAGE_FROM");

        if ("EXTRA_IMAGE_FROM_GALLERY".equals(this.imageSource)) {

            this.imageUri = getIntent().getData();

            this.imagePath = AppUtils.getPathFromUri(getContentResolver(), this.imageUri);

        }

        // The loader thread must exist before loadImage posts to loaderHandler.
        startLoaderThread();

        loadImage();

        // 0 is RESULT_CANCELED, so the caller sees a cancel unless a later setResult call replaces
        // it.
        setResult(0);

    }



    public void onDestroy() {

        super.onDestroy();

        // Quitting the looper stops the loader thread, and any load or save still queued on it is
        // dropped.
        this.loaderThread.getLooper().quit();

        // Removes a refresh still waiting on the main thread, which would otherwise run after the
        // bitmap below is recycled.
        this.mainHandler.removeCallbacks(this.refreshRunnable);

        // Recycles only a live bitmap and then nulls the field, so any later refreshImage call
        // does nothing.
        if (!(this.bitmap == null || this.bitmap.isRecycled())) {

            this.bitmap.recycle();

            this.bitmap = null;

        }

    }



    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        // -1 is RESULT_OK. Only request code 16 with returned data counts as a new image.
        if (requestCode == 16 && resultCode == -1 && intent != null) {

            this.imageUri = intent.getData();

            this.imagePath = AppUtils.getPathFromUri(getContentResolver(), this.imageUri);

            // A pick always switches the source to gallery, even if the activity was opened with
            // another source.
            this.imageSource = "EXTRA_IMAGE_FROM_GALLERY";

            loadImage();

        }

    }



    // Starts the background thread used for loading and saving bitmaps
    private void startLoaderThread() {

        // The thread gets priority 10. Because there is only one thread, loads and saves run one
        // at a time in the order they were posted.
        this.loaderThread = new HandlerThread("Bitmap.Loader", 10);

        this.loaderThread.start();

        // getLooper() waits until the started thread has prepared its looper, so the handler is
        // bound to the background thread.
        this.loaderHandler = new Handler(this.loaderThread.getLooper());

    }



    // Loads the selected image on the background thread
    private void loadImage() {

        // Each call queues a new load, so repeated picks queue loads that run in order on the
        // loader thread.
        this.loaderHandler.post(new LoadBitmapTask(this));

    }



    /**
     * Rotation calls this. It does nothing while the activity is finishing or before a bitmap
     * exists, so the refresh is never posted without an image.
     */
    final void refreshImage() {

        if (!isFinishing() && this.bitmap != null) {

            this.mainHandler.post(this.refreshRunnable);

        }

    }



    // Cuts the visible part of the image and fits it to the screen size
    private void cropAndSave() {

        // dest is always assigned inside the try, because the four size tests below cover every
        // combination of image and frame sizes.
        Bitmap dest = null;

        Rect src;

        float scale;

        // A second tap is ignored while a crop or cancel is in progress.
        if (!this.isProcessing) {

            this.isProcessing = true;

            // The frame size comes from frameRect. Each of the four branches is chosen by
            // comparing the image size with the frame size, both truncated to int.
            float imageW = this.cropView.imageWidth;

            float imageH = this.cropView.imageHeight;

            float screenW = this.cropView.frameRect.right - this.cropView.frameRect.left;

            float screenH = this.cropView.frameRect.bottom - this.cropView.frameRect.top;

            Bitmap tempMap;

            float xbase;

            float ybase;

            float baseIX;

            float baseX;

            float baseY;

            float surplusX;

            float surplusY;

            Rect src2;

            Rect dst2;

            int left;

            int right;

            int top;

            int bottom;

            Canvas canvas;

            try {

                // When the image covers the frame in both directions, the bitmap is rescaled by
                // |scale|. clipRect is then shifted by the offset of the image centre from the
                // view centre, minus half the view size, and that part is drawn over the whole
                // screen.
                if (((int) imageW) >= ((int) screenW) && ((int) imageH) >= ((int) screenH)) {

                    xbase = this.cropView.centerX;

                    ybase = this.cropView.centerY;

                    scale = Math.abs(this.cropView.scale);

                    baseIX = this.cropView.viewWidth / 2;

                    float baseIY = this.cropView.viewHeight / 2;

                    baseX = Math.abs(xbase - baseIX);

                    baseY = Math.abs(ybase - baseIY);

                    // This overwrites cropView's own matrix with a pure scale, dropping any
                    // translation or rotation it held.
                    this.cropView.matrix.reset();

                    this.cropView.matrix.postScale(scale, scale);

                    tempMap = Bitmap.createBitmap(this.bitmap, 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight(), this.cropView.matrix, true);

                    left = (int) ((this.cropView.clipRect.left + baseX) - baseIX);

                    right = (int) ((this.cropView.clipRect.right + baseX) - baseIX);

                    top = (int) ((this.cropView.clipRect.top + baseY) - baseIY);

                    bottom = (int) ((this.cropView.clipRect.bottom + baseY) - baseIY);

                    src = new Rect(left, top, right, bottom);

                    dest = Bitmap.createBitmap(this.screen.screenWidth, this.screen.screenHeight, Bitmap.Config.ARGB_8888);

                    canvas = new Canvas(dest);

                    // Flag value 3 sets Paint's anti-alias and bitmap-filter flags, which smooth
                    // the scaled draw.
                    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));

                    canvas.drawBitmap(tempMap, src, new Rect(0, 0, this.screen.screenWidth, this.screen.screenHeight), null);

                    // The scaled copy is freed at once, and only dest is passed on.
                    tempMap.recycle();

                } else if (((int) imageW) <= ((int) screenW) && ((int) imageH) <= ((int) screenH)) {

                    // When the image fits inside the frame both ways, cropView's current matrix is
                    // used unchanged. The whole image is scaled by the screen-to-frame ratio and
                    // centred. With a 1080x1920 screen, a 540x960 frame and a 400x300 image, the
                    // ratio is 2, the image becomes 800x600 and dst2 is (140, 660, 940, 1260).
                    tempMap = Bitmap.createBitmap(this.bitmap, 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight(), this.cropView.matrix, true);

                    dest = Bitmap.createBitmap(this.screen.screenWidth, this.screen.screenHeight, Bitmap.Config.ARGB_8888);

                    // In this branch xbase and ybase hold the screen-to-frame ratios, not centre
                    // positions.
                    xbase = ((float) this.screen.screenWidth) / screenW;

                    ybase = ((float) this.screen.screenHeight) / screenH;

                    surplusX = xbase * imageW;

                    surplusY = ybase * imageH;

                    src2 = new Rect(0, 0, (int) imageW, (int) imageH);

                    canvas = new Canvas(dest);

                    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));

                    dst2 = new Rect((this.screen.screenWidth / 2) - (((int) surplusX) / 2), (this.screen.screenHeight / 2) - (((int) surplusY) / 2), (((int) surplusX) + (this.screen.screenWidth / 2)) - (((int) surplusX) / 2), (((int) surplusY) + (this.screen.screenHeight / 2)) - (((int) surplusY) / 2));

                    canvas.drawBitmap(tempMap, src2, dst2, null);

                    tempMap.recycle();

                } else if (((int) imageW) <= ((int) screenW)) {

                    // When the width fits but the height exceeds the frame, only a vertical range
                    // is cut from clipRect. The full image width is scaled by the screen-to-frame
                    // ratio and centred horizontally over the full screen height.
                    ybase = this.cropView.centerY;

                    scale = Math.abs(this.cropView.scale);

                    float baseI = this.cropView.viewHeight / 2;

                    baseY = Math.abs(ybase - baseI);

                    this.cropView.matrix.reset();

                    this.cropView.matrix.postScale(scale, scale);

                    tempMap = Bitmap.createBitmap(this.bitmap, 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight(), this.cropView.matrix, true);

                    surplusX = (((float) this.screen.screenWidth) / screenW) * imageW;

                    top = (int) ((this.cropView.clipRect.top + baseY) - baseI);

                    bottom = (int) ((this.cropView.clipRect.bottom + baseY) - baseI);

                    src = new Rect(0, top, (int) imageW, bottom);

                    dest = Bitmap.createBitmap(this.screen.screenWidth, this.screen.screenHeight, Bitmap.Config.ARGB_8888);

                    canvas = new Canvas(dest);

                    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));

                    canvas.drawBitmap(tempMap, src, new Rect((this.screen.screenWidth / 2) - (((int) surplusX) / 2), 0, (((int) surplusX) + (this.screen.screenWidth / 2)) - (((int) surplusX) / 2), this.screen.screenHeight), null);

                    tempMap.recycle();

                } else if (((int) imageH) <= ((int) screenH)) {

                    // This is the mirror case, where the height fits but the width exceeds the
                    // frame. A horizontal range is cut, stretched across the full screen width and
                    // centred vertically.
                    xbase = this.cropView.centerX;

                    scale = Math.abs(this.cropView.scale);

                    baseIX = this.cropView.viewWidth / 2;

                    baseX = Math.abs(xbase - baseIX);

                    this.cropView.matrix.reset();

                    this.cropView.matrix.postScale(scale, scale);

                    tempMap = Bitmap.createBitmap(this.bitmap, 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight(), this.cropView.matrix, true);

                    surplusY = (((float) this.screen.screenHeight) / screenH) * imageH;

                    left = (int) ((this.cropView.clipRect.left + baseX) - baseIX);

                    right = (int) ((this.cropView.clipRect.right + baseX) - baseIX);

                    src = new Rect(left, 0, right, (int) imageH);

                    dest = Bitmap.createBitmap(this.screen.screenWidth, this.screen.screenHeight, Bitmap.Config.ARGB_8888);

                    canvas = new Canvas(dest);

                    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));

                    canvas.drawBitmap(tempMap, src, new Rect(0, (this.screen.screenHeight / 2) - (((int) surplusY) / 2), this.screen.screenWidth, (((int) surplusY) + (this.screen.screenHeight / 2)) - (((int) surplusY) / 2)), null);

                    tempMap.recycle();

                }

                // Saving runs on the loader thread, off the UI thread, and isProcessing stays set
                // while it is queued.
                this.loaderHandler.post(new CropTask(this, dest));

            } catch (Exception | OutOfMemoryError e) {

                // The flag must be cleared first, because showError does nothing while
                // isProcessing is set. It is set again when the error task is posted.
                this.isProcessing = false;

                showError();

            }

        }

    }



    /**
     * One generated name gives both the full-size path and the thumbnail path. The full bitmap is
     * written, and a copy at one fifth of the screen size is made from the saved file (216x384 on
     * a 1080x1920 screen). The file is then registered as wallpaper, a change is notified, and
     * SaveWallpaperTask is posted to the main thread with the bitmap and the thumbnail path.
     */
    void saveWallpaper(Context appContext, Bitmap bitmap) {

        String folderPath = WallpaperPaths.newImageName();

        String finalPath = WallpaperPaths.getImagePath(appContext, folderPath);

        String thumbPath = WallpaperPaths.getThumbPath(appContext, folderPath);

        Log.i("Test", "finalPath = " + finalPath);

        AppUtils.saveBitmap(finalPath, bitmap);

        AppUtils.saveScaledCopy(finalPath, thumbPath, this.screen.screenWidth / 5, this.screen.screenHeight / 5);

        AppUtils.registerWallpaper(finalPath);

        AppUtils.notifyWallpaperChanged(LockerApplication.getInstance());

        this.mainHandler.post(new SaveWallpaperTask(this, bitmap, thumbPath));

    }



    /**
     * Runs at most once while the flag is clear. Setting it blocks later crops and cancels, and
     * ShowErrorTask joins the loader queue behind any queued load or save.
     */
    private void showError() {

        if (!this.isProcessing) {

            this.isProcessing = true;

            this.loaderHandler.post(new ShowErrorTask(this));

        }

    }



    /**
     * Unlike saveWallpaper, this makes both the full-size file and the thumbnail as scaled copies
     * of an existing file at srcPath, and returns only the thumbnail path.
     */
    String saveCroppedCopy(String srcPath) {

        String folderPath = WallpaperPaths.newImageName();

        String finalPath = WallpaperPaths.getImagePath(getApplicationContext(), folderPath);

        String thumbPath = WallpaperPaths.getThumbPath(getApplicationContext(), folderPath);

        AppUtils.saveScaledCopy(srcPath, finalPath, this.screen.screenWidth, this.screen.screenHeight);

        AppUtils.saveScaledCopy(srcPath, thumbPath, this.screen.screenWidth / 5, this.screen.screenHeight / 5);

        return thumbPath;

    }



    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.crop_pick_gallery:

                AppUtils.pickImage(this);

                return;

            case R.id.crop_rotate_left:

                // The rotated bitmap replaces the field before refreshImage posts the redraw. 270
                // turns left and 90 turns right.
                this.bitmap = AppUtils.rotateBitmap(270, this.bitmap);

                refreshImage();

                return;

            case R.id.crop_rotate_right:

                this.bitmap = AppUtils.rotateBitmap(90, this.bitmap);

                refreshImage();

                return;

            case R.id.bottom_btn_cancel:

                // Cancel takes the same path as a failure, so it is ignored while a crop is in
                // progress.
                showError();

                return;

            case R.id.bottom_btn_positive:

                cropAndSave();

                return;

            default:

                return;

        }

    }

}

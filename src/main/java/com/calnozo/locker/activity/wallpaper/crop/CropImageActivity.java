/*
 * Crop screen that decodes the image named by the intent's data URI at a sample size fitted to the
 * screen and applies its EXIF rotation. It shows the image in CropImageView, where the user can
 * turn it in quarter steps or swap in a picture from the gallery. Every display also starts a job
 * through IoUtils.startBackgroundJob that runs SaveRunnable. Confirming requires cropArea to be
 * set; the crop is then mapped back onto the full-size source, only that region is decoded, it is
 * shrunk to max_x by max_y when both are given, and it is rotated to match. saveBitmap writes the
 * image and a thumbnail, registers the wallpaper and posts the result runnables. Failures set
 * result code 404 with the throwable under the error extra.
 */
package com.calnozo.locker.activity.wallpaper.crop;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.R;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.ui.ZTBottomBtns;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.ScreenConfig;
import com.calnozo.locker.utils.ToastUtils;
import com.calnozo.locker.activity.wallpaper.WallpaperPaths;
import com.calnozo.locker.custom.CropBounds;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the image from the intent data and lets the user rotate it or pick another one. On confirm
 * it decodes the crop region from the source stream at full size and rotates it. The result is
 * then handed to a background job.
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout noticeLayout;
    ScreenConfig screen;
    PreferenceStore prefs;
    int aspectX;
    int aspectY;
    CropImageView cropView;
    RotatedBitmap rotatedBitmap;
    /**
     * Created with no looper argument during construction, so it is bound to the thread that
     * builds the activity. It is handed to IoUtils.startBackgroundJob and is used by SaveRunnable
     * and saveBitmap.
     */
    final Handler uiHandler = new Handler();
    /**
     * Built the same way as uiHandler, so its posts run on that same thread; it delays the notice
     * hiding and queues ThumbnailSaveRunnable.
     */
    private final Handler backgroundHandler = new Handler();
    private Uri inputUri;
    private Uri outputUri;
    /**
     * Accumulated degrees: starts at the EXIF rotation and changes by plus or minus 90 per button
     * press without wrapping, e.g. two left presses from 0 give -180.
     */
    private int rotation;
    /**
     * Power-of-two factor the on-screen bitmap was decoded with; performCrop passes it to
     * cropArea.getScaledCropRect.
     */
    private int sampleSize;
    /**
     * Output caps read from max_x and max_y; performCrop scales only when both are above 0.
     */
    private int maxWidth;
    private int maxHeight;
    /**
     * Set when a crop starts and not cleared in this class; it blocks a second performCrop and
     * makes CropImageView ignore touches.
     */
    private boolean cropping;
    private Bitmap sourceBitmap;
    /**
     * performCrop returns early while this is null; it is not assigned in this class.
     */
    CropBounds cropArea;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupViews();

        // Null means the launching intent; if no bitmap came out of it, the activity closes at
        // once.
        loadImage(null);

        if (rotatedBitmap == null) {
            finish();
        } else {
            displayImage();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pick_gallery: {
                CropImageIntentBuilder.pickImage(this);
                break;
            }
            case R.id.btn_rotate_left: {
                // Areas were placed for the old orientation, so they are dropped before the
                // RotatedBitmap is rebuilt from the already decoded sourceBitmap, with no new
                // decode.
                cropView.areas.clear();
                rotation -= 90;
                rotatedBitmap = new RotatedBitmap(sourceBitmap, rotation);
                displayImage();
                break;
            }
            case R.id.btn_rotate_right: {
                cropView.areas.clear();
                rotation += 90;
                rotatedBitmap = new RotatedBitmap(sourceBitmap, rotation);
                displayImage();
                break;
            }
            case R.id.bottom_btn_positive: {
                performCrop();
                break;
            }
            case R.id.bottom_btn_cancel: {
                finish();
                break;
            }

            default:
                break;
        }
    }

    /**
     * Handle result from image picker: load image with CropImageView
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the gallery pick started by CropImageIntentBuilder.pickImage is handled here.
        if (requestCode == CropImageIntentBuilder.GALLERY_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data == null)
                return;
            cropView.areas.clear();
            // The previously displayed bitmaps are freed before the new picture is decoded.
            releaseMemory();
            loadImage(data);
            displayImage();
        }
    }

    private void setupViews() {
        setContentView(R.layout.activity_primary);

        prefs = new PreferenceStore(LockerApplication.getInstance());
        screen = ScreenConfig.getInstance();

        // The notice is shown by default; tapping it or the 1000 ms timer both store false, so
        // later launches skip it.
        if (prefs.getBoolean("SHOW_CROP_NOTICE", true)) {
            noticeLayout = (LinearLayout) findViewById(R.id.crop_notice);
            noticeLayout.setVisibility(View.VISIBLE);
            noticeLayout.setOnClickListener(new HideNoticeClickListener(this));
            backgroundHandler.postDelayed(new HideNoticeRunnable(this), 1000);
        }

        findViewById(R.id.pick_gallery).setOnClickListener(this);
        findViewById(R.id.btn_rotate_left).setOnClickListener(this);
        findViewById(R.id.btn_rotate_right).setOnClickListener(this);

        ZTBottomBtns bottomBtns = (ZTBottomBtns) findViewById(R.id.crop_result_btns);
        bottomBtns.setPositiveBtnClickListener(this);
        bottomBtns.setCancelBtnClickListener(this);

        this.cropView = (CropImageView) findViewById(R.id.crop_image_view);
        // CropImageView casts this field to CropImageActivity on every touch, so it has to be set
        // before any input arrives.
        cropView.activity = this;
        cropView.setRecycler(new RecycleCallback(this));
    }

    private void loadImage(Intent intent) {

        if (intent == null)
            intent = getIntent();

        Bundle extras = intent.getExtras();
        // Missing keys read as 0 and the output URI as null; a max size of 0 turns output scaling
        // off.
        if (extras != null) {
            aspectX = extras.getInt("aspect_x");
            aspectY = extras.getInt("aspect_y");
            maxWidth = extras.getInt("max_x");
            maxHeight = extras.getInt("max_y");
            outputUri = extras.getParcelable(MediaStore.EXTRA_OUTPUT);
        }

        inputUri = intent.getData();
        // Without a data URI nothing is decoded, and rotatedBitmap keeps its previous value.
        if (inputUri == null)
            return;

        rotation = IoUtils.getExifRotation(IoUtils.getFile(this, getContentResolver(), inputUri));

        InputStream is = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // The bounds pass opens its own stream because a consumed stream cannot be reused, so
            // the real decode opens a second one below.
            sampleSize = calculateSampleSize(inputUri, opts, screen.screenWidth, screen.screenHeight);
            opts.inSampleSize = sampleSize;
            opts.inJustDecodeBounds = false;

            is = getContentResolver().openInputStream(inputUri);
            sourceBitmap = BitmapFactory.decodeStream(is, null, opts);
            rotatedBitmap = new RotatedBitmap(sourceBitmap, rotation);
        } catch (IOException e) {
            setErrorResult(e);
        } catch (OutOfMemoryError e) {
            // On first load rotatedBitmap stays null here, so onCreate closes the activity.
            setErrorResult(e);
        } finally {
            IoUtils.closeSilently(is);
        }
    }

    /**
     * Returns a power-of-two factor. It doubles while both halved dimensions divided by it still
     * exceed the bounds, then keeps doubling while a pixel estimate, halved each step, exceeds
     * twice the bounds' area. The caller's opts must have inJustDecodeBounds set so that this
     * decode fills only outWidth and outHeight. Example: a 4000x3000 image on 1080x1920 stays at 1
     * in the first loop, because 1500 is not above 1920. Then 12,000,000 becomes 6,000,000 and
     * 3,000,000 against 4,147,200, which gives 4.
     */
    public int calculateSampleSize(Uri uri, BitmapFactory.Options opts, int width, int height) throws IOException {
        InputStream is = null;
        try {
            is = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(is, null, opts);
        } finally {
            IoUtils.closeSilently(is);
        }
        int i = opts.outHeight;
        int j = opts.outWidth;
        int k = 1;
        if ((i > height) || (j > width)) {
            int m = i / 2;
            int n = j / 2;

            while ((m / k) > height && (n / k) > width) {
                k *= 2;
            }
            long l1 = (opts.outHeight * opts.outWidth) / k;
            long l2 = 2 * (width * height);
            while (l1 > l2) {
                l1 /= 2;
                k *= 2;
            }
        }
        return k;
    }

    private void displayImage() {
        // Nothing is shown or started once finish has been called.
        if (isFinishing())
            return;

        cropView.setRotatedBitmap(rotatedBitmap, true);

        Resources res = getResources();
        int caption = R.string.crop_please_wait;
        // Every call starts another SaveRunnable job, including the one after each rotation.
        IoUtils.startBackgroundJob(this, null,
                res.getString(caption), new SaveRunnable(this), uiHandler);
    }

    private void performCrop() {
        if (cropArea == null || cropping)
            return;

        cropping = true;

        Rect rect = cropArea.getScaledCropRect(sampleSize);
        int cropWidth = rect.width();
        int cropHeight = rect.height();
        int mWidth = 0;
        int mHeight = 0;
        // Scaling keeps the crop's aspect ratio and fits it inside maxWidth by maxHeight. A
        // 4000x2000 crop with caps 1080x1920 has ratio 2.0 against 0.5625, so width is pinned and
        // the result is 1080x540. A 1000x3000 crop pins height instead: 1920 high and (int)(640.0
        // + 0.5) = 640 wide.
        boolean scale = maxWidth > 0 && maxHeight > 0 && (cropWidth > maxWidth || cropHeight > maxHeight);

        if (scale) {
            float cropRatio = (float)cropWidth / cropHeight;
            float maxRatio = (float) maxWidth / maxHeight;
            if (maxRatio > cropRatio) {
                mHeight = maxHeight;
                mWidth = (int) (((float)mHeight) * cropRatio + 0.5f);
            } else {
                mWidth = maxWidth;
                mHeight = (int) (((float)mWidth) / cropRatio + 0.5f);
            }
        } else {
            mWidth = cropWidth;
            mHeight = cropHeight;
        }

        // Without an orientation change the computed size is used; otherwise the computed size is swapped
        if (!rotatedBitmap.isOrientationChanged()) {
            cropWidth = mHeight;
            cropHeight = mWidth;
        } else {
            cropWidth = mWidth;
            cropHeight = mHeight;
        }

        try {
            // Because the arguments are passed swapped, an unchanged orientation yields destWidth
            // mWidth and destHeight mHeight. A quarter turn passes them the other way round,
            // matching the region's shape in the unrotated source before finishWithBitmap rotates
            // it.
            Bitmap finalBitmap = decodeCroppedRegion(rect, cropHeight, cropWidth);
            finishWithBitmap(finalBitmap);
        } catch (Exception e) {
            setErrorResult(e);
            finish();
        } catch (OutOfMemoryError e) {
            // Out of memory frees the displayed bitmaps before the toast and close.
            releaseMemory();
            showErrorToast();
            setErrorResult(e);
            finish();
        }
    }

    /**
     * Rotate the cropped bitmap and hand it to a background job.
     */
    private void finishWithBitmap(Bitmap bitmap) {

        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.reset();
            // The region was decoded from the unrotated source, so applying the accumulated
            // rotation turns it back into what the user saw.
            matrix.setRotate(rotation);
            Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            Resources res = getResources();
            int caption = R.string.crop_please_wait;
            IoUtils.startBackgroundJob(this, null,
                    res.getString(caption), new ResultTask(this, result), uiHandler);
        } else {
            // A null bitmap comes from a failed region decode, whose error result is already set,
            // so the screen just closes.
            finish();
        }
    }

    /**
     * Decode final cropped image.
     */
    private Bitmap decodeCroppedRegion(Rect rect, int destWidth, int destHeight) {
        // The display bitmaps are freed first to leave room for the full-resolution region decode.
        releaseMemory();

        InputStream is = null;
        Bitmap croppedBitmap = null;

        try {
            is = getContentResolver().openInputStream(inputUri);
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(is, false);
            int width = decoder.getWidth();
            int height = decoder.getHeight();

            // rect is in rotated-image coordinates. Example with rotation 90 on a 4000x3000
            // source: a rect from (0,0) to (100,200) maps under -90 to (0,-100)-(200,0). Its top
            // is negative, so 3000 is added, giving (0,2900)-(200,3000) in the source.
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.setRotate(-rotation);

                // Map the rect back into the unrotated image.
                RectF rect2 = new RectF();
                matrix.mapRect(rect2, new RectF(rect));

                // Shift negative coordinates back into the image bounds.
                float offsetX = rect2.left < 0 ? width : 0;
                float offsetY = rect2.top < 0 ? height : 0;
                rect2.offset(offsetX, offsetY);

                rect = new Rect((int) rect2.left, (int) rect2.top,
                        (int) rect2.right, (int) rect2.bottom);
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The region is decoded at full resolution, without sampling.
            opts.inSampleSize = 1;
            croppedBitmap = decoder.decodeRegion(rect, opts);

            // This step only shrinks. Each axis is scaled by its own ratio, so a 2000x1000 region
            // with a 1000x500 destination is halved both ways.
            if (rect.width() > destWidth || rect.height() > destHeight) {
                Matrix matrix = new Matrix();
                matrix.postScale((float) destWidth / rect.width(), (float) destHeight / rect.height());
                croppedBitmap = Bitmap.createBitmap(croppedBitmap, 0, 0, croppedBitmap.getWidth(),
                        croppedBitmap.getHeight(), matrix, true);
            }
        } catch (Exception e) {
            setErrorResult(e);
        } catch (OutOfMemoryError e) {
            showErrorToast();
            setErrorResult(e);
        } finally {
            IoUtils.closeSilently(is);
        }
        // Null when decoding failed; the error result is already set.
        return croppedBitmap;
    }

    private void releaseMemory() {
        if (cropView != null)
            cropView.clear();

        if (rotatedBitmap != null)
            rotatedBitmap.recycle();
        System.gc();
    }

    /**
     * Called with the finished crop. A failed save only sets the error result, and
     * ShowResultRunnable is posted in every case, even when savePath is null.
     */
    void saveBitmap(Bitmap bitmap) {
        String basePath = WallpaperPaths.newImageName();
        String savePath = WallpaperPaths.getImagePath(this, basePath);
        String thumbPath = WallpaperPaths.getThumbPath(this, basePath);
        if (savePath != null) {
            try {
                AppUtils.saveBitmap(savePath, bitmap);
                // Thumbnail bounds are a fifth of the screen on each axis, e.g. 216x384 on a
                // 1080x1920 screen.
                AppUtils.saveScaledCopy(savePath, thumbPath, screen.screenWidth / 5, screen.screenHeight / 5);
                AppUtils.registerWallpaper(savePath);
                AppUtils.notifyWallpaperChanged(LockerApplication.getInstance());

                backgroundHandler.post(new ThumbnailSaveRunnable(this, bitmap, thumbPath));
            } catch (Exception e) {
                setErrorResult(e);
            }
        }

        // Display result
        uiHandler.post(new ShowResultRunnable(this, bitmap));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (rotatedBitmap != null)
            rotatedBitmap.recycle();
    }

    @Override
    public boolean onSearchRequested() {
        // The search key is consumed and does nothing on this screen.
        return false;
    }

    public boolean isCropping() {
        // CropImageView reads this to ignore touches once a crop has begun.
        return cropping;
    }

    private void setErrorResult(Throwable e) {
        // The Throwable is Serializable and travels under the error extra; a later call replaces
        // the earlier result.
        setResult(404, new Intent().putExtra("error", e));
    }

    private void showErrorToast() {
        ToastUtils.showToastResId(this, R.string.image_load_invalid_file);
    }
}

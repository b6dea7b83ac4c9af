/*
 * Crops a chosen picture to a square sized by the UNLOCK_STYLE extra and saves it as a PNG at a
 * path built from the UNLOCK_BITMAP_PATH extra. onCreate resolves the size, reads the image URI,
 * starts a background HandlerThread and posts a loader task to it. refreshView then queues the
 * setup runnable on the main thread. Rotation replaces sourceBitmap, and save draws the bounds
 * region into a new bitmap and passes it to the loader thread. saveBitmap writes the file and
 * posts the finish task to the main thread, and the saving flag blocks overlapping saves.
 */
package com.calnozo.locker.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.support.v7.appcompat.R;
import android.view.View;
import android.widget.Button;

import com.calnozo.locker.activity.BaseActivity2;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.ScreenConfig;

public class CropPictureActivity extends BaseActivity2
        implements View.OnClickListener {
    private HandlerThread loaderThread;
    private CropPictureHandler loaderHandler;
    int imageSize;
    private String bitmapPath;
    Uri sourceUri;
    String sourcePath;
    Bitmap sourceBitmap;
    CropBounds bounds;
    ScreenConfig settings;
    public boolean saving;
    private Button saveButton;
    CropImageView cropView;
    CropShape cropShape = CropShape.RECT;
    /**
     * Built during construction, so posted runnables run on the main thread.
     */
    private final Handler mainHandler = new Handler();
    private Runnable refreshRunnable = new CropPictureSetupTask(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_picture);
        settings = ScreenConfig.getInstance();
        // The style defaults to 6 when the extra is absent. Styles 6 and 9 use my_photo_size, 7
        // uses lover_photo_size, and any other value uses the screen config's sixthWidth.
        int style = getIntent().getIntExtra(
                "UNLOCK_STYLE", 6);
        if (style == 6 ||
                style == 9) {
            imageSize = getResources().getDimensionPixelSize(R.dimen.my_photo_size);
        } else if (style == 7) {
            imageSize = getResources().getDimensionPixelSize(R.dimen.lover_photo_size);
        } else {
            imageSize = settings.sixthWidth;
        }
        cropView = (CropImageView) findViewById(R.id.crop_view);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_rotate_l).setOnClickListener(this);
        findViewById(R.id.btn_rotate_r).setOnClickListener(this);
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        // Null when the extra is absent; saveBitmap passes it to AppUtils.getFilePath to build the
        // output location.
        bitmapPath = getIntent().getStringExtra("UNLOCK_BITMAP_PATH");
        sourceUri = getIntent().getData();
        sourcePath = AppUtils.getPathFromUri(getContentResolver(), sourceUri);
        // Must run before loadSourceImage, which posts to the handler created here.
        startLoaderThread();
        loadSourceImage();
    }

    public void onDestroy() {
        super.onDestroy();
        // Ends the loader thread by quitting its looper, which discards any queued load or save
        // tasks.
        loaderThread.getLooper().quit();
        // Drops a refresh that is still pending so it cannot touch the bitmap recycled next.
        mainHandler.removeCallbacks(refreshRunnable);
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new image replaces the current one only for request code 16 with RESULT_OK and
        // non-null data; any other result leaves the screen unchanged.
        if (requestCode == 16) {
            if (resultCode == RESULT_OK && data != null) {
                sourceUri = data.getData();
                sourcePath = AppUtils.getPathFromUri(getContentResolver(), sourceUri);
                loadSourceImage();
            }
        }
    }

    private void startLoaderThread() {
        loaderThread = new HandlerThread(
                "Bitmap.Loader", Process.THREAD_PRIORITY_BACKGROUND);
        loaderThread.start();
        loaderHandler = new CropPictureHandler(this, loaderThread.getLooper());
    }

    private void loadSourceImage() {
        loaderHandler.post(new CropPictureBitmapLoader(this));
    }

    final void refreshView() {
        // Skips the refresh when the activity is finishing or no bitmap has loaded yet.
        if (!isFinishing() && sourceBitmap != null) {
            mainHandler.post(refreshRunnable);
        }
    }

    private void cropAndSave() {
        if (bounds != null && !saving) {
            // Raised before drawing and lowered only on failure, so one successful crop locks out
            // further saves.
            saving = true;
            Rect rect = bounds.getCropRect();
            int bitmapSize = imageSize;
            try {
                Bitmap bitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                Rect dest = new Rect(0, 0, bitmapSize, bitmapSize);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                // Fills the square with the default opaque paint so that SRC_IN in the next draw
                // keeps every source pixel that lands inside it.
                canvas.drawRect(dest, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                // The crop rectangle is stretched to the full square; a 300x300 region into a
                // 150x150 output halves each side.
                canvas.drawBitmap(sourceBitmap, rect, dest, paint);
                Bitmap scale = Bitmap.createScaledBitmap(bitmap, imageSize, imageSize, true);
                // Frees the source as soon as its pixels are copied, so cropping again needs a
                // fresh load.
                if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                    sourceBitmap.recycle();
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                // Hands the result to the loader thread so the file write happens off the main
                // thread.
                loaderHandler.post(new CropPictureBitmapPoster(this, scale));
            } catch (Exception | OutOfMemoryError e) {
                // Any exception or OutOfMemoryError during drawing resets the flag so the user can
                // retry.
                saving = false;
            }
        }
    }

    /**
     * save new cropped image
     */
    void saveBitmap(Context context, Bitmap croppedImage) {
        // Unlike the online variant, this writes PNG to a path resolved through the given context
        // rather than to a bare file name.
        AppUtils.saveBitmap(AppUtils.getFilePath(context, bitmapPath), croppedImage, Bitmap.CompressFormat.PNG);
        mainHandler.post(new CropPictureFinishTask(this, croppedImage));
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
            // Cancel calls AppUtils.pickImage to choose another picture instead of finishing the
            // activity.
            AppUtils.pickImage(this);
            break;
            case R.id.btn_rotate_l:
            // Left passes 270 degrees and right passes 90 to AppUtils.rotateBitmap, replacing
            // sourceBitmap before redrawing.
            sourceBitmap = AppUtils.rotateBitmap(270, sourceBitmap);
            refreshView();
            break;
            case R.id.btn_rotate_r:
            sourceBitmap = AppUtils.rotateBitmap(90, sourceBitmap);
            refreshView();
            break;
            case R.id.btn_save:
            cropAndSave();
            break;
        }
    }
}

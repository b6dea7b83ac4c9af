/*
 * Lets the user crop a chosen picture to a square whose side comes from the launching intent, then
 * saves it as a JPEG under a file name that is also passed in. onCreate reads the extras and the
 * image URI, starts a background HandlerThread and posts a loader task to it. refreshView then
 * queues the setup runnable on the main thread. The rotate buttons replace sourceBitmap and
 * refresh. Save draws the bounds region into a new bitmap and hands the result to the loader
 * thread, and saveBitmap writes the file and posts the finish task back to the main thread.
 */
package com.calnozo.locker.custom;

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

public class CropOnLinePictureActivity extends BaseActivity2
        implements View.OnClickListener {
    private static final String TAG = CropOnLinePictureActivity.class.getSimpleName();
    private HandlerThread loaderThread;
    private CropOnLineHandler loaderHandler;
    /**
     * Side of the square output in pixels. It stays 0 when the intent or its EXTRA_IMAGE_SIZE
     * extra is missing, and then Bitmap.createBitmap in cropAndSave throws an
     * IllegalArgumentException, which the catch block handles.
     */
    int imageSize;
    private String fileName;
    Uri sourceUri;
    String sourcePath;
    Bitmap sourceBitmap;
    /**
     * Crop region in sourceBitmap coordinates, used as the source rectangle when drawing;
     * cropAndSave does nothing while it is null.
     */
    CropBounds bounds;
    ScreenConfig settings;
    /**
     * Set when a crop starts and cleared only when it fails, so once a crop succeeds, later save
     * taps are ignored.
     */
    public boolean saving;
    private Button saveButton;
    CropImageView cropView;
    CropShape cropShape = CropShape.RECT;
    /**
     * Created while the activity is constructed, so its posts run on the main thread.
     */
    private final Handler mainHandler = new Handler();
    private Runnable refreshRunnable = new CropOnLineSetupTask(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_picture);
        settings = ScreenConfig.getInstance();
        Intent intent = this.getIntent();
        if (intent != null) {
            imageSize = intent.getIntExtra("EXTRA_IMAGE_SIZE", 0);
            fileName = intent.getStringExtra("EXTRA_FILE_NAME");
        }
        cropView = (CropImageView) findViewById(R.id.crop_view);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_rotate_l).setOnClickListener(this);
        findViewById(R.id.btn_rotate_r).setOnClickListener(this);
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        sourceUri = getIntent().getData();
        sourcePath = AppUtils.getPathFromUri(getContentResolver(), sourceUri);
        // Must run before loadSourceImage, which posts to the handler created here.
        startLoaderThread();
        loadSourceImage();
    }

    public void onDestroy() {
        super.onDestroy();
        // Quitting the looper stops the loader thread and drops any tasks still queued on it.
        loaderThread.getLooper().quit();
        // Removing a pending refresh keeps the setup task from running after the bitmap below is
        // recycled.
        mainHandler.removeCallbacks(refreshRunnable);
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 16 with RESULT_OK and non-null data replaces the source URI and path
        // and starts a new load; any other result keeps the current image.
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
        loaderHandler = new CropOnLineHandler(this, loaderThread.getLooper());
    }

    private void loadSourceImage() {
        loaderHandler.post(new CropOnLineBitmapLoader(this));
    }

    final void refreshView() {
        // Posts nothing while the activity is closing or before a bitmap exists, so the setup task
        // is only queued when there is something to show.
        if (!isFinishing() && sourceBitmap != null) {
            mainHandler.post(refreshRunnable);
        }
    }

    private void cropAndSave() {
        if (bounds != null && !saving) {
            // The flag is raised before any drawing, so a second tap is rejected while this crop
            // or its save is still in progress.
            saving = true;
            Rect rect = bounds.getCropRect();
            int bitmapSize = imageSize;
            try {
                Bitmap bitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                Rect dest = new Rect(0, 0, bitmapSize, bitmapSize);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                // The default opaque paint fills the whole square first. With SRC_IN, the next
                // draw keeps source pixels only where that fill lies, which here is the entire
                // square.
                canvas.drawRect(dest, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                // Scales the crop rectangle to fill the square; for example, a 600x600 region
                // drawn into a 200x200 output shrinks by a factor of 3.
                canvas.drawBitmap(sourceBitmap, rect, dest, paint);
                Bitmap scale = Bitmap.createScaledBitmap(bitmap, imageSize, imageSize, true);
                // The source is recycled once its pixels are copied, so a new image must be loaded
                // before cropping again.
                if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                    sourceBitmap.recycle();
                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                // The cropped bitmap goes to the loader thread through the poster task, keeping
                // the work off the main thread.
                loaderHandler.post(new CropOnLineBitmapPoster(this, scale));
            } catch (Exception | OutOfMemoryError e) {
                // Clearing the flag after an exception or OutOfMemoryError lets the user try
                // saving again.
                saving = false;
            }
        }
    }

    /**
     * save new cropped image
     */
    void saveBitmap(Bitmap croppedImage) {
        AppUtils.saveBitmap(fileName, croppedImage, Bitmap.CompressFormat.JPEG);
        // The finish task gets the cropped bitmap on the main thread only after the JPEG write
        // call has returned.
        mainHandler.post(new CropOnLineFinishTask(this, croppedImage));
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
            // Cancel does not close the activity; it calls AppUtils.pickImage so another picture
            // can be chosen.
            AppUtils.pickImage(this);
            break;
            case R.id.btn_rotate_l:
            // Left rotation passes 270 degrees and right rotation passes 90; each replaces
            // sourceBitmap and redraws it.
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

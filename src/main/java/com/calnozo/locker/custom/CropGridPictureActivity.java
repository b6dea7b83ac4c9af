/*
 * Loads an image into a crop view with an adjustable overlay, then splits the selected area into
 * twelve square tiles saved as JPEG files. The image comes from the launching intent's data or
 * from a later gallery pick, and it is loaded on one background HandlerThread through
 * CropGridHandler. Refreshes are posted to mainHandler. The split runs on the UI thread when its
 * button is pressed, and on success it posts CropGridFinishTask.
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
import android.support.v7.appcompat.R;
import android.view.View;
import android.widget.Button;

import com.calnozo.locker.activity.BaseActivity2;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.ScreenConfig;

/**
 * This class only reads cropOverlay, and splitAndSave waits until it is non-null. gridWidth and
 * gridHeight set the size of the rendered crop.
 */
public class CropGridPictureActivity extends BaseActivity2 implements View.OnClickListener { Bitmap bitmap; private Button button; private HandlerThread loaderThread; private CropGridHandler loaderHandler; private final Handler mainHandler; private Runnable refreshRunnable; CropImageView cropView; CropShape cropShape; CropBounds cropOverlay; Uri imageUri; String imagePath; public boolean isProcessing; ScreenConfig screen; int gridWidth; int gridHeight;

    public CropGridPictureActivity() {

        this.cropShape = CropShape.RECT_CLIP;

        this.mainHandler = new Handler();

        this.refreshRunnable = new CropGridSetupTask(this);

    }



    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crop_grid_picture);

        this.screen = ScreenConfig.getInstance();

        // gridWidth is two thirds of the screen width and gridHeight is four thirds of that, both
        // with integer division. On a 1080-pixel screen these are 720 and 960.
        this.gridWidth = (this.screen.screenWidth / 3) * 2;

        this.gridHeight = (this.gridWidth / 3) * 4;

        this.cropView = (CropImageView) findViewById(R.id.crop_grid_image);

        findViewById(R.id.crop_pick_gallery).setOnClickListener(this);

        findViewById(R.id.crop_rotate_left).setOnClickListener(this);

        findViewById(R.id.crop_rotate_right).setOnClickListener(this);

        this.button = (Button) findViewById(R.id.crop_split_button);

        this.button.setOnClickListener(this);

        this.imageUri = getIntent().getData();

        this.imagePath = AppUtils.getPathFromUri(getContentResolver(), this.imageUri);

        startLoaderThread();

        loadImage();

    }



    public void onDestroy() {

        super.onDestroy();

        // Quitting drops any load still queued on the loader thread before the bitmap is recycled.
        this.loaderThread.getLooper().quit();

        this.mainHandler.removeCallbacks(this.refreshRunnable);

        if (!(this.bitmap == null || this.bitmap.isRecycled())) {

            this.bitmap.recycle();

            this.bitmap = null;

        }

    }



    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // -1 is RESULT_OK. Request code 16 with data replaces the image and queues a new load.
        if (requestCode == 16 && resultCode == -1 && data != null) {

            this.imageUri = data.getData();

            this.imagePath = AppUtils.getPathFromUri(getContentResolver(), this.imageUri);

            loadImage();

        }

    }



    // Starts the background thread used for loading bitmaps
    private void startLoaderThread() {

        this.loaderThread = new HandlerThread("Bitmap.Loader", 10);

        this.loaderThread.start();

        // CropGridHandler receives this activity and the loader looper, which is available once
        // start() has run.
        this.loaderHandler = new CropGridHandler(this, this.loaderThread.getLooper());

    }



    // Loads the selected image on the background thread
    private void loadImage() {

        this.loaderHandler.post(new CropGridBitmapLoader(this));

    }



    final void refreshImage() {

        if (!isFinishing() && this.bitmap != null) {

            this.mainHandler.post(this.refreshRunnable);

        }

    }



    // Cuts the selected area into a 3x4 grid of pictures
    private void splitAndSave() {

        // Needs an overlay, which exists only after an image is loaded. A failure clears
        // isProcessing, so the grid can be saved again.
        if (this.cropOverlay != null && !this.isProcessing) {

            this.isProcessing = true;

            // cropRect is used as a region of this.bitmap, and drawBitmap scales that region to
            // fill gridWidth x gridHeight.
            Rect cropRect = this.cropOverlay.getCropRect();

            int width = this.gridWidth;

            int height = this.gridHeight;

            try {

                Bitmap tempMap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(tempMap);

                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));

                Rect rect = new Rect(0, 0, width, height);

                Paint paint = new Paint(3);

                // An opaque rectangle is drawn first so that the SRC_IN draw below keeps the
                // bitmap over the whole area.
                canvas.drawRect(rect, paint);

                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

                canvas.drawBitmap(this.bitmap, cropRect, rect, paint);

                // The source bitmap is recycled once drawn, but the field keeps the reference.
                // onDestroy's isRecycled check stops it from being recycled a second time.
                if (!(this.bitmap == null || this.bitmap.isRecycled())) {

                    this.bitmap.recycle();

                }

                // step_w and step_h both equal gridWidth / 3, because gridHeight is that value
                // times 4, so every tile is square: 240x240 on a 1080-pixel screen.
                int step_w = width / 3;

                int step_h = height / 4;

                // Tiles are numbered row by row as i*3 + j. For example, i=2 and j=1 give tile 7,
                // cut at x=240, y=480 when tiles are 240 pixels.
                for (int i = 0; i < 4; i++) {

                    for (int j = 0; j < 3; j++) {

                        AppUtils.saveBitmap(AppUtils.getGridImagePath(this, String.valueOf((i * 3) + j)), Bitmap.createBitmap(tempMap, j * step_w, i * step_h, step_w, step_h), Bitmap.CompressFormat.JPEG);

                    }

                }

                if (!(tempMap == null || tempMap.isRecycled())) {

                    tempMap.recycle();

                }

                // This method does not clear isProcessing after a successful split.
                this.mainHandler.post(new CropGridFinishTask(this));

            } catch (Exception | OutOfMemoryError e) {

                this.isProcessing = false;

            }

        }

    }



    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.crop_split_button:

                splitAndSave();

                return;

            case R.id.crop_pick_gallery:

                AppUtils.pickImage(this);

                return;

            case R.id.crop_rotate_left:

                this.bitmap = AppUtils.rotateBitmap(270, this.bitmap);

                refreshImage();

                return;

            case R.id.crop_rotate_right:

                this.bitmap = AppUtils.rotateBitmap(90, this.bitmap);

                refreshImage();

                return;

            default:

                return;

        }

    }

}

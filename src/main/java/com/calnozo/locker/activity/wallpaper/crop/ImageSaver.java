/*
 * Builds the initial crop rectangle for the crop screen. start posts this runnable to the
 * activity's UI handler. run computes the rectangle in the turned image's pixel coordinates and
 * passes it, with the view's unrotated matrix, to a CropBounds. That CropBounds is then registered
 * as both the view's and the activity's crop area.
 */
package com.calnozo.locker.activity.wallpaper.crop;

import android.graphics.Rect;
import android.graphics.RectF;

import com.calnozo.locker.custom.CropBounds;
import com.calnozo.locker.custom.CropShape;

/**
 * Makes the crop screen's default crop area, on the screen's thread: four fifths of the shorter
 * side of the turned image, in the requested aspect, centred, and focused.
 */
class ImageSaver implements Runnable {
    final CropImageActivity activity;

    ImageSaver(CropImageActivity activity) {
        this.activity = activity;
    }

    public void start() {
        activity.uiHandler.post(this);
    }

    @Override
    public void run() {
        // Nothing is built without a loaded bitmap or once the screen is closing.
        if (activity.rotatedBitmap == null || activity.isFinishing()) {
            return;
        }
        CropImageView view = activity.cropView;
        int width = activity.rotatedBitmap.getWidth();
        int height = activity.rotatedBitmap.getHeight();
        Rect imageRect = new Rect(0, 0, width, height);

        int cropWidth = Math.min(width, height) * 4 / 5;
        int cropHeight = cropWidth;
        // Example: aspect 16:9 on a 1000x800 image gives 640x360.
        if (activity.aspectX != 0 && activity.aspectY != 0) {
            if (activity.aspectX > activity.aspectY) {
                cropHeight = cropWidth * activity.aspectY / activity.aspectX;
            } else {
                cropWidth = cropHeight * activity.aspectX / activity.aspectY;
            }
        }
        // Centring the earlier example, 640x360 on 1000x800: the left edge is (1000-640)/2=180 and
        // the top is (800-360)/2=220.
        int x = (width - cropWidth) / 2;
        int y = (height - cropHeight) / 2;
        RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);

        CropBounds area = new CropBounds(view);
        area.setup(view.getUnrotatedMatrix(), imageRect, cropRect, CropShape.RECT);
        view.addArea(area);
        activity.cropArea = area;
        area.setFocused(true);
        view.invalidate();
    }
}

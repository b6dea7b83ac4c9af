/*
 * Gives the loaded bitmap to the crop view and builds a CropBounds overlay for it. The crop
 * rectangle is centred, keeps the grid's aspect ratio, and is never wider or taller than the image
 * or the grid. The overlay is set on the view and redrawn, then stored on the activity with focus.
 * Any exception is caught and ignored.
 */
package com.calnozo.locker.custom;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Sets up the initial picture crop once the bitmap is loaded.
 * 
 */
class CropGridSetupTask implements Runnable {

	private final CropGridPictureActivity activity;

	CropGridSetupTask(CropGridPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.cropView.setBitmap(activity.bitmap, true);

			final Matrix matrix = activity.cropView.getImageMatrix();
			final CropBounds bounds = new CropBounds(activity.cropView);

			final int imgWidth = activity.bitmap.getWidth();
			final int imgHeight = activity.bitmap.getHeight();

			final Rect imageRect = new Rect(0, 0, imgWidth, imgHeight);
			// Worked example: a 250x500 bitmap with a 300x200 grid starts at 250x200. Since 250 is
			// not above 200*300/200 = 300, the height becomes 200*250/300 = 166 by integer
			// division. The rectangle then sits at (0,167).
			int cropWidth = imgWidth < activity.gridWidth ? imgWidth : activity.gridWidth;
			int cropHeight = imgHeight < activity.gridHeight ? imgHeight : activity.gridHeight;

			// Keep the grid's aspect ratio
			if (cropWidth > (cropHeight * activity.gridWidth / activity.gridHeight))
				cropWidth = cropHeight * activity.gridWidth / activity.gridHeight;
			else
				cropHeight = activity.gridHeight * cropWidth / activity.gridWidth;

			int x = (imgWidth - cropWidth) / 2;
			int y = (imgHeight - cropHeight) / 2;
			final RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);

			bounds.setup(matrix, imageRect, cropRect, activity.cropShape);

			activity.cropView.cropOverlay = bounds;
			activity.cropView.invalidate();

			// cropOverlay and cropView.cropOverlay refer to the same object.
			activity.cropOverlay = activity.cropView.cropOverlay;
			activity.cropOverlay.setFocused(true);
		} catch (Exception e) {}
	}
};

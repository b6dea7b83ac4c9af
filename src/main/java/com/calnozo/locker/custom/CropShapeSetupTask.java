package com.calnozo.locker.custom;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Sets up the initial picture crop once the bitmap is loaded.
 * 
 */
class CropShapeSetupTask implements Runnable {

	private final CropShapeActivity activity;

	CropShapeSetupTask(CropShapeActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.cropView.setBitmap(activity.sourceBitmap, true);

		final Matrix matrix = activity.cropView.getImageMatrix();
		final CropBounds bounds = new CropBounds(activity.cropView);

		final int imgWidth = activity.sourceBitmap.getWidth();
		final int imgHeight = activity.sourceBitmap.getHeight();

		final Rect imageRect = new Rect(0, 0, imgWidth, imgHeight);
		// The side is twice quarterWidth. For example, 150 on a 400x250 image is cut to 250
		// and placed at (75,0).
		int cropWidth = activity.screenParams.quarterWidth * 2;
		// Never larger than the shorter image side
		if (cropWidth >= (imgWidth < imgHeight ? imgWidth : imgHeight)) cropWidth = imgWidth < imgHeight ? imgWidth : imgHeight;
		int x = (imgWidth - cropWidth) / 2;
		int y = (imgHeight - cropWidth) / 2;
		final RectF cropRect = new RectF(x, y, x + cropWidth, y + cropWidth);

		// Uses currentShape, the shape selected in the activity.
		bounds.setup(matrix, imageRect, cropRect, activity.currentShape);

		activity.cropView.cropOverlay = bounds;
		activity.cropView.invalidate();

		// geometry refers to the same object as cropView.cropOverlay.
		activity.geometry = activity.cropView.cropOverlay;
		activity.geometry.setFocused(true);

	}
};

/*
 * Gives the source bitmap to the crop view and adds a CropBounds overlay with a square crop
 * centred on the image. Its side is the smaller of the two image sides, capped at
 * activity.imageSize. The overlay is redrawn and stored on the activity with focus.
 */
package com.calnozo.locker.custom;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Sets up the initial picture crop once the bitmap is loaded.
 * 
 */
class CropPictureSetupTask implements Runnable {

	private final CropPictureActivity activity;

	CropPictureSetupTask(CropPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.cropView.setBitmap(activity.sourceBitmap, true);

		final Matrix matrix = activity.cropView.getImageMatrix();
		final CropBounds bounds = new CropBounds(activity.cropView);

		final int imgWidth = activity.sourceBitmap.getWidth();
		final int imgHeight = activity.sourceBitmap.getHeight();

		final Rect imgRect = new Rect(0, 0, imgWidth, imgHeight);
		// For a 300x500 bitmap and an imageSize of 600, the side stays 300, and the square spans
		// (0,100) to (300,400).
		int cropWidth = imgWidth < imgHeight ? imgWidth : imgHeight;
		if (activity.imageSize < cropWidth) cropWidth = activity.imageSize;

		int x = (imgWidth - cropWidth) / 2;
		int y = (imgHeight - cropWidth) / 2;
		final RectF cropRect = new RectF(x, y, x + cropWidth, y + cropWidth);

		bounds.setup(matrix, imgRect, cropRect, activity.cropShape);

		activity.cropView.cropOverlay = bounds;
		activity.cropView.invalidate();

		// bounds is the same object as cropView.cropOverlay.
		activity.bounds = activity.cropView.cropOverlay;
		activity.bounds.setFocused(true);
	}
};

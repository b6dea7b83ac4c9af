/*
 * Draws an image with a crop overlay on top and routes touch drags to that overlay. A press picks
 * a handle through the overlay's hit test, each move sends the overlay the change since the last
 * event, and a release ends the drag. After layout, the overlay copies the view's image matrix so
 * that it follows the displayed image.
 */
package com.calnozo.locker.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * dragHandle holds the hit code of the active drag, and 1 means there is none. lastX and lastY
 * keep the previous touch point.
 */
public class CropImageView extends BaseImageView { CropBounds cropOverlay; int dragHandle; float lastX; float lastY;

    public CropImageView(Context context, AttributeSet ats) {

        super(context, ats);

        this.cropOverlay = null;

    }



    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);

        if (this.bitmapDisplayed != null && this.cropOverlay != null) {

            this.cropOverlay.matrix.set(getImageMatrix());

            this.cropOverlay.refresh();

        }

    }



    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {

            // Actions 0, 1 and 2 are MotionEvent's DOWN, UP and MOVE. A hit code of 32 selects
            // moving the overlay, and any code other than 1 or 32 selects resizing.
            case 0:

                if (this.cropOverlay != null) {

                    int h = this.cropOverlay.getHit(event.getX(), event.getY());

                    if (h != 1) {

                        this.dragHandle = h;

                        this.lastX = event.getX();

                        this.lastY = event.getY();

                        this.cropOverlay.setMode(h == 32 ? CropAction.Move : CropAction.Grow);

                        break;

                    }

                    return true;

                }

                break;

            case 1:

                if (this.cropOverlay != null) {

                    this.cropOverlay.setMode(CropAction.None);

                    this.dragHandle = 1;

                    break;

                }

                break;

            case 2:

                if (this.cropOverlay != null && this.dragHandle != 1) {

                    // A press at (100, 200) followed by a move to (110, 195) passes offsets of 10
                    // and -5, after which the move point becomes the new last point.
                    this.cropOverlay.handleMotion(this.dragHandle, event.getX() - this.lastX, event.getY() - this.lastY);

                    this.lastX = event.getX();

                    this.lastY = event.getY();

                    break;

                }

        }

        return true;

    }



    protected void onDraw(Canvas canvas) {

        try {

            // An exception from either draw is swallowed, so a failing frame is skipped rather
            // than crashing the view.
            super.onDraw(canvas);

            if (this.cropOverlay != null) {

                this.cropOverlay.draw(canvas);

            }

        } catch (Exception e) {

        }

    }

}

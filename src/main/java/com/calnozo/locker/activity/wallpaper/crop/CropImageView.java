/*
 * Zoomable image view that draws each CropBounds in areas over the bitmap. It keeps every area's
 * matrix in step with the image as it scales, pans and lays out. A touch down selects the first
 * area whose hit test reports a hit and puts it in Move or Grow mode; moves feed drag deltas to
 * it, and the release zooms to that area and recenters. Touches are ignored while the owning
 * CropImageActivity is cropping.
 */
package com.calnozo.locker.activity.wallpaper.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.calnozo.locker.custom.CropAction;
import com.calnozo.locker.custom.CropBounds;

import java.util.ArrayList;

public class CropImageView extends ZoomImageView2 {
    CropBounds selectedArea;
    /**
     * CropImageActivity clears this whenever the image or its rotation changes.
     */
    ArrayList<CropBounds> areas = new ArrayList<>();

    private float lastX, lastY;
    private int hitType;
    private int pointerId;
    /**
     * Set by CropImageActivity.setupViews; it must be a CropImageActivity, because onTouchEvent
     * casts it.
     */
    Context activity;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet set) {
        super(context, set);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Until a bitmap is set there is nothing to align the areas with.
        if (displayedBitmap.getBitmap() == null)
            return;
        for (CropBounds area : areas) {
            // Layout can change the image matrix, so each area takes a fresh copy and recomputes
            // its drawing, and a focused area is brought back into view.
            area.matrix.set(getUnrotatedMatrix());
            area.refresh();
            if (area.hasFocus())
                zoomToArea(area);
        }
    }

    @Override
    protected void scaleAt(float scale, float cx, float cy) {
        super.scaleAt(scale, cx, cy);
        for (CropBounds area : areas) {
            area.matrix.set(getUnrotatedMatrix());
            area.refresh();
        }
    }

    @Override
    protected void translateBy(float dx, float dy) {
        super.translateBy(dx, dy);
        for (CropBounds area : areas) {
            // A pure pan only appends the same offset to each area's matrix instead of copying the
            // image matrix again.
            area.matrix.postTranslate(dx, dy);
            area.refresh();
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Returning false leaves the gesture unconsumed while a crop is in progress.
        if (((CropImageActivity) activity).isCropping()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                for (CropBounds area : areas) {
                    int hitType = area.getHit(event.getX(), event.getY());
                    // A hit code of 1 is treated as a miss. The first area with any other code is
                    // taken; 32 selects Move and every other code selects Grow.
                    if (hitType != 1) {
                        this.hitType = hitType;
                        selectedArea = area;
                        lastX = event.getX();
                        lastY = event.getY();
                        pointerId = event.getPointerId(event.getActionIndex());
                        if (hitType == 32) {
                            selectedArea.setMode(CropAction.Move);
                        } else {
                            selectedArea.setMode(CropAction.Grow);
                        }
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the pointer that started the drag moves the area. Deltas are measured from
                // the last position, e.g. moving from x 100 to 112 passes 12.
                if (selectedArea != null && event.getPointerId(event.getActionIndex()) == pointerId) {
                    selectedArea.handleMotion(hitType, event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                // At the base scale the image is kept centred during the drag.
                if (getScale() == 1f) {
                    center();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (selectedArea != null) {
                    zoomToArea(selectedArea);
                    selectedArea.setMode(CropAction.None);
                }

                // The selection always ends on release, even when no area was hit.
                selectedArea = null;
                center();
                break;
        }
        return true;
    }

    /**
     * Pans the image so the area's drawn rectangle comes back inside the view's edges, with the
     * left or top correction taking precedence. Example: with the view spanning 0 to 1080, a rect
     * from -30 to 500 gives dx 30, and one from 600 to 1100 gives dx -20.
     */
    private void clampToBounds(CropBounds area) {
        Rect rect = area.drawRect;

        int minDx = Math.max(0, getLeft() - rect.left);
        int maxDx = Math.min(0, getRight() - rect.right);
        int minDy = Math.max(0, getTop() - rect.top);
        int maxDy = Math.min(0, getBottom() - rect.bottom);

        int dx = minDx != 0 ? minDx : maxDx;
        int dy = minDy != 0 ? minDy : maxDy;

        if (dx != 0 || dy != 0)
            panBy(dx, dy);
    }

    private void zoomToArea(CropBounds area) {

        Rect rect = area.drawRect;
        float rectWidth = rect.width();
        float rectHeight = rect.height();

        // The target makes the area fill 60% of the view on its tighter axis; it is multiplied by
        // the current scale and never goes below 1. The zoom animates only when the target differs
        // from the current scale by more than 10%. Example: a 540x540 rect in a 1080x1920 view at
        // scale 1 gives min(1.2, 2.13) = 1.2, a 17% change, so the view zooms around the crop
        // centre mapped to view coordinates.
        float zoom = Math.min(getWidth() / rectWidth * 0.6f, getHeight() / rectHeight * 0.6f);

        float scale = getScale();
        zoom = Math.max(1, zoom * scale);

        if (Math.abs(zoom - scale) / zoom > .1) {
            float[] prev = {area.cropRect.centerX(), area.cropRect.centerY()};
            getUnrotatedMatrix().mapPoints(prev);
            zoomTo(zoom, prev[0], prev[1], 300);
        }

        // Runs even when no zoom happens, so the area is always pulled inside the view.
        clampToBounds(area);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        for (CropBounds area : areas)
            area.draw(canvas);
    }

    public void addArea(CropBounds area) {
        areas.add(area);
        // Redraws so the new area appears.
        invalidate();
    }
}

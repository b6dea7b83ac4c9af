/*
 * ViewDragHelper callback that drags three children of DragViewLayout vertically and keeps the
 * views linked to each one in step. Dragging rightHandle moves slidingPanel and hintImage with it
 * and, on reaching the top, sends the open-camera broadcast once. Dragging leftHandle or
 * toolCellLayout moves the other so the handle stays directly above the panel. That position
 * becomes slideProgress, which fades slidingCellLayout and goes to dragToolsListener. All results
 * are written straight into DragViewLayout fields. On release the right handle settles through
 * dragHelper, while the left pair is passed to settleDraggedView.
 */
package com.calnozo.locker.ui.lockscreen;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

import com.calnozo.locker.utils.returntimer.CameraReturnScheduler;

class DragViewCallback extends ViewDragHelper.Callback {
    final DragViewLayout layout;

    DragViewCallback(DragViewLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Any other child is not captured, so touches on it start no drag.
        return child == layout.rightHandle || child == layout.leftHandle || child == layout.toolCellLayout;
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        // A non-zero range lets ViewDragHelper begin vertical drags; handleTop is also the divisor
        // for scale below.
        return layout.handleTop;
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx,
                  int dy) {
        if (changedView == layout.rightHandle) {
            // With handleTop 1000 and top 600, scale is 0.6; a negative top gives 0.
            float s = (float) top / layout.handleTop;
            layout.scale = s > 0 ? s : 0;

            // Gap between the handle's bottom edge and the layout's bottom; the handle and the
            // panel are both shifted up by it.
            layout.dragOffset = layout.getHeight() - top - layout.rightViewHeight;

            layout.rightHandle.setPivotX(layout.rightViewWidth);
            layout.rightHandle.setPivotY(layout.rightViewHeight);

            layout.hintImage.setVisibility(View.VISIBLE);
            // Alpha is 1 - min(scale, 0.5): scale 0.2 gives 0.8, and any scale above 0.5 gives
            // 0.5.
            float a = 1.0f - (layout.scale > 0.5f ? 0.5f : layout.scale);
            layout.hintImage.setAlpha(a);

            layout.rightHandle.layout(layout.layoutWidth - layout.rightViewWidth, layout.handleTop - layout.dragOffset, layout.layoutWidth,
                    layout.layoutHeight - layout.dragOffset);

            layout.slidingPanel.layout(0, (-layout.dragOffset), layout.layoutWidth, (layout.layoutHeight - layout.dragOffset));

            // With layoutHeight 1920 and scale 0.5, off = (960 - 80) * 0.5 = 440, placing the
            // 160x160 hint at top 1260; at scale 1 off is 0.
            int off = (int) ((layout.layoutHeight / 2 - 80) * (1.0f - layout.scale));
            layout.hintImage.layout(layout.layoutWidth / 2 - 80, layout.layoutHeight - 220 - off, layout.layoutWidth / 2 + 80, layout.layoutHeight - 60 - off);

            // dragging is set here, so later moves skip this block until it is cleared again.
            if (top <= 0 && !layout.dragging) {
                layout.dragging = true;
                CameraReturnScheduler.sendOpenCameraBroadcast(layout.context, 1);
                if (layout.cameraOpenedListener != null) {
                    layout.cameraOpenedListener.onExpanded();
                }
            }

        } else if (changedView == layout.leftHandle) {
            // Distance from the handle's bottom edge to the layout's bottom. With height 1920,
            // handle 120 and bottomInset 100, top 1000 gives 800 / 1700 ≈ 0.47.
            layout.toolOffset = layout.getHeight() - top - layout.leftHandle.getMeasuredHeight();
            float percent = (float) layout.toolOffset
                    / (layout.layoutHeight - DragViewLayout.bottomInset - layout.leftHandle
                    .getMeasuredHeight());
            layout.slideProgress = percent>0 ? percent : 0;
            layout.toolCellLayout.layout(
                    0,
                    layout.layoutHeight - layout.toolOffset,
                    layout.layoutWidth,
                    layout.layoutHeight - layout.toolOffset
                            + layout.toolCellLayout.getMeasuredHeight());
            layout.slidingCellLayout
                    .setComponentAlpha(1.0f - layout.slideProgress);
            layout.dragToolsListener.onDragProgress(layout.slideProgress);
            // opened changes only at exactly 1.0 or 0.0, so a partial drag keeps the previous
            // arrow state.
            if (layout.slideProgress == 1.0f) layout.opened = true;
            if (layout.slideProgress == 0.0f) layout.opened = false;
            if (layout.opened) {
                layout.toolCellLayout.setDragToolArrow(1);
            } else {
                layout.toolCellLayout.setDragToolArrow(0);
            }
        } else if (changedView == layout.toolCellLayout) {
            // Same divisor as the handle branch, so both branches report equal progress for the
            // same stacked position.
            layout.toolOffset = layout.layoutHeight - top;
            float percent = (float) (layout.layoutHeight - top)
                    / (layout.layoutHeight - DragViewLayout.bottomInset - layout.leftHandle
                    .getMeasuredHeight());
            layout.slideProgress = percent>0 ? percent : 0;
            // The handle's bottom edge is placed on the panel's top edge.
            layout.leftHandle.layout(
                    0,
                    top - layout.leftHandle.getMeasuredHeight(),
                    layout.leftHandle.getMeasuredWidth(),
                    top);
            layout.slidingCellLayout
                    .setComponentAlpha(1.0f - layout.slideProgress);
            layout.dragToolsListener.onDragProgress(layout.slideProgress);
            if (layout.slideProgress == 1.0f) layout.opened = true;
            if (layout.slideProgress == 0.0f) layout.opened = false;
            if (layout.opened) {
                layout.toolCellLayout.setDragToolArrow(1);
            } else {
                layout.toolCellLayout.setDragToolArrow(0);
            }
        }
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        // The same bounds apply to every child before the per-child floors below.
        final int topPitch = layout.getPaddingTop();
        final int bottomPitch = layout.getHeight() - layout.rightViewHeight
                - layout.rightHandle.getPaddingBottom();
        int newTop = Math.min(Math.max(top, topPitch), bottomPitch);
        if (child == layout.leftHandle) {
            // At this floor toolOffset is height - bottomInset - handle height, which makes
            // percent exactly 1.0 and sets opened.
            if (newTop < DragViewLayout.bottomInset) newTop = DragViewLayout.bottomInset;
        } else if (child == layout.toolCellLayout) {
            // The panel's floor sits one handle height lower, matching the handle's floor, so the
            // panel can also reach exactly 1.0.
            if (newTop < DragViewLayout.bottomInset + layout.leftHandle.getMeasuredHeight())
                newTop = DragViewLayout.bottomInset + layout.leftHandle.getMeasuredHeight();
        }
        return newTop;
    }

    @Override
    public void onViewReleased(View releasedChild,
                                         float xvel, float yvel) {
        super.onViewReleased(releasedChild, xvel, yvel);
        if (releasedChild == layout.rightHandle) {
            int finalTop;
            final int paddingTop = layout.getPaddingTop();

            // Upward velocity is negative: the handle returns to rest only when more than 60% down
            // and not flung up faster than flingVelocity.
            if (layout.scale > 0.6f && yvel > -layout.flingVelocity) {
                finalTop = paddingTop + layout.handleTop;
            } else {
                // Two handle heights above the top, so the handle leaves the screen.
                finalTop = paddingTop - layout.rightViewHeight * 2;
            }
            layout.dragHelper.settleCapturedViewAt(releasedChild.getLeft(),
                    finalTop);
            layout.invalidate();
        } else if (releasedChild == layout.leftHandle) {
            // The last argument matches the floor used in clampViewPositionVertical for this
            // child.
            layout.settleDraggedView(layout.leftHandle, yvel, layout.handleTop, DragViewLayout.bottomInset);
        } else if (releasedChild == layout.toolCellLayout) {
            layout.settleDraggedView(layout.toolCellLayout, yvel, layout.layoutHeight, DragViewLayout.bottomInset + layout.leftHandle.getMeasuredHeight());
        }
    }
}

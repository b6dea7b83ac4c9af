/*
 * ViewDragHelper callback for VerticalWorkspace. Drags become horizontal moves between pages 2 and
 * 3, or upward moves off page 2. Whichever clamp sets scrollState first locks the axis: horizontal
 * sets 1 when hasNews is set and the state is not 2; vertical sets 2 on page 2 when the state is
 * not 1; the other axis then clamps to 0. onViewPositionChanged turns the offset into
 * dragProgress, moves the neighbouring views and notifies the workspace. onViewReleased settles
 * past a 0.2 progress or a fling faster than maxFlingVelocity.
 */
package com.calnozo.locker.ui.lockscreen;

import android.content.Intent;
import android.support.v4.widget.ViewDragHelper;
import android.text.TextUtils;
import android.view.View;

/**
 * WorkSpace拖动事件的处理器
 */
class WorkspaceDragCallback extends ViewDragHelper.Callback {

    WorkspaceDragCallback(VerticalWorkspace verticalworkspace) {
        super();
        workspace = verticalworkspace;
    }

    @Override
    public void onViewPositionChanged(View view, int i, int j, int k, int l) {
        // i1 is the horizontal shift applied to the sibling views so they follow the dragged view.
        int i1 = 0;
        int scrollDistance = 0;
        if (workspace.scrollState == 1) {
            // Progress is left / contentWidth. Example: left −216 in a 1080 px width gives −0.2,
            // and on pages other than 3 the sign is flipped to 0.2.
            workspace.dragProgress = (float) i / (float) workspace.contentWidth;
            if (workspace.currentPage == 3) {
                // On page 3, i1 puts contentView exactly one contentWidth to the left of
                // weatherNewsLayout.
                i1 = workspace.weatherNewsLayout.getLeft() - workspace.contentWidth - workspace.contentView.getLeft();
            } else {
                workspace.dragProgress = -workspace.dragProgress;
                if (workspace.hasNews) {
                    // On other pages, with news present, weatherNewsLayout is placed right after
                    // contentView's right edge, and any refresh in progress is stopped.
                    i1 = (workspace.contentWidth + workspace.contentView.getLeft()) - workspace.weatherNewsLayout.getLeft();
                    workspace.weatherNewsLayout.layout(workspace.weatherNewsLayout.getLeft() + i1, 0, i1 + workspace.weatherNewsLayout.getRight(), workspace.contentHeight);
                    if (workspace.weatherNewsLayout.isRefreshing()) {
                        workspace.weatherNewsLayout.stopRefresh();
                    }
                }
            }
            if (workspace.currentPage == 3) {
                workspace.contentView.layout(i1 + workspace.contentView.getLeft(), 0, i1 + workspace.contentView.getRight(), workspace.contentHeight);
                workspace.notifyScroll(1.0F - workspace.dragProgress);
                // When a page-3 drag brings contentView back to left 0 and a package name is
                // pending, the unlock broadcast is sent once and the name is cleared, so it does
                // not repeat.
                if (workspace.contentView.getLeft() == 0 && !TextUtils.isEmpty(workspace.msgPkgname)) {
                    Intent intent = new Intent("com.calnozo.locker.action.ACTION_UNLOCK_WITH_PKG");
                    intent.putExtra("EXTRA_PKGNAME", workspace.msgPkgname);
                    workspace.context.sendBroadcast(intent);
                    workspace.msgPkgname = "";
                }
                // Full progress means the drag back has finished, so the workspace is told the
                // index that holds value 2.
                if (workspace.dragProgress == 1.0F) {
                    workspace.notifyState(workspace.screenOrder.indexOfValue(2));
                }
            } else {
                workspace.notifyScroll(workspace.dragProgress);
            }
            // slidingCellLayout is shifted by the same offset, so it moves together with the
            // dragged view.
            workspace.slidingCellLayout.offsetLeftAndRight(i1);
        } else {
            // Vertical progress is −top / contentHeight. Example: top −400 of 2000 gives 0.2, and
            // alpha 1 − 3.3 × 0.2 = 0.34. Alpha reaches the 0 clamp at a progress of about 0.303.
            workspace.dragProgress = -(float) j / (float) workspace.contentHeight;
            float f = -3.3F * workspace.dragProgress + 1.0F;
            if (f < 0.0F) {
                f = 0.0F;
            }
            workspace.slidingCellLayout.setTranslation(j, f);
            workspace.notifyScroll(workspace.dragProgress);
            if (workspace.messageView != null) {
                // messageView is kept directly below contentView's bottom edge.
                scrollDistance = (workspace.contentHeight + workspace.contentView.getTop()) - workspace.messageView.getTop();
                workspace.messageView.layout(0, workspace.messageView.getTop() + scrollDistance, workspace.contentWidth, scrollDistance + workspace.messageView.getBottom());
            }
            // A return to progress 0 notifies the index that holds value 2.
            if ((double) Math.abs(workspace.dragProgress) == 0.0D) {
                workspace.notifyState(workspace.screenOrder.indexOfValue(2));
            }
        }
    }

    /**
     * Page 2 accepts only contentView, page 3 only weatherNewsLayout, and page 1 nothing. Other
     * pages follow atEdge.
     */
    @Override
    public boolean tryCaptureView(View view, int i) {
        if (workspace.currentPage == 2) {
            i = view != workspace.contentView ? 0 : 1;
        } else if (workspace.currentPage == 3) {
            i = view != workspace.weatherNewsLayout ? 0 : 1;
        } else if (workspace.currentPage == 1) {
            i = 0;
        } else {
            i = workspace.atEdge ? 1 : 0;
        }
        return i != 0;
    }

    @Override
    public int getViewVerticalDragRange(View view) {
        return 1;
    }

    @Override
    public void onViewReleased(View view, float f, float f1) {
        super.onViewReleased(view, f, f1);
        if (workspace.scrollState == 1) {
            int i = 0;
            if (workspace.currentPage == 2) {
                if (workspace.dragProgress > 0.2F || f < -workspace.maxFlingVelocity) {
                    i = -workspace.contentWidth;
                    workspace.notifyState(workspace.screenOrder.indexOfValue(3));
                }
            } else if (workspace.currentPage == 3 && (workspace.dragProgress > 0.2F || f > workspace.maxFlingVelocity)) {
                i = workspace.contentWidth;
                workspace.notifyState(workspace.screenOrder.indexOfValue(2));
            }
            workspace.dragHelper.settleCapturedViewAt(i, 0);
        } else {
            if (workspace.scrollState == 2) {
                int j = 0;
                // Vertical release on page 2 past 0.2 progress or an upward fling settles one
                // contentHeight up, notifies value 1 and calls settleToHome.
                if (workspace.currentPage == 2 && (workspace.dragProgress > 0.2F || f1 < -workspace.maxFlingVelocity)) {
                    j = 0 - workspace.contentHeight;
                    workspace.notifyState(workspace.screenOrder.indexOfValue(1));
                    workspace.settleToHome();
                }
                workspace.dragHelper.settleCapturedViewAt(0, j);
            }
        }
        // Invalidates so the settle started above gets a redraw.
        workspace.invalidate();
    }

    @Override
    public int clampViewPositionVertical(View view, int i, int j) {
        if (workspace.scrollState != 1 && workspace.currentPage == 2) {
            if (i > 0) {
                i = 0;
            }
            workspace.scrollState = 2;
        } else {
            i = 0;
        }
        return i;
    }

    @Override
    public int clampViewPositionHorizontal(View view, int i, int j) {
        boolean flag = false;
        if (workspace.hasNews && workspace.scrollState != 2) {
            if (workspace.currentPage == 2) {
                if (i <= 0) {
                    flag = true;
                }
                if (!flag) {
                    i = 0;
                }
            } else if (workspace.currentPage != 3 ||i < 0) {
                i = 0;
            }
            workspace.scrollState = 1;
        } else {
            i = 0;
        }
        return i;
    }

    final VerticalWorkspace workspace;
}

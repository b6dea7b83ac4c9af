/*
 * Main-thread Handler that hides the online preview's animation view when message 2 arrives.
 * OnlinePageListener queues that message three seconds after paging stops.
 */
package com.calnozo.locker.activity.wallpaper;

import android.os.Handler;
import android.os.Message;

import com.calnozo.locker.activity.wallpaper.view.WallPaperAnimationView;

class OnlineHideHandler extends Handler {
    final WallpaperOnlinePreviewActivity activity;

    OnlineHideHandler(WallpaperOnlinePreviewActivity wallpaperOnlinePreviewActivity) {
        this.activity = wallpaperOnlinePreviewActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 2:
                // visible is a static field of WallPaperAnimationView, and hide(false) runs only
                // while it is set. Other message codes are ignored.
                if (WallPaperAnimationView.visible) {
                    this.activity.animationView.hide(false);
                    return;
                }
                return;
            default:
                return;
        }
    }
}

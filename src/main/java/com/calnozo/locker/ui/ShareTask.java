/*
 * Saves the share image using the stored UNLOCK_STYLE and MAIN_SCREEN_STYLE values at scale 1.0.
 * It then posts ShareFinishTask to the main handler, shares the install URL, and finally calls
 * onShared on the layout. One package name is routed to shareToWechatTimeline, and every other
 * package goes to shareImage with that package.
 */
package com.calnozo.locker.ui;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.ImageSaver;
import com.calnozo.locker.utils.ShareUtils;

class ShareTask implements Runnable {
    final LinearLayoutShare shareLayout;
    final String packageName;

    ShareTask(LinearLayoutShare shareLayout, String packageName) {
        this.shareLayout = shareLayout;
        this.packageName = packageName;
    }

    public void run() {
        ImageSaver.save(LockerApplication.getInstance(), this.shareLayout.shareSource, this.shareLayout.settings.getInt("UNLOCK_STYLE"), this.shareLayout.settings.getInt("MAIN_SCREEN_STYLE"), this.shareLayout.shareTarget, 1.0f);
        // Posted rather than called, so onImageSaved runs on the main thread while sharing goes on
        // in the thread running this task.
        LockerApplication.mainHandler.post(new ShareFinishTask(this));
        String install_url = AppUtils.getInstallUrl(LockerApplication.getInstance());
        if ("com.tencent.mm".equals(this.packageName)) {
            ShareUtils.shareToWechatTimeline(this.shareLayout.getContext(), install_url);
        } else {
            ShareUtils.shareImage(this.shareLayout.getContext(), this.packageName, install_url);
        }
        this.shareLayout.onShared();
    }
}

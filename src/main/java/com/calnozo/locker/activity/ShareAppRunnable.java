/*
 * Builds share content from the app's share image path and sends it to the target package. The
 * package name com.tencent.mm is routed to the WeChat timeline helper, and every other package
 * gets a direct image share.
 */
package com.calnozo.locker.activity;

import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.ShareUtils;

class ShareAppRunnable implements Runnable {
    final MainActivity activity;
    final String packageName;

    ShareAppRunnable(MainActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        String shareImage = AppUtils.getShareImagePath(activity);
        String shareContent = AppUtils.buildShareContent(activity, shareImage);

        if ("com.tencent.mm".equals(packageName)) {
            ShareUtils.shareToWechatTimeline(activity, shareContent);
        } else {
            ShareUtils.shareImage(activity, packageName, shareContent);
        }
    }
}

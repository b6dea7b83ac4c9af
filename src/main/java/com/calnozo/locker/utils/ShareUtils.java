/*
 * Sends content to particular apps. shareText and shareImage build a send intent,
 * startShareActivity pins it to one package's activity, and fillShareIntent decides between an
 * image attachment and plain text. shareToFacebook picks a share kind or falls back to the page
 * link, and sendFeedback chooses a feedback channel from the installed apps and the locale.
 * Failures are swallowed on most paths, so a missing target does nothing visible.
 */
package com.calnozo.locker.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v7.appcompat.R;
import android.text.TextUtils;

import com.calnozo.locker.activity.LineFeedbackActivity;
import com.calnozo.locker.activity.WechatFeedbackActivity;
import com.calnozo.locker.analytics.Analytics;

import java.io.File;
import java.util.List;

public class ShareUtils {

    /**
     * shareType 1 shares the store link as text, 0 and 3 share the share image, and any other
     * value opens the page. Without the Facebook app the page is always opened.
     */
    public static void shareToFacebook(Context context , int shareType){
        if (DeviceInfo.isPackageInstalled(context, "com.facebook.katana")) {
            try {
                if (1 == shareType) {
                    shareText(context, "com.facebook.katana", "https://play.google.com/store/apps/details?id=com.calnozo.locker");
                } else if(3 == shareType){
                    shareImage(context, "com.facebook.katana", AppUtils.getShareImagePath(context));
                }  else if(0 == shareType){
                    shareImage(context, "com.facebook.katana", AppUtils.getShareImagePath(context));
                } else {
                    Intent i = new Intent("android.intent.action.VIEW");
                    i.setData(Uri.parse("https://www.facebook.com/lockapppage"));
                    i.addFlags(268435456);
                    context.startActivity(i);
                }
            } catch (Exception e) {
            }
        } else {
            try {
                Intent i = new Intent("android.intent.action.VIEW");
                i.setData(Uri.parse("https://www.facebook.com/lockapppage"));
                i.addFlags(268435456);
                context.startActivity(i);
            } catch (Exception e2) {
            }
        }
    }

    /**
     * The subject is the app name and the text is the given content. An exception, such as no
     * activity of pkgName accepting text, is caught and ignored.
     */
    public static void shareText(Context context, String pkgName, String content) {
        try {
            Intent sendIntent = new Intent("android.intent.action.SEND");
            sendIntent.setType("text/plain");
            sendIntent.putExtra("android.intent.extra.SUBJECT", context.getString(R.string.locker_app_name));
            sendIntent.putExtra("android.intent.extra.TEXT", content);
            startShareActivity(context, pkgName, sendIntent);
        } catch (Exception e) {
        }
    }

    public static void shareImage(Context context, String pkgName, String imgPath) {
        try {
            Intent sendIntent = new Intent("android.intent.action.SEND");
            fillShareIntent(context, sendIntent, imgPath);
            startShareActivity(context, pkgName, sendIntent);
        } catch (Exception e) {
        }
    }

    // Sends the intent to the activity of the given package; fails if that package cannot handle it
    private static void startShareActivity(Context context, String pkgName, Intent shareIntent) {
        // Only activities that answer this exact intent (action plus type) are listed, so a
        // package that takes text but not images is not found for an image share.
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(shareIntent, 0);
        ResolveInfo resolveInfo = null;
        int len = resInfoList.size();
        for (int i = 0; i < len; i++) {
            ResolveInfo ri = resInfoList.get(i);
            // The first match wins, and later activities of the same package are ignored.
            if (pkgName.equals(ri.activityInfo.packageName)) {
                resolveInfo = ri;
                break;
            }
        }
        // With no match, resolveInfo is still null here, and the NullPointerException that follows
        // reaches the caller's catch.
        ActivityInfo activityinfo = resolveInfo.activityInfo;
        // An explicit component sends the intent straight to that activity, with no chooser.
        shareIntent.setComponent(new ComponentName(activityinfo.applicationInfo.packageName, activityinfo.name));
        context.startActivity(shareIntent);
    }

    public static void fillShareIntent(Context context, Intent sendIntent, String imgPath) {
        // The image is attached only if the path is non-empty, external storage is mounted, the
        // SDK level is below 23 and the file exists. On SDK 24, for example, a present file still
        // gives a text-only share.
        if (TextUtils.isEmpty(imgPath) || !DeviceInfo.isExternalStorageMounted() || Build.VERSION.SDK_INT >= 23) {
            sendIntent.setType("text/plain");
        } else {
            File file = new File(imgPath);
            if (file.exists()) {
                sendIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                sendIntent.setType("image/*");
            } else {
                sendIntent.setType("text/plain");
            }
        }
        // The text is share_message, a comma, then share_link_format filled with the app link. It
        // is added in both the image and the text case.
        String text = context.getString(R.string.share_message) + "," + context.getString(R.string.share_link_format, new Object[]{"http://link.lockapp.example/app"});
        sendIntent.putExtra("android.intent.extra.SUBJECT", context.getString(R.string.locker_app_name));
        sendIntent.putExtra("android.intent.extra.TEXT", text);
    }

    public static void shareToWechatTimeline(Context context, String imgPath) {
        try {
            Intent sendIntent = new Intent("android.intent.action.SEND");
            // The target class is fixed. If it is absent, startActivity throws and the catch turns
            // the call into a no-op.
            sendIntent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            fillShareIntent(context, sendIntent, imgPath);
            context.startActivity(sendIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Channel order: the Line screen when Line is installed and the locale is English; else the
     * WeChat screen when WeChat is installed and the locale is Chinese; else Gmail through
     * Analytics; else a mailto intent. Example: a Chinese locale with both Line and WeChat
     * installed goes to the WeChat screen.
     */
    public static void sendFeedback(Context cx) {
        if (AppUtils.isAppInstalled(cx, "jp.naver.line.android") && DeviceInfo.isLocaleEnglish(cx)) {
            Intent i = new Intent(cx, LineFeedbackActivity.class);
            i.addFlags(268435456);
            cx.startActivity(i);
        } else if (!AppUtils.isAppInstalled(cx,"com.tencent.mm") || !DeviceInfo.isLocaleChinese(cx)) {
            if (AppUtils.isAppInstalled(cx, "com.google.android.gm")) {
                Analytics.getInstance(cx).sendFeedback(cx);
                return;
            }
            try {
                Intent i2 = new Intent("android.intent.action.SENDTO");
                i2.setData(Uri.parse("mailto:"));
                i2.addFlags(268435456);
                // The body is filled with the device model and OS release, and the subject with
                // the app version name.
                String body = cx.getString(R.string.feedback_email_body, new Object[]{Build.MODEL, Build.VERSION.RELEASE});
                i2.putExtra("android.intent.extra.SUBJECT", cx.getString(R.string.feedback_email_subject, new Object[]{DeviceInfo.getVersionName(cx)}));
                i2.putExtra("android.intent.extra.TEXT", body);
                i2.putExtra("android.intent.extra.EMAIL", new String[]{" feedback@mail.example "});
                cx.startActivity(i2);
            } catch (Exception e) {
            }
        } else {
            Intent i3 = new Intent(cx, WechatFeedbackActivity.class);
            i3.addFlags(268435456);
            cx.startActivity(i3);
        }
    }

}

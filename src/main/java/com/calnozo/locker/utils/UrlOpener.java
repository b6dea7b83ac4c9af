/*
 * Opens a URL in one of two ways. The direct way is an ACTION_VIEW intent, pinned to the Play
 * Store package for store links when DeviceInfo reports it installed. The other way loads the URL
 * in an off-screen WebView and leaves the follow-up to UrlOverrideWebViewClient.
 */
package com.calnozo.locker.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

/**
 * Opens links: Google Play links in the Play Store app when it is installed, anything else in the
 * browser.
 */
public class UrlOpener {

    /**
     * With followRedirect, url is first loaded in a hidden WebView, and the link it redirects to is
     * opened instead, as a tracking link needs. This must then run on the main thread.
     */
    public static void openUrl(Context context, String url, boolean followRedirect) {
        if (followRedirect) {
            WebView webView = new WebView(context);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new UrlOverrideWebViewClient(context));
            webView.loadUrl(url);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the call start an activity from a non-activity context such as the
        // application or a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Store links match by scheme or by host path; without the store app the intent stays
        // unpinned and any browser may take it.
        if ((url.startsWith("market://") || url.contains("play.google.com/store"))
                && DeviceInfo.isPackageInstalled(context, "com.android.vending")) {
            intent.setPackage("com.android.vending");
        }
        // Failures such as no app handling the link are swallowed, so the call just returns.
        try {
            context.startActivity(intent);
        } catch (Exception ignored) {

        }
    }

}

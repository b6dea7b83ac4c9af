/*
 * WebView client that hands every link to UrlOpener.openUrl instead of loading it in the WebView.
 */
package com.calnozo.locker.utils;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UrlOverrideWebViewClient extends WebViewClient {
    final Context context;

    UrlOverrideWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        UrlOpener.openUrl(this.context, url, false);
        // Returning true tells the WebView the load was handled, so it stays on its current page.
        return true;
    }
}

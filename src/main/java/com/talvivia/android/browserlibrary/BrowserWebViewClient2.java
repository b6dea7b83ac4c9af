/*
 * Page client that BrowserWebView installs on itself. shouldOverrideUrlLoading returns false, so
 * the view loads every link that is followed itself instead of handing it to the app. Request
 * interception and the page start and finish callbacks simply defer to the superclass.
 */
package com.talvivia.android.browserlibrary;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

class BrowserWebViewClient2 extends WebViewClient {
    final BrowserWebView webView;

    BrowserWebViewClient2(BrowserWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
        return super.shouldInterceptRequest(webView, s);
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
    }
}

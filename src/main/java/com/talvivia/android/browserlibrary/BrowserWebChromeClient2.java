/*
 * Chrome client that BrowserWebView installs on itself; it keeps a reference to that view, and its
 * progress callback only hands on to the superclass.
 */
package com.talvivia.android.browserlibrary;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebChromeClient;

class BrowserWebChromeClient2 extends WebChromeClient {
    final BrowserWebView webView;

    BrowserWebChromeClient2(BrowserWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        super.onProgressChanged(webView, i);
    }
}

package com.talvivia.android.browserlibrary;

import com.tencent.smtt.sdk.ac;
import com.tencent.smtt.sdk.v;

class BrowserWebChromeClient2 extends v {
    final BrowserWebView webView;

    BrowserWebChromeClient2(BrowserWebView webView) {
        super();
        this.webView = webView;
    }

    /**
     * The parameter webView shadows the field of the same name.
     */
    @Override
    public void a(ac webView, int i) {
        super.a(webView, i);
    }
}

package com.talvivia.android.browserlibrary;

import android.graphics.Bitmap;

import com.tencent.smtt.a.a.b.v;
import com.tencent.smtt.sdk.ac;
import com.tencent.smtt.sdk.ai;

/**
 * In each method, the parameter named webView shadows this field, so the field is not read there.
 */
class BrowserWebViewClient2 extends ai {
    final BrowserWebView webView;

    BrowserWebViewClient2(BrowserWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public boolean a(ac webView, String s) {
        // Returns false for every input without calling the superclass.
        return false;
    }

    @Override
    public v c(ac webView, String s) {
        return super.c(webView, s);
    }

    @Override
    public void a(ac webView, String s, Bitmap bitmap) {
        super.a(webView, s, bitmap);
    }

    @Override
    public void b(ac webView, String s) {
        super.b(webView, s);
    }
}

package com.talvivia.android.browserlibrary;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.ac;
import com.tencent.smtt.sdk.ai;

/**
 * Drives the progress bar visibility. a(ac, String, Bitmap) shows it and b(ac, String) sets it
 * INVISIBLE, so the bar keeps its space.
 */
final class BrowserWebViewClient extends ai {

    final ProgressBar progressBar;

    BrowserWebViewClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public boolean a(ac webView, String url) {
        // Returns false for every URL.
        return false;
    }

    @Override
    public com.tencent.smtt.a.a.b.v a(ac webView,
                                      com.tencent.smtt.a.a.b.u webResourceRequest) {
        // Passes every request on unchanged.
        return super.a(webView, webResourceRequest);
    }

    @Override
    public void a(ac webView, String url, Bitmap bitmap) {
        super.a(webView, url, bitmap);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void b(ac webView, String url) {
        super.b(webView, url);
        progressBar.setVisibility(View.INVISIBLE);
    }
}

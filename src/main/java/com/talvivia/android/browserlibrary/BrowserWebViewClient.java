/*
 * Lets every link load inside the same web view and ties the visibility of the shared progress bar
 * to page start and finish.
 */
package com.talvivia.android.browserlibrary;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Drives the progress bar visibility. onPageStarted shows it and onPageFinished sets it
 * INVISIBLE, so the bar keeps its space.
 */
final class BrowserWebViewClient extends WebViewClient {

    final ProgressBar progressBar;

    BrowserWebViewClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning false lets the web view load the URL itself, so links stay in this browser
        // instead of being handed to another app.
        return false;
    }

    @Override
    public com.tencent.smtt.export.external.interfaces.WebResourceResponse shouldInterceptRequest(WebView webView,
                                      com.tencent.smtt.export.external.interfaces.WebResourceRequest webResourceRequest) {
        // Defers to the default behaviour, so no request is intercepted here.
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        // The superclass runs first, then the bar becomes visible for the new page.
        super.onPageStarted(webView, url, bitmap);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        progressBar.setVisibility(View.INVISIBLE);
    }
}

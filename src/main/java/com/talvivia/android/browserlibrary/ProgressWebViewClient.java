/*
 * Page client that shows the ProgressBar given at construction while a page loads. onPageStarted
 * makes the bar visible and onPageFinished hides it again, each after the superclass call.
 * INVISIBLE keeps the space the bar takes in the layout, so nearby views do not shift between
 * loads.
 */
package com.talvivia.android.browserlibrary;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

final class ProgressWebViewClient extends WebViewClient {
    final ProgressBar progressBar;

    ProgressWebViewClient(ProgressBar progressBar) {
        super();
        this.progressBar = progressBar;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        // Returning false lets the WebView load each link that is followed by itself, instead of
        // handing the URL to the app.
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        return super.shouldInterceptRequest(webView, request);
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        progressBar.setVisibility(View.INVISIBLE);
    }
}

/*
 * Keeps link navigation inside the activity's WebView, and switches the visibility of its progress
 * bar, page view and error view as loading starts, finishes or fails.
 */
package com.calnozo.locker.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebLoadViewClient extends WebViewClient {
    final WebLoadActivity activity;

    WebLoadViewClient(WebLoadActivity webLoadActivity) {
        activity = webLoadActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // Loading the URL here and returning true keeps the WebView from handling the link again
        // itself.
        webView.loadUrl(str);
        return true;
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
        activity.progressBar.setVisibility(0);
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        // Finishing updates both the progress bar and the page view; an error updates the error
        // view and the page view instead.
        activity.progressBar.setVisibility(8);
        activity.webView.setVisibility(0);
    }

    @Override
    public void onReceivedError(WebView webView, int i, String str, String str2) {
        super.onReceivedError(webView, i, str, str2);
        activity.errorView.setVisibility(0);
        activity.webView.setVisibility(8);
    }

    @Override
    public void onLoadResource(WebView webView, String str) {
        super.onLoadResource(webView, str);
    }
}

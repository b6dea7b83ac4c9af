/*
 * Chrome client that passes each progress value the view reports to setProgress on the ProgressBar
 * given at construction. Title callbacks are accepted and dropped without reaching the superclass.
 */
package com.talvivia.android.browserlibrary;

import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebChromeClient;

final class ProgressWebChromeClient extends WebChromeClient {
    final ProgressBar progressBar;

    ProgressWebChromeClient(ProgressBar progressBar) {
        super();
        this.progressBar = progressBar;
    }

    @Override
    public void onReceivedTitle(WebView webView, String s) {

    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        progressBar.setProgress(i);
    }
}

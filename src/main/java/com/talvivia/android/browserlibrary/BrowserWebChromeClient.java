/*
 * Forwards page load progress, on its 0 to 100 scale, to the progress bar it was constructed with.
 */
package com.talvivia.android.browserlibrary;

import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebView;

final class BrowserWebChromeClient extends com.tencent.smtt.sdk.WebChromeClient {

    final ProgressBar progressBar;

    BrowserWebChromeClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        progressBar.setProgress(progress);
    }
}

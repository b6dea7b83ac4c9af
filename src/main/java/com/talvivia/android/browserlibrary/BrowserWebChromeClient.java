package com.talvivia.android.browserlibrary;

import android.widget.ProgressBar;

import com.tencent.smtt.sdk.ac;

final class BrowserWebChromeClient extends com.tencent.smtt.sdk.v {

    final ProgressBar progressBar;

    BrowserWebChromeClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * The value goes to the bar as is, with no clamping or scaling.
     */
    @Override
    public void a(ac webView, int progress) {
        progressBar.setProgress(progress);
    }
}

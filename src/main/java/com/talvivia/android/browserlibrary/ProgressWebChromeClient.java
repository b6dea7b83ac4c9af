package com.talvivia.android.browserlibrary;

import android.widget.ProgressBar;

import com.tencent.smtt.sdk.ac;
import com.tencent.smtt.sdk.v;

final class ProgressWebChromeClient extends v {
    final ProgressBar progressBar;

    ProgressWebChromeClient(ProgressBar progressBar) {
        super();
        this.progressBar = progressBar;
    }

    @Override
    public void a(ac webView, String s) {

    }

    @Override
    public void a(ac webView, int i) {
        // The int is passed straight to setProgress, which clamps it to the bar's 0 to max range.
        progressBar.setProgress(i);
    }
}

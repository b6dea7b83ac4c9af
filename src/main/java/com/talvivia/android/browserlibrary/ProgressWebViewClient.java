package com.talvivia.android.browserlibrary;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.a.a.b.u;
import com.tencent.smtt.a.a.b.v;
import com.tencent.smtt.sdk.ac;
import com.tencent.smtt.sdk.ai;

/**
 * Toggles the progressBar supplied by the caller, always after the superclass call has run.
 */
final class ProgressWebViewClient extends ai {
    final ProgressBar progressBar;

    ProgressWebViewClient(ProgressBar progressBar) {
        super();
        this.progressBar = progressBar;
    }

    @Override
    public boolean a(ac webView, String s) {
        return false;
    }

    @Override
    public v a(ac webView, u request) {
        return super.a(webView, request);
    }

    @Override
    public void a(ac webView, String s, Bitmap bitmap) {
        super.a(webView, s, bitmap);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void b(ac webView, String s) {
        super.b(webView, s);
        // INVISIBLE rather than GONE keeps the bar's layout space, so surrounding views do not
        // shift.
        progressBar.setVisibility(View.INVISIBLE);
    }
}

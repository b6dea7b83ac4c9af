package com.talvivia.android.browserlibrary;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.sdk.ah;

/**
 * Forwards every callback to the wrapped BrowserWebView, dropping the trailing View argument and
 * returning the target's result unchanged.
 */
class BaseCellLayout implements ah {

    final BrowserWebView target;

    BaseCellLayout(BrowserWebView browserWebView) {
        this.target = browserWebView;
    }

    public boolean a(MotionEvent motionEvent, View view) {
        return this.target.c(motionEvent);
    }

    public boolean a(int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8, boolean z, View view) {
        return this.target.a(i, i2, i3, i4, i5, i6, i7, i8, z);
    }

    public boolean b(MotionEvent motionEvent, View view) {
        return this.target.a(motionEvent);
    }

    public void a(View view) {
        this.target.k();
    }

    public void a(int i, int i2, boolean z, boolean z2, View view) {
        this.target.a(i, i2, z, z2);
    }

    public boolean c(MotionEvent motionEvent, View view) {
        return this.target.b(motionEvent);
    }

    public void a(int i, int i2, int i3, int i4, View view) {
        // Unlike the other callbacks, any exception from this one is discarded rather than passed
        // to the caller.
        try {
            this.target.a(i, i2, i3, i4);
        } catch (Exception e) {
        }
    }

}

/*
 * Forwards each WebViewCallbackClient callback to the matching super_ method of one
 * BrowserWebView. It passes the values through and returns that method's result, so the view's
 * base handling runs for touch, scroll and over-scroll. The View argument of every callback is not
 * used.
 */
package com.talvivia.android.browserlibrary;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.smtt.sdk.WebViewCallbackClient;

class BaseCellLayout implements WebViewCallbackClient {

    /**
     * The only view every callback is routed to; it is set once by the constructor.
     */
    final BrowserWebView target;

    BaseCellLayout(BrowserWebView browserWebView) {
        this.target = browserWebView;
    }

    public boolean onTouchEvent(MotionEvent motionEvent, View view) {
        return this.target.super_onTouchEvent(motionEvent);
    }

    public boolean overScrollBy(int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8, boolean z, View view) {
        return this.target.super_overScrollBy(i, i2, i3, i4, i5, i6, i7, i8, z);
    }

    public boolean dispatchTouchEvent(MotionEvent motionEvent, View view) {
        return this.target.super_dispatchTouchEvent(motionEvent);
    }

    public void computeScroll(View view) {
        this.target.super_computeScroll();
    }

    public void onOverScrolled(int i, int i2, boolean z, boolean z2, View view) {
        this.target.super_onOverScrolled(i, i2, z, z2);
    }

    public boolean onInterceptTouchEvent(MotionEvent motionEvent, View view) {
        return this.target.super_onInterceptTouchEvent(motionEvent);
    }

    public void onScrollChanged(int i, int i2, int i3, int i4, View view) {
        // An exception from the scroll-change handler is caught and dropped here, so it never
        // reaches the caller.
        try {
            this.target.super_onScrollChanged(i, i2, i3, i4);
        } catch (Exception e) {
        }
    }

}

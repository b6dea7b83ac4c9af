// Stand-in for the X5 SDK interface com.tencent.smtt.sdk.WebViewCallbackClient, which is not
// served. The stand-in WebView calls it from the touch and scroll calls of the android.webkit
// WebView inside; the client runs the default handling through WebView's super_ methods.
package com.tencent.smtt.sdk;

import android.view.MotionEvent;
import android.view.View;

public interface WebViewCallbackClient {

    boolean onTouchEvent(MotionEvent event, View view);

    boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                         int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                         boolean isTouchEvent, View view);

    boolean dispatchTouchEvent(MotionEvent event, View view);

    void computeScroll(View view);

    void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view);

    boolean onInterceptTouchEvent(MotionEvent event, View view);

    void onScrollChanged(int l, int t, int oldl, int oldt, View view);
}

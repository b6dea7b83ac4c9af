// Stand-in for the X5 SDK class com.tencent.smtt.sdk.WebChromeClient, which is not served. The
// stand-in WebView calls it from an android.webkit.WebChromeClient that it sets on the
// android.webkit WebView inside.
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}

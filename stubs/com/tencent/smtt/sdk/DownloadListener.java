// Stand-in for the X5 SDK interface com.tencent.smtt.sdk.DownloadListener, which is not served.
// The stand-in WebView hands it on to android.webkit as an android.webkit.DownloadListener.
package com.tencent.smtt.sdk;

public interface DownloadListener {

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                         long contentLength);
}

// Stand-in for the X5 SDK interface com.tencent.smtt.export.external.interfaces.WebResourceRequest,
// which is not served. The stand-in WebView makes it from android.webkit's WebResourceRequest.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {

    /**
     * Only the URL is offered; X5's interface, like android.webkit's, also gives method, headers
     * and frame flags.
     */
    Uri getUrl();
}

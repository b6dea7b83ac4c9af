// Stand-in for the X5 SDK class com.tencent.smtt.sdk.QbSdk, which is not served. The stand-in
// WebView hands on to android.webkit, which needs no X5 core, so there is nothing to load here.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public static void preInit(Context context) {
    }
}

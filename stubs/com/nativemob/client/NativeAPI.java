// Stand-in for the NativeMob ad SDK's com.nativemob.client.NativeAPI (not served): loads no ad and
// shows nothing.
package com.nativemob.client;

import android.app.Activity;

public class NativeAPI {

    private NativeAPI() {
    }

    /** No ad is loaded here, so there is never an interstitial to show. */
    public static void showInterstitialAdOnLaunch(Activity activity) {
    }
}

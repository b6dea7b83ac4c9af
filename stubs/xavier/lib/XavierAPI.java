// Stand-in for the Xavier ad SDK's xavier.lib.XavierAPI (not served): loads no ad and shows nothing.
package xavier.lib;

import android.app.Activity;

public class XavierAPI {

    private XavierAPI() {
    }

    /** No ad is loaded here, so there is never an interstitial to show. */
    public static void showInterstitial(Activity activity) {
    }
}

// Stand-in for an analytics library's session calls, under the obfuscated name the code uses
// (com.e.a.b_2); the library is not served. It records nothing, here or remotely.
package com.e.a;

import android.content.Context;

public class b_2 {

    private b_2() {
    }

    /** Called from an activity's onPause. */
    public static void a(Context context) {
    }

    /** Called from an activity's onResume. */
    public static void b(Context context) {
    }
}

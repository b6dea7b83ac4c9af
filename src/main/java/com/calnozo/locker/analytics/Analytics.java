/*
 * Records app events and activity lifecycle steps by writing them to the log under the tag
 * Analytics. The static helpers fetch the shared instance for the given context and call
 * trackEvent on it. A subclass overrides trackEvent and the lifecycle methods to change where
 * records go.
 */
package com.calnozo.locker.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Static entry point for the app's event records. Events go to the log only; nothing is sent over
 * the network. The shared instance is the AnalyticsTracker.
 */
public class Analytics {

    private static final String TAG = "Analytics";

    /**
     * Returns whatever AnalyticsTracker hands back for this context; logEvent and report both go
     * through it.
     */
    public static Analytics getInstance(Context context) {
        return AnalyticsTracker.getInstance(context);
    }

    public static void logEvent(Context context, String eventName) {
        getInstance(context).trackEvent(eventName);
    }

    // Records the package name that an update notice was shown for.
    public static void report(Context context, String packageName) {
        // The report: prefix keeps these records apart from plain events in the log.
        getInstance(context).trackEvent("report:" + packageName);
    }

    /**
     * Protected, so outside the package only a subclass can create an instance.
     */
    protected Analytics() {
    }

    public void trackEvent(String eventName) {
        Log.i(TAG, "event " + eventName);
    }

    public void onActivityStarted(Activity activity) {
        Log.i(TAG, "start " + activity.getClass().getSimpleName());
    }

    public void onActivityStopped(Activity activity) {
        Log.i(TAG, "stop " + activity.getClass().getSimpleName());
    }

    public void onActivityResumed(Activity activity) {
        Log.i(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public void onActivityPaused(Activity activity) {
        Log.i(TAG, "pause " + activity.getClass().getSimpleName());
    }

    /**
     * Opens a mail to the feedback address in Gmail. Errors (no Gmail, no activity) are ignored.
     */
    public void sendFeedback(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@mail.example"));
            intent.setPackage("com.google.android.gm");
            // NEW_TASK lets this start from a context that is not an activity, such as the
            // application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}

/*
 * Keeps one process-wide tracker, created lazily under instanceLock by getInstance. getInstance
 * returns that same object on every call, whatever context is passed later. trackEvent hands each
 * event name to the base Analytics implementation.
 */
package com.calnozo.locker.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTracker extends Analytics {

    private static final Object instanceLock = new Object();
    private static AnalyticsTracker instance = null;

    private Context appContext = null;

    public static AnalyticsTracker getInstance(Context context) {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new AnalyticsTracker(context);
            }

            return instance;
        }
    }

    private AnalyticsTracker(Context context) {
        // Only the application context is kept, so the singleton does not hold on to an Activity
        // that was passed in.
        appContext = context.getApplicationContext();
    }

    @Override
    public void trackEvent(String eventName) {
        super.trackEvent(eventName);
        boolean send = false;

        if (send) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("af_param_1", eventName);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}

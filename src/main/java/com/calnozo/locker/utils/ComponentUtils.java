/*
 * Reports which activity is in the foreground, and whether the app may read the usage events it
 * uses to find it. Both methods choose their path by API level and turn every failure into false
 * or null rather than throwing. getTopActivity does not check access itself; hasUsageAccess is the
 * separate check.
 */
package com.calnozo.locker.utils;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * Finds the activity in front, which app lock watches. From API 21 this needs usage access.
 */
public class ComponentUtils {

    /**
     * Always true below API 21, where the running tasks can be read without usage access. Any
     * failure counts as not granted.
     */
    public static boolean hasUsageAccess(Context context) {
        if (Build.VERSION.SDK_INT < 21) {
            return true;
        }
        try {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // Only MODE_ALLOWED passes, so MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all count
            // as not granted.
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                    context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * From API 21, the activity of the last move-to-foreground event in the past minute, read
     * from the usage events. Below, the top of the first running task. Null when nothing is
     * found or the lookup throws.
     */
    public static ComponentName getTopActivity(Context context, ActivityManager activityManager) {
        ComponentName top = null;
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                long now = System.currentTimeMillis();
                // The window is the last 60,000 ms, so an app brought forward earlier with no
                // later event gives null.
                UsageEvents events = usm.queryEvents(now - 60 * 1000, now);
                // One Event object is reused, and getNextEvent refills it on each step.
                UsageEvents.Event event = new UsageEvents.Event();
                while (events != null && events.hasNextEvent()) {
                    events.getNextEvent(event);
                    // Each match overwrites top, so the last foreground event read wins: A then B
                    // gives B.
                    if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                        String className = event.getClassName();
                        // ComponentName rejects a null class name, so an empty one is used in its
                        // place.
                        top = new ComponentName(event.getPackageName(), className == null ? "" : className);
                    }
                }
            } else {
                // Asks for at most one task, the most recent.
                List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
                if (tasks != null && !tasks.isEmpty()) {
                    top = tasks.get(0).topActivity;
                }
            }
        } catch (Exception ignored) {

        }
        // If the loop throws after a match, the value found so far is returned, not null.
        return top;
    }

}

/*
 * Reports memory use as a percentage from ActivityManager.MemoryInfo. It frees memory by killing
 * the background processes of other apps, reading the usage before and after. shouldClean only
 * reads the stored time of the last clean and compares it with the one-minute interval; nothing
 * here writes that time.
 */
package com.calnozo.locker.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.calnozo.locker.prefs.Preferences;

import java.util.List;

/**
 * Memory use of the device and the clean that frees it.
 */
public class MemoryStats {

    /**
     * A clean within this time of the last one, stored as KEY_LAST_CLEAN_TIME, is skipped.
     */
    private static final long CLEAN_INTERVAL = 60 * 1000L;

    /**
     * The used share of the memory in percent, 0 to 100. 0 when it cannot be read.
     */
    public static int getMemoryUsage(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        if (info.totalMem <= 0) {
            return 0;
        }
        // The difference is multiplied before it is divided, in long arithmetic, so the percent is
        // not truncated early: 4000 total and 1000 available give 3000 * 100 / 4000 = 75.
        return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }

    public static boolean shouldClean(Context context) {
        long lastClean = new Preferences(context).getLong("KEY_LAST_CLEAN_TIME", 0L);
        // A missing key reads as 0, so a device that never cleaned is always due. Exactly one
        // minute later is not yet due, because the test is strict.
        return System.currentTimeMillis() - lastClean > CLEAN_INTERVAL;
    }

    /**
     * Ends the background processes of every other app and returns the percentage points of
     * memory use this freed, never below 0.
     */
    public static int cleanMemory(Context context) {
        int before = getMemoryUsage(context);
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pkgList == null) {
                        continue;
                    }
                    for (String packageName : process.pkgList) {
                        // Every package of a process is tried except this app's own, so the
                        // locker's clean never stops the locker itself.
                        if (!context.getPackageName().equals(packageName)) {
                            manager.killBackgroundProcesses(packageName);
                        }
                    }
                }
            }
        }
        // Usage can rise between the two readings, and a negative difference is then reported as
        // 0.
        return Math.max(0, before - getMemoryUsage(context));
    }

}

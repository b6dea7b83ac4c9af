package com.calnozo.locker.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows toasts under one global throttle. Both internal paths share lastToastTime, so any toast
 * blocks all others for the next 3000 ms, and clearing enabled turns every one of them off.
 */
public class ToastUtils {
    public static boolean enabled = true;
    private static long lastToastTime = 0;

    public static void showToast(Context activity, CharSequence msg) {
        showToastInternal(activity, msg, 0);
    }

    public static void showToastResId(Context activity, int resId) {
        showToastResInternal(activity, resId, 0);
    }

    public static void showLongToast(Context activity, CharSequence msg) {
        showToastInternal(activity, msg, 1);
    }

    private static void showToastInternal(Context activity, CharSequence msg, int duration) {
        long time = System.currentTimeMillis();
        // The gap must be more than 3000 ms. After a toast at 10000, a call at 13000 is dropped
        // and one at 13001 is shown. Dropped calls leave lastToastTime unchanged.
        if (enabled && time - lastToastTime > 3000) {
            lastToastTime = time;
            Toast.makeText(activity, msg, duration).show();
        }
    }

    private static void showToastResInternal(Context activity, int resId, int duration) {
        long time = System.currentTimeMillis();
        if (enabled && time - lastToastTime > 3000) {
            lastToastTime = time;
            Toast.makeText(activity, resId, duration).show();
        }
    }
}

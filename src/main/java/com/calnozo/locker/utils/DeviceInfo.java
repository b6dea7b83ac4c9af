/*
 * Static helpers that read device and app state from the Android framework: external storage,
 * package version, network, locale language and installed packages. The storage, version, network
 * and package queries turn failures into fallback values (an empty string, null, -1 or false)
 * rather than throwing.
 */
package com.calnozo.locker.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.calnozo.locker.prefs.PreferenceStore;

import java.io.File;
import java.util.Locale;

public class DeviceInfo {

    /**
     * Returns "" when storage is not mounted or mkdirs throws; a false result from mkdirs, as when
     * the folder already exists, still returns the path, e.g. "/sdcard" gives
     * "/sdcard/DIYLocker/".
     */
    public static String getAppDirectory() {
        String absolutePath = "";
        if (isExternalStorageMounted()) {
            absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    AppConstants.appDirectory;
            try {
                new File(absolutePath + "/").mkdirs();
            } catch (Exception ignored) {
                absolutePath = "";
            }
        }
        return absolutePath;
    }

    /**
     * Null when context is null or the lookup throws; the ComponentName serves only to supply the
     * context's package name.
     */
    public static String getVersionName(Context context) {
        String name = null;
        if (context != null) {
            ComponentName comp = new ComponentName(context, context.getClass());
            try {
                name = context.getPackageManager().
                        getPackageInfo(comp.getPackageName(), 0).versionName;
            } catch (Exception ignored) {

            }
        }
        return name;
    }

    /**
     * The stored default is the running code, so with nothing stored the result is false, while
     * running 12 over stored 11 gives true. It reads the stored value but never writes it.
     */
    public static boolean isUpdateAvailable(Context context, PreferenceStore prefStore) {
        int thisCode = getVersionCode(context);
        int storedCode = prefStore.getInt("VERSION_CODE", thisCode);
        return thisCode > storedCode;
    }

    public static int getVersionCode(Context context) {
        // Stays -1 when context is null or the lookup throws.
        int code = -1;
        if (context != null) {
            ComponentName comp = new ComponentName(context, context.getClass());
            try {
                code = context.getPackageManager().
                        getPackageInfo(comp.getPackageName(), 0).versionCode;
            } catch (Exception ignored) {

            }
        }
        return code;
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean result = false;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                try {
                    // getActiveNetworkInfo is called twice; if the second call returns null, the
                    // resulting exception is caught and the result stays false.
                    if (connectivityManager.getActiveNetworkInfo() != null) {
                        if (connectivityManager.getActiveNetworkInfo().isAvailable()) {
                            result = true;
                        }
                    }
                } catch (Exception ignored) {

                }
            }
        }
        return result;
    }

    public static boolean isExternalStorageMounted() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    public static boolean isDefaultLocaleEnglish() {
        return "en".equalsIgnoreCase(Locale.getDefault().getLanguage());
    }

    /**
     * Reads the locale of the context's resource configuration, which can differ from the JVM
     * default that isDefaultLocaleEnglish checks.
     */
    public static boolean isLocaleEnglish(Context context) {
        return "en".equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage());
    }

    public static boolean isLocaleChinese(Context context) {
        return "zh".equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage());
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // Any exception from the lookup, not only a missing package, yields false.
        boolean result = true;
        try {
            context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_GIDS);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Densities above 2.0 become 2.1 rather than 2.0: 3.0 gives 2.1 while 2.0 and 1.5 pass
     * unchanged.
     */
    public static float clampScale(float density) {
        return (density > 2.0f) ? 2.1f : density;
    }

}

/*
 * Detects the ROM and checks overlay, call and keyguard state, so the locker can decide which
 * setup screens to offer. MIUI is detected through a system property read by reflection, and Meizu
 * through build fields. The open methods build intents for MIUI security-center screens or stock
 * settings and test each one with canResolve against the package manager. Where the MIUI screen is
 * absent they fall back to a stock one, and they launch through startSafely, which swallows
 * failures. Nothing is cached: each call reads the property or settings again.
 */
package com.calnozo.locker.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Device and ROM checks, and the system screens that grant what the locker needs there. MIUI is
 * told by its ro.miui.ui.version.name property, e.g. "V6".
 */
public class DeviceChecks {

    private static final String MIUI_PERMISSION_EDITOR = "miui.intent.action.APP_PERM_EDITOR";

    public static boolean isMiui() {
        // Any non-empty value counts, so a version such as "V8" is MIUI here while both version
        // checks below stay false.
        return !TextUtils.isEmpty(getMiuiVersion());
    }

    public static boolean isMiuiV6() {
        return "V6".equals(getMiuiVersion());
    }

    public static boolean isMiuiV7() {
        return "V7".equals(getMiuiVersion());
    }

    /**
     * Meizu devices, told by the manufacturer or a Flyme build.
     */
    public static boolean isMeizu() {
        // The manufacturer is compared ignoring case, so "Meizu" matches; DISPLAY is null-checked
        // before it is lowercased.
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER)
                || (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme"));
    }

    /**
     * From API 23 the locker window needs the draw-over-other-apps permission, granted in
     * system settings.
     */
    public static boolean needsSetup(Context context) {
        // Below API 23 this returns false without consulting settings.
        return Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context);
    }

    /**
     * Whether the app may show floating windows. From API 23 this is the draw-over permission;
     * on API 19 to 22 it is the app op that MIUI and Flyme switch off. Older devices always
     * allow it. A failed app-op lookup counts as allowed.
     */
    public static boolean hasFloatPermission(Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            return Settings.canDrawOverlays(context);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                // 24 is AppOpsManager.OP_SYSTEM_ALERT_WINDOW, which is not public.
                Method checkOp = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
                // Binder.getCallingUid gives the app's own uid when not inside a binder call. A
                // missing method or failed invoke falls through to the true below.
                int mode = (Integer) checkOp.invoke(appOps, 24, Binder.getCallingUid(), context.getPackageName());
                return mode == AppOpsManager.MODE_ALLOWED;
            } catch (Exception ignored) {

            }
        }
        // Reached below API 19, and whenever the app-op lookup threw.
        return true;
    }

    /**
     * True while a call rings or is off hook. Any failure counts as no call.
     */
    public static boolean isInCall(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony manager gives false, while CALL_STATE_RINGING or
            // CALL_STATE_OFFHOOK gives true.
            return tm != null && tm.getCallState() != TelephonyManager.CALL_STATE_IDLE;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A secure system keyguard cannot be dismissed by DismissActivity.
     */
    public static boolean isBlocked(Context context) {
        return FingerprintUtils.isKeyguardSecure(context);
    }

    /**
     * Only MIUI offers the system screen where its own lock screen can be turned off.
     */
    public static boolean supportsSkipScreenLock() {
        return isMiui();
    }

    public static void openSkipScreenLockSettings(Context context) {
        // This opens the stock security settings, not a MIUI-specific screen.
        startSafely(context, new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }

    public static boolean canOpenAutoStart(Context context) {
        // True only when this exact security-center activity resolves.
        return canResolve(context, new Intent().setClassName("com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity"));
    }

    /**
     * MIUI's permission editor is there and floating windows are still not allowed.
     */
    public static boolean canOpenPopupPermission(Context context) {
        // False whenever nothing handles the editor action, whatever the permission state.
        return canResolve(context, new Intent(MIUI_PERMISSION_EDITOR)) && !hasFloatPermission(context);
    }

    /**
     * MIUI's permission editor for the package, or the system app details screen where there is
     * no such editor.
     */
    public static void openPermissionSettings(Context context, String packageName) {
        Intent intent = new Intent(MIUI_PERMISSION_EDITOR);
        // The editor reads the target package from this extra.
        intent.putExtra("extra_pkgname", packageName);
        if (!canResolve(context, intent)) {
            // The fallback opens app details through a URI such as "package:com.example".
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + packageName));
        }
        startSafely(context, intent);
    }

    /**
     * The permission editor screen of MIUI V6 and V7, where floating windows are allowed.
     */
    public static void openPopupSettings(Context context) {
        Intent intent = new Intent(MIUI_PERMISSION_EDITOR);
        // Pinning the class means only that security-center activity can resolve. Otherwise
        // openPermissionSettings tries the bare action, then app details.
        intent.setClassName("com.miui.securitycenter",
                "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        intent.putExtra("extra_pkgname", context.getPackageName());
        if (canResolve(context, intent)) {
            startSafely(context, intent);
        } else {
            openPermissionSettings(context, context.getPackageName());
        }
    }

    /**
     * "" on other ROMs or when the property cannot be read.
     */
    private static String getMiuiVersion() {
        try {
            // SystemProperties is hidden API, so it is reached by reflection; the value is passed
            // through, and only null is replaced by "".
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) get.invoke(null, "ro.miui.ui.version.name");
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }

    private static boolean canResolve(Context context, Intent intent) {
        // Flags 0 means any matching activity counts, not only those in the default category.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * Started as a new task, so a non-activity context works too. A screen that is missing or
     * refuses the start is ignored.
     */
    private static void startSafely(Context context, Intent intent) {
        try {
            // The flag is added to the caller's intent object itself.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ignored) {

        }
    }

}

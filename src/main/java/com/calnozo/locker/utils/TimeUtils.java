/*
 * Gathers stateless helpers for the screens: network and account readiness for recovery, device id
 * and package version lookups, and calendar arithmetic that moves a time to another hour or year.
 * It also checks elapsed time against System.currentTimeMillis, formats durations, builds search
 * URLs and colors text. Every method is static and reads only its arguments, the context and the
 * clock, so the methods can be called in any order.
 */
package com.calnozo.locker.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.calnozo.locker.R;
import com.calnozo.locker.utils.returntimer.GoogleAccountHelper;

import java.net.URLEncoder;
import java.util.Calendar;

/**
 * Time, request and device helpers shared by the screens. Day and year arithmetic uses the
 * default time zone.
 */
public class TimeUtils {

    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    private static final long HOUR_MILLIS = 60 * 60 * 1000L;

    /**
     * The interval isExpired(long) checks against: one hour.
     */
    private static final long DEFAULT_INTERVAL = HOUR_MILLIS;

    public static boolean isNetworkAvailable(Context context) {
        return DeviceInfo.isNetworkAvailable(context);
    }

    /**
     * Recovery through the Google account needs an account on the device and a network to
     * confirm its credentials.
     */
    public static boolean isGoogleReady(Context context) {
        return GoogleAccountHelper.getAccount(context) != null && isNetworkAvailable(context);
    }

    /**
     * The telephony device id when it can be read, otherwise ANDROID_ID. Never null: "" when
     * neither is available.
     */
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // A throw from the device id lookup is swallowed and leaves id null, so the
                // ANDROID_ID fallback runs.
                id = tm.getDeviceId();
            }
        } catch (Exception ignored) {

        }
        // An empty device id counts as a missing one, so ANDROID_ID is tried in both cases.
        if (TextUtils.isEmpty(id)) {
            try {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ignored) {

            }
        }
        return id == null ? "" : id;
    }

    /**
     * Returns -1 when the package is not installed or the lookup throws.
     */
    public static int getVersionCode(Context context, String packageName) {
        int code = -1;
        try {
            code = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception ignored) {

        }
        return code;
    }

    /**
     * The locale's country, lowercased: "US" gives "us". Empty when the locale has no country.
     */
    public static String getCampaign(Context context) {
        return context.getResources().getConfiguration().locale.getCountry().toLowerCase();
    }

    /**
     * The same day as time at hour:minute:00.000. For example (t, 0, 0) is the start of t's day
     * and (t, 8, 0) is 8:00 on that day.
     */
    public static long getDayTime(long time, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // HOUR_OF_DAY takes the 24-hour clock, so hour 20 means eight in the evening; the date
        // part of time is kept.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static int getYear(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * time's month and day placed in the given year, at hour:minute. February 29 in a year
     * without it rolls over to March 1.
     */
    public static long getDayTimeInYear(long time, int year, int hour, int minute) {
        // withDay moves the date into the year first, and getDayTime then sets the clock time. For
        // example, March 5 of one year, moved to a later year at 9:30, gives March 5 of that year
        // at 9:30:00.
        return getDayTime(withDay(time, year), hour, minute);
    }

    /**
     * time moved to the given year, keeping its month, day and time of day.
     */
    public static long withDay(long time, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // set(year, month, day) leaves the hour, minute, second and millisecond from time as they
        // were, and the lenient Calendar rolls an invalid date forward.
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }

    /**
     * Whole days in a span of milliseconds, rounded toward zero: 1.5 days gives "1".
     */
    public static String formatDuration(double millis) {
        // The cast also truncates negative spans toward zero: -1.5 days gives "-1".
        return String.valueOf((long) (millis / DAY_MILLIS));
    }

    /**
     * The whole days in an elapsed span, with the unit, e.g. "12 days".
     */
    public static String formatElapsed(Context context, long millis) {
        // Integer division drops the partial day: 36 hours gives 1, which is passed to the format
        // string as its number.
        return context.getString(R.string.timer_elapsed_days, millis / DAY_MILLIS);
    }

    /**
     * True while less than delay has passed since unlockTime. An unlockTime of 0 (never stamped)
     * is long past, so it gives false.
     */
    public static boolean isWithinDelay(long unlockTime, long delay) {
        // Unlocked at 10:00 with a five-minute delay, a check at 10:03 sees 3 minutes and gives
        // true, while a check at exactly 10:05 gives false. An unlockTime in the future gives a
        // negative span, and so true.
        return System.currentTimeMillis() - unlockTime < delay;
    }

    /**
     * True once more than interval has passed since time. A time of 0 (never stored) counts as
     * expired.
     */
    public static boolean isExpired(long time, long interval) {
        // The test is strict, so exactly interval after time is not yet expired, and a time in the
        // future stays unexpired until interval after it.
        return System.currentTimeMillis() - time > interval;
    }

    public static boolean isExpired(long time) {
        return isExpired(time, DEFAULT_INTERVAL);
    }

    /**
     * A count of hours in milliseconds.
     */
    public static long toInterval(int hours) {
        // HOUR_MILLIS is a long, so the product is computed in long and does not overflow int: 24
        // hours gives 86,400,000.
        return hours * HOUR_MILLIS;
    }

    /**
     * The search template prefix with its %s filled by the UTF-8 URL-encoded keyword. A null keyword
     * counts as empty.
     */
    public static String buildSearchUrl(String prefix, String keyword) {
        String encoded = "";
        if (keyword != null) {
            try {
                // URLEncoder turns a space into "+" and reserved characters into %XX escapes, so
                // "a b&c" becomes "a+b%26c".
                encoded = URLEncoder.encode(keyword, "UTF-8");
            } catch (Exception ignored) {
                // If encoding fails, the keyword is used as it is, unencoded.
                encoded = keyword;
            }
        }
        // replace swaps every %s in the prefix, not just the first, and a prefix without %s comes
        // back unchanged.
        return prefix.replace("%s", encoded);
    }

    /**
     * The string resource as text drawn wholly in the color resource.
     */
    public static CharSequence getColoredText(Context context, int textRes, int colorRes) {
        SpannableString text = new SpannableString(context.getString(textRes));
        // The span covers the whole string, from 0 to its length, and EXCLUSIVE_EXCLUSIVE leaves
        // text inserted at either end uncolored.
        text.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), 0,
                text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

}

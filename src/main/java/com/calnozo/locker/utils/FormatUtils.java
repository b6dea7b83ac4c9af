/*
 * Number formatting and parsing helpers backed by DecimalFormat, each returning a fixed fallback
 * when a step throws.
 */
package com.calnozo.locker.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

public class FormatUtils {

    /**
     * Uses the default locale's symbols and half-even rounding, so formatInteger(2.5f) gives "2"
     * and 3.5f gives "4".
     */
    private static DecimalFormat integerFormat = new DecimalFormat("#0");
    private static DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    /**
     * Formats with English symbols without changing the default locale of the process. Example:
     * 1 of 3 gives "33%".
     */
    public static String formatPercent(long progress, long max) {
        double result = 1.0 * progress / (1.0 * max);
        String percent = "";
        try {
            percent = new DecimalFormat("#0%", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
                    .format(result);
        } catch (Exception ignored) {

        }
        return percent;
    }

    /**
     * Drops every non-digit before parsing, so "v1.2.3" becomes 123; a null string, no digits or a
     * value too large for int falls back to 10.
     */
    public static int parseDigits(String str) {
        int number = 10;
        try {
            String digits = Pattern.compile("[^0-9]").matcher(str).replaceAll("").trim();
            number = Integer.parseInt(digits);
        } catch (Exception ignored) {

        }
        return number;
    }

    /**
     * Divides by 640000 and rounds, so 1280000 gives "2M"; "100M" is returned only if formatting
     * throws.
     */
    public static String formatMegabytes(long megaBytes) {
        String formatted = "100M";
        try {
            double result = megaBytes / (1.0 * 640000);
            formatted = integerFormat.format(result) + "M";
        } catch (Exception ignored) {

        }
        return formatted;
    }

    public static String formatInteger(float number) {
        return integerFormat.format(number);
    }

    public static String formatTwoDecimals(float number) {
        return decimalFormat.format(number);
    }

}

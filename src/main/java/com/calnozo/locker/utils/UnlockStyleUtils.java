/*
 * Static lookups that turn an integer unlock style into yes/no checks and into explicit Intents
 * that name screens by class string. getStyleIntent tries getPasswordIntent and then
 * getPatternIntent. getVerifyIntent and getRequestCode give the edit screen and the code it is
 * started with. Every Intent is built by buildIntent. The pattern checks overlap, so the order of
 * the tests inside each getter decides which screen a style gets; no state is held.
 */
package com.calnozo.locker.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Maps unlock styles to their screens. Two tables meet here:
 * - The unlock style (UNLOCK_STYLE): 0 slide, 1 pattern, 2 number, 3 D picture, 4 P picture,
 *   5 L picture, 8 circle picture, 10 custom pattern (shown for 1 in PATTERN_OUT_APP mode),
 *   11 grid picture and 12 mix pattern. 6, 7 and 9 name the my name, my lover and puzzle
 *   pictures and are not stored as an unlock style.
 * - The password style (UNLOCK_PASSWORD_STYLE): 0 none, 1 digits, 2 pattern.
 * 0 means no password in both, so isNoneStyle serves both.
 * The screens are named by class name, so this class does not load them.
 */
public class UnlockStyleUtils {

    /**
     * Ends in a dot, so simple names and the "pattern." subpackages are appended directly; only
     * style 10's screen is named outside this prefix.
     */
    private static final String PASSWORD_PACKAGE = "com.calnozo.locker.activity.password.";

    public static boolean isNoneStyle(int style) {
        return style == 0;
    }

    /**
     * Password style 1: the digits typed on a number or picture keypad.
     */
    public static boolean isDigitStyle(int passwordStyle) {
        return passwordStyle == 1;
    }

    /**
     * Password style 2, the counterpart of isDigitStyle for the UNLOCK_PASSWORD_STYLE table.
     */
    public static boolean isPatternStyle(int passwordStyle) {
        return passwordStyle == 2;
    }

    /**
     * The checks below take an unlock style. Several of them match more styles than their own,
     * so callers that pick a lock cell test them in this order: isMixPatternStyle,
     * isPPictureStyle, isDlcPictureStyle, isNumberStyle, isStyleH, isGPictureStyle.
     */
    public static boolean isMixPatternStyle(int style) {
        return style == 12;
    }

    public static boolean isPPictureStyle(int style) {
        return style == 4;
    }

    /**
     * The D, L and circle picture styles.
     */
    public static boolean isDlcPictureStyle(int style) {
        // For example 8 gives true and 4 gives false, even though both are picture styles.
        return style == 3 || style == 5 || style == 8;
    }

    /**
     * The styles whose digits are typed on LockNumberPasswordActivity: the number style and the
     * D, L and circle pictures.
     */
    public static boolean isNumberStyle(int style) {
        // Style 5 passes through isDlcPictureStyle; style 4 and style 11 do not, so they never
        // reach the number keypad.
        return style == 2 || isDlcPictureStyle(style);
    }

    /**
     * Every style unlocked by a pattern: pattern, custom pattern, P picture and mix pattern.
     */
    public static boolean isStyleH(int style) {
        // Also true for 4 and 12, so any caller must test isPPictureStyle and isMixPatternStyle
        // before this one to tell them apart.
        return style == 1 || style == 10 || isPPictureStyle(style) || isMixPatternStyle(style);
    }

    public static boolean isGPictureStyle(int style) {
        return style == 11;
    }

    /**
     * The screen that sets or checks the digits of an unlock style, or null when the style has
     * no digits.
     */
    public static Intent getPasswordIntent(Context context, int style) {
        // Tested first, but the number styles and 11 never satisfy isStyleH, so the two getters
        // never both answer; styles 0, 1, 4, 10 and 12 return null here.
        if (isNumberStyle(style)) {
            return buildIntent(context, PASSWORD_PACKAGE + "LockNumberPasswordActivity");
        }
        if (isGPictureStyle(style)) {
            return buildIntent(context, PASSWORD_PACKAGE + "LockGPicturePasswordActivity");
        }
        return null;
    }

    /**
     * The screen that sets or checks the pattern of an unlock style, or null when the style has
     * no pattern.
     */
    public static Intent getPatternIntent(Context context, int style) {
        // These two must come before isStyleH; otherwise style 12 or 4 would match it and open
        // LockPatternPasswordActivity instead.
        if (isMixPatternStyle(style)) {
            return buildIntent(context, PASSWORD_PACKAGE + "LockMixPatternPasswordActivity");
        }
        if (isPPictureStyle(style)) {
            return buildIntent(context, PASSWORD_PACKAGE + "LockPPicturePasswordActivity");
        }
        if (isStyleH(style)) {
            return buildIntent(context, PASSWORD_PACKAGE + "LockPatternPasswordActivity");
        }
        return null;
    }

    /**
     * The password screen of an unlock style, for digits or a pattern. Null for a style without
     * a password.
     */
    public static Intent getStyleIntent(Context context, int style) {
        // Traced: style 3 gives LockNumberPasswordActivity here; style 10 gets null here and then
        // LockPatternPasswordActivity; style 0 gets null from both and is returned as null.
        Intent intent = getPasswordIntent(context, style);
        if (intent == null) {
            intent = getPatternIntent(context, style);
        }
        return intent;
    }

    /**
     * The screen that edits an unlock style; each one asks for the style's password before it
     * applies the style. Null for style 0 and for values that are not unlock styles.
     */
    public static Intent getVerifyIntent(Context context, int style) {
        String name;
        switch (style) {
            case 1:
                // The pattern editor sits in the "pattern." subpackage of the password package.
                name = PASSWORD_PACKAGE + "pattern.LockPatternActivity";
                break;
            case 2:
                name = PASSWORD_PACKAGE + "LockNumberStyleActivity";
                break;
            case 3:
                name = PASSWORD_PACKAGE + "LockDPictureStyleActivity";
                break;
            case 4:
                name = PASSWORD_PACKAGE + "LockPPictureStyleActivity";
                break;
            case 5:
                name = PASSWORD_PACKAGE + "LockLPictureStyleActivity";
                break;
            case 8:
                name = PASSWORD_PACKAGE + "LockCircleStyleActivity";
                break;
            case 10:
                // The only screen named with its full package instead of PASSWORD_PACKAGE.
                name = "com.calnozo.locker.custom.CustomImageActivity";
                break;
            case 11:
                name = PASSWORD_PACKAGE + "LockGPictureActivity";
                break;
            case 12:
                name = PASSWORD_PACKAGE + "pattern.mixpattern.LockMixPatternActivity";
                break;
            // Covers 0, the picture numbers 6, 7 and 9, and any other value; no Intent is built.
            default:
                return null;
        }
        return buildIntent(context, name);
    }

    /**
     * The request code getVerifyIntent's screen is started with. PasswordFragment refreshes the
     * lock on 17, 2 to 7, 10, 19 and 20: pattern (1) uses 17, and circle, grid and mix pattern use
     * 6, 19 and 20. Every other style uses its own number.
     */
    public static int getRequestCode(int style) {
        // Traced: 3 returns 3, 8 returns 6, 1 returns 17. The default also returns 0 or an unknown
        // value as it is, although getVerifyIntent gives no screen for those.
        switch (style) {
            case 1:
                return 17;
            case 8:
                return 6;
            case 11:
                return 19;
            case 12:
                return 20;
            default:
                return style;
        }
    }

    /**
     * setClassName with a Context names a component in this app's own package; the name is not
     * checked here, so a wrong class string only fails when the Intent is started.
     */
    private static Intent buildIntent(Context context, String className) {
        return new Intent().setClassName(context, className);
    }

}

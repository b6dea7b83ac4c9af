package com.calnozo.locker.utils;

import java.io.File;

/**
 * Shared constant tables. The arrays are final references only, so any caller can change their
 * elements and every other reader sees the change.
 */
public class AppConstants {

    /**
     * Four entries, the same count as styleIconIds, lockStyleNames, mainScreenStyleImages,
     * sectionTitleIds, styleIdSetsA and styleIdSetsB.
     */
    public static final String[] wallpaperCategoryNames = new String[] {"Christmas", "Queen", "Animals", "Fluorescent"};

    public static final int[] styleIconIds = new int[] {
            2130837985, 2130838006, 2130837948, 2130837986
    };

    public static final String[] lockStyleNames = new String[] {
            "Slide", "My Name", "My Lover", "Puzzle"
    };

    /**
     * Thirteen asset URLs. This is not the same length as the four-entry name tables, so one index
     * cannot address both.
     */
    public static final String[] lockStyleImages = new String[] {
            "file:///android_asset/lockstyle/slide_1.jpg",
            "file:///android_asset/lockstyle/pattern_1.jpg",
            "file:///android_asset/lockstyle/digit_1.jpg",
            "file:///android_asset/lockstyle/dpicture_1.jpg",
            "file:///android_asset/lockstyle/ppicture_1.jpg",
            "file:///android_asset/lockstyle/lpicture_1.jpg",
            "file:///android_asset/lockstyle/myname_1.jpg",
            "file:///android_asset/lockstyle/mylover_1.jpg",
            "file:///android_asset/lockstyle/cpicture_1.jpg",
            "file:///android_asset/lockstyle/puzzle_1.jpg",
            "file:///android_asset/lockstyle/cpattern_1.jpg",
            "file:///android_asset/lockstyle/gpicture_1.jpg",
            "file:///android_asset/lockstyle/mixpattern_1.jpg"
    };

    public static final String[] mainScreenStyleImages = new String[] {
            "file:///android_asset/mainscreenstyle/slide_2.jpg",
            "file:///android_asset/mainscreenstyle/myname_2.jpg",
            "file:///android_asset/mainscreenstyle/mylover_2.jpg",
            "file:///android_asset/mainscreenstyle/puzzle_2.jpg"
    };

    public static final int[] sectionTitleIds = new int[] {
            2131493231, 2131493213, 2131493251, 2131493249
    };

    /**
     * Twenty-three entries, the same length as wallpaperIconIds and mainScreenIconIds.
     */
    public static final int[] lockStyleIconIds = new int[] {
            2130837791, 2130837782, 2130837799, 2130837796, 2130837795, 2130837802, 2130837788,
            2130837781, 2130837800, 2130837794, 2130837793, 2130837785, 2130837789, 2130837798,
            2130837792, 2130837780, 2130837787, 2130837801, 2130837790, 2130837783, 2130837784,
            2130837786, 2130837797
    };

    /**
     * Each themeImageIds array holds nine entries.
     */
    public static final int[] themeImageIds1 = new int[] {
            2130837967, 2130837968, 2130837969, 2130837970, 2130837971, 2130837972, 2130837973,
            2130837974, 2130837975
    };

    public static final int[] themeImageIds2 = new int[] {
            2130837976, 2130837977, 2130837978, 2130837979, 2130837980, 2130837981, 2130837982,
            2130837983, 2130837984
    };

    public static final int[] themeImageIds3 = new int[] {
            2130837949, 2130837950, 2130837951, 2130837952, 2130837953, 2130837954, 2130837955,
            2130837956, 2130837957
    };

    public static final int[] themeImageIds4 = new int[] {
            2130837958, 2130837959, 2130837960, 2130837961, 2130837962, 2130837963, 2130837964,
            2130837965, 2130837966
    };

    public static final int[] themeImageIds5 = new int[] {
            2130837987, 2130837988, 2130837989, 2130837990, 2130837991, 2130837992, 2130837993,
            2130837994, 2130837995
    };

    public static final int[] themeImageIds6 = new int[] {
            2130837996, 2130837997, 2130837998, 2130837999, 2130838000, 2130838001, 2130838002,
            2130838003, 2130838004
    };

    public static final int[] themeImageIds7 = new int[] {
            2130838007, 2130838008, 2130838009, 2130838010, 2130838011, 2130838012, 2130838013,
            2130838014, 2130838015
    };

    public static final int[] themeImageIds8 = new int[] {
            2130838016, 2130838017, 2130838018, 2130838019, 2130838020, 2130838021, 2130838022,
            2130838023, 2130838024
    };

    /**
     * These hold references to the themeImageIds arrays, not copies. Changing an element through
     * either table changes the other.
     */
    public static final int[][] styleIdSetsA = new int[][] {
            themeImageIds2, themeImageIds7, themeImageIds3, themeImageIds5
    };

    public static final int[][] styleIdSetsB = new int[][] {
            themeImageIds1, themeImageIds8, themeImageIds4, themeImageIds6
    };

    public static final int[] wallpaperIconIds = new int[] {
            2130837814, 2130837805, 2130837822, 2130837819, 2130837818, 2130837825, 2130837811,
            2130837804, 2130837823, 2130837817, 2130837816, 2130837808, 2130837812, 2130837821,
            2130837815, 2130837803, 2130837810, 2130837824, 2130837813, 2130837806, 2130837807,
            2130837809, 2130837820
    };

    public static final int[] mainScreenIconIds = new int[] {
            2130837837, 2130837828, 2130837845, 2130837842, 2130837841, 2130837848, 2130837834,
            2130837827, 2130837846, 2130837840, 2130837839, 2130837831, 2130837835, 2130837844,
            2130837838, 2130837826, 2130837833, 2130837847, 2130837836, 2130837829, 2130837830,
            2130837832, 2130837843
    };

    /**
     * Ten icons but only seven entries in categoryNames.
     */
    public static final int[] categoryIconIds = new int[] {
            2130837776, 2130837769, 2130837775, 2130837774, 2130837778, 2130837771, 2130837772,
            2130837777, 2130837773, 2130837770
    };

    /**
     * Seven entries, against ten in categoryIconIds.
     */
    public static final String[] categoryNames = new String[] {
            "VIP", "Love", "Animal", "Flower", "Landscape", "Festival", "Other"
    };

    /**
     * Starts and ends with a separator, e.g. "/DIYLocker/". DeviceInfo appends it directly to the
     * storage root, so the leading separator is required.
     */
    public static final String appDirectory = File.separator + "DIYLocker" + File.separator;

    /**
     * Not final; any code can change it at run time.
     */
    public static boolean initialized = false;

    public static final int[] settingIds = new int[] {
            2130903264,
            2130903265
    };

    /**
     * Not final; any code can reassign it at run time.
     */
    public static String calculatorPackage = "com.android.calculator2";

    /**
     * Fifteen entries, while each font file table has ten.
     */
    public static final int[] fontNameIds = new int[] {
        2131624206, 2131624207, 2131624213,
        2131624214, 2131624215, 2131624216,
        2131624217, 2131624218, 2131624219, 2131624220,
            2131624208, 2131624209, 2131624210,
        2131624211, 2131624212
    };
    public static final int[] emptyIntArray = new int[] {};

    /**
     * Same ten entries as fontFilesAlt in a different order: font3 first and the empty entry last.
     * The same index names different files in the two arrays.
     */
    public static final String[] fontFiles = new String[]{
            "font3.otf",
            "font1.otf",
            "font2.otf",
            "font4.otf",
            "font5.otf",
            "font6.otf",
            "font7.otf",
            "font8.otf",
            "font9.otf",
            ""
    };
    public static final String[] fontFilesAlt = new String[]{
            "",
            "font1.otf",
            "font2.otf",
            "font3.otf",
            "font4.otf",
            "font5.otf",
            "font6.otf",
            "font7.otf",
            "font8.otf",
            "font9.otf"
    };
}

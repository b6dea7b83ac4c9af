/*
 * Static lookup tables for the locker's styles, themes, wallpapers, categories and fonts, held as
 * arrays of display names, asset URIs and Android resource ids. Several tables line up by
 * position, so entries that belong together sit at the same index in different arrays, as with the
 * Christmas, Queen, Animals and Fluorescent entries of wallpaperCategoryNames, styleIconIds and
 * sectionTitleIds. The arrays are public static final, which fixes only the references: any class
 * can still write their elements, and such writes are seen process-wide. Two fields, initialized
 * and calculatorPackage, are not final at all.
 */
package com.calnozo.locker.utils;

import java.io.File;
import com.calnozo.locker.R;

public class AppConstants {

    /**
     * Four category names; indexes 0 to 3 match the Christmas, Queen, Animals and Fluorescent
     * entries of styleIconIds, sectionTitleIds, styleIdSetsA and styleIdSetsB, whose resource
     * names carry the same words in the same order.
     */
    public static final String[] wallpaperCategoryNames = new String[] {"Christmas", "Queen", "Animals", "Fluorescent"};

    public static final int[] styleIconIds = new int[] {
            R.drawable.style_icon_christmas, R.drawable.style_icon_queen, R.drawable.style_icon_animals, R.drawable.style_icon_fluorescent
    };

    /**
     * Four names, while lockStyleImages has 13 entries and lockStyleIconIds 23, so an index taken
     * from those larger arrays can run past the end of this one.
     */
    public static final String[] lockStyleNames = new String[] {
            "Slide", "My Name", "My Lover", "Puzzle"
    };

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

    /**
     * Four previews whose file names follow the slide, myname, mylover, puzzle order of
     * lockStyleNames, so the two arrays line up by index.
     */
    public static final String[] mainScreenStyleImages = new String[] {
            "file:///android_asset/mainscreenstyle/slide_2.jpg",
            "file:///android_asset/mainscreenstyle/myname_2.jpg",
            "file:///android_asset/mainscreenstyle/mylover_2.jpg",
            "file:///android_asset/mainscreenstyle/puzzle_2.jpg"
    };

    public static final int[] sectionTitleIds = new int[] {
            R.style.TextAppearance_SectionTitle_Christmas, R.style.TextAppearance_SectionTitle_Queen, R.style.TextAppearance_SectionTitle_Animals, R.style.TextAppearance_SectionTitle_Fluorescent
    };

    /**
     * 23 ids, the same count as wallpaperIconIds and mainScreenIconIds, each numbered 1 to 23 in
     * order.
     */
    public static final int[] lockStyleIconIds = new int[] {
            R.drawable.lock_style_icon_1, R.drawable.lock_style_icon_2, R.drawable.lock_style_icon_3, R.drawable.lock_style_icon_4, R.drawable.lock_style_icon_5, R.drawable.lock_style_icon_6, R.drawable.lock_style_icon_7,
            R.drawable.lock_style_icon_8, R.drawable.lock_style_icon_9, R.drawable.lock_style_icon_10, R.drawable.lock_style_icon_11, R.drawable.lock_style_icon_12, R.drawable.lock_style_icon_13, R.drawable.lock_style_icon_14,
            R.drawable.lock_style_icon_15, R.drawable.lock_style_icon_16, R.drawable.lock_style_icon_17, R.drawable.lock_style_icon_18, R.drawable.lock_style_icon_19, R.drawable.lock_style_icon_20, R.drawable.lock_style_icon_21,
            R.drawable.lock_style_icon_22, R.drawable.lock_style_icon_23
    };

    /**
     * Each themeImageIds array holds nine drawables numbered 1 to 9, but the arrays are not
     * numbered in category order: 3 and 4 are the animals sets and 7 and 8 the queen sets, so the
     * digit in a field name does not give its category position.
     */
    public static final int[] themeImageIds1 = new int[] {
            R.drawable.pattern_christmas_pressed_1, R.drawable.pattern_christmas_pressed_2, R.drawable.pattern_christmas_pressed_3, R.drawable.pattern_christmas_pressed_4, R.drawable.pattern_christmas_pressed_5, R.drawable.pattern_christmas_pressed_6, R.drawable.pattern_christmas_pressed_7,
            R.drawable.pattern_christmas_pressed_8, R.drawable.pattern_christmas_pressed_9
    };

    public static final int[] themeImageIds2 = new int[] {
            R.drawable.pattern_christmas_normal_1, R.drawable.pattern_christmas_normal_2, R.drawable.pattern_christmas_normal_3, R.drawable.pattern_christmas_normal_4, R.drawable.pattern_christmas_normal_5, R.drawable.pattern_christmas_normal_6, R.drawable.pattern_christmas_normal_7,
            R.drawable.pattern_christmas_normal_8, R.drawable.pattern_christmas_normal_9
    };

    public static final int[] themeImageIds3 = new int[] {
            R.drawable.pattern_animals_normal_1, R.drawable.pattern_animals_normal_2, R.drawable.pattern_animals_normal_3, R.drawable.pattern_animals_normal_4, R.drawable.pattern_animals_normal_5, R.drawable.pattern_animals_normal_6, R.drawable.pattern_animals_normal_7,
            R.drawable.pattern_animals_normal_8, R.drawable.pattern_animals_normal_9
    };

    public static final int[] themeImageIds4 = new int[] {
            R.drawable.pattern_animals_pressed_1, R.drawable.pattern_animals_pressed_2, R.drawable.pattern_animals_pressed_3, R.drawable.pattern_animals_pressed_4, R.drawable.pattern_animals_pressed_5, R.drawable.pattern_animals_pressed_6, R.drawable.pattern_animals_pressed_7,
            R.drawable.pattern_animals_pressed_8, R.drawable.pattern_animals_pressed_9
    };

    public static final int[] themeImageIds5 = new int[] {
            R.drawable.pattern_fluorescent_normal_1, R.drawable.pattern_fluorescent_normal_2, R.drawable.pattern_fluorescent_normal_3, R.drawable.pattern_fluorescent_normal_4, R.drawable.pattern_fluorescent_normal_5, R.drawable.pattern_fluorescent_normal_6, R.drawable.pattern_fluorescent_normal_7,
            R.drawable.pattern_fluorescent_normal_8, R.drawable.pattern_fluorescent_normal_9
    };

    public static final int[] themeImageIds6 = new int[] {
            R.drawable.pattern_fluorescent_pressed_1, R.drawable.pattern_fluorescent_pressed_2, R.drawable.pattern_fluorescent_pressed_3, R.drawable.pattern_fluorescent_pressed_4, R.drawable.pattern_fluorescent_pressed_5, R.drawable.pattern_fluorescent_pressed_6, R.drawable.pattern_fluorescent_pressed_7,
            R.drawable.pattern_fluorescent_pressed_8, R.drawable.pattern_fluorescent_pressed_9
    };

    public static final int[] themeImageIds7 = new int[] {
            R.drawable.pattern_queen_normal_1, R.drawable.pattern_queen_normal_2, R.drawable.pattern_queen_normal_3, R.drawable.pattern_queen_normal_4, R.drawable.pattern_queen_normal_5, R.drawable.pattern_queen_normal_6, R.drawable.pattern_queen_normal_7,
            R.drawable.pattern_queen_normal_8, R.drawable.pattern_queen_normal_9
    };

    public static final int[] themeImageIds8 = new int[] {
            R.drawable.pattern_queen_pressed_1, R.drawable.pattern_queen_pressed_2, R.drawable.pattern_queen_pressed_3, R.drawable.pattern_queen_pressed_4, R.drawable.pattern_queen_pressed_5, R.drawable.pattern_queen_pressed_6, R.drawable.pattern_queen_pressed_7,
            R.drawable.pattern_queen_pressed_8, R.drawable.pattern_queen_pressed_9
    };

    /**
     * Groups the four sets whose drawable names say normal, by category: 0 Christmas
     * (themeImageIds2), 1 Queen (themeImageIds7), 2 Animals (themeImageIds3), 3 Fluorescent
     * (themeImageIds5). Each inner array has nine entries, so styleIdSetsA[1][8] is the ninth
     * queen normal drawable.
     */
    public static final int[][] styleIdSetsA = new int[][] {
            themeImageIds2, themeImageIds7, themeImageIds3, themeImageIds5
    };

    /**
     * The pressed sets, with the same category at the same outer index: styleIdSetsB[0] is
     * themeImageIds1, the Christmas pressed set paired with styleIdSetsA[0]. The inner arrays are
     * the themeImageIds objects themselves, so writing an element through either name changes
     * both.
     */
    public static final int[][] styleIdSetsB = new int[][] {
            themeImageIds1, themeImageIds8, themeImageIds4, themeImageIds6
    };

    public static final int[] wallpaperIconIds = new int[] {
            R.drawable.wallpaper_icon_1, R.drawable.wallpaper_icon_2, R.drawable.wallpaper_icon_3, R.drawable.wallpaper_icon_4, R.drawable.wallpaper_icon_5, R.drawable.wallpaper_icon_6, R.drawable.wallpaper_icon_7,
            R.drawable.wallpaper_icon_8, R.drawable.wallpaper_icon_9, R.drawable.wallpaper_icon_10, R.drawable.wallpaper_icon_11, R.drawable.wallpaper_icon_12, R.drawable.wallpaper_icon_13, R.drawable.wallpaper_icon_14,
            R.drawable.wallpaper_icon_15, R.drawable.wallpaper_icon_16, R.drawable.wallpaper_icon_17, R.drawable.wallpaper_icon_18, R.drawable.wallpaper_icon_19, R.drawable.wallpaper_icon_20, R.drawable.wallpaper_icon_21,
            R.drawable.wallpaper_icon_22, R.drawable.wallpaper_icon_23
    };

    public static final int[] mainScreenIconIds = new int[] {
            R.drawable.main_screen_icon_1, R.drawable.main_screen_icon_2, R.drawable.main_screen_icon_3, R.drawable.main_screen_icon_4, R.drawable.main_screen_icon_5, R.drawable.main_screen_icon_6, R.drawable.main_screen_icon_7,
            R.drawable.main_screen_icon_8, R.drawable.main_screen_icon_9, R.drawable.main_screen_icon_10, R.drawable.main_screen_icon_11, R.drawable.main_screen_icon_12, R.drawable.main_screen_icon_13, R.drawable.main_screen_icon_14,
            R.drawable.main_screen_icon_15, R.drawable.main_screen_icon_16, R.drawable.main_screen_icon_17, R.drawable.main_screen_icon_18, R.drawable.main_screen_icon_19, R.drawable.main_screen_icon_20, R.drawable.main_screen_icon_21,
            R.drawable.main_screen_icon_22, R.drawable.main_screen_icon_23
    };

    /**
     * Ten icon ids against seven names in categoryNames, so the last three icons have no name at
     * the same index.
     */
    public static final int[] categoryIconIds = new int[] {
            R.drawable.category_icon_1, R.drawable.category_icon_2, R.drawable.category_icon_3, R.drawable.category_icon_4, R.drawable.category_icon_5, R.drawable.category_icon_6, R.drawable.category_icon_7,
            R.drawable.category_icon_8, R.drawable.category_icon_9, R.drawable.category_icon_10
    };

    public static final String[] categoryNames = new String[] {
            "VIP", "Love", "Animal", "Flower", "Landscape", "Festival", "Other"
    };

    /**
     * A separator on both sides gives "/DIYLocker/" on Android; DeviceInfo.getAppDirectory appends
     * it to the external storage path, so the leading separator makes the join and the trailing
     * one lets a file name be appended directly.
     */
    public static final String appDirectory = File.separator + "DIYLocker" + File.separator;

    /**
     * Not final, so any class can change it; as a static field it starts false again in each new
     * process.
     */
    public static boolean initialized = false;

    /**
     * Index 0 is the horizontal lock screen layout and index 1 the vertical one.
     */
    public static final int[] settingIds = new int[] {
            R.layout.lockscreen_horizontal,
            R.layout.lockscreen_vertical
    };

    public static String calculatorPackage = "com.android.calculator2";

    /**
     * Despite the name, fifteen R.color ids, font_color_0 to font_color_14 in order, so an index
     * from 0 to 14 selects one color resource.
     */
    public static final int[] fontNameIds = new int[] {
        R.color.font_color_0, R.color.font_color_1, R.color.font_color_2,
        R.color.font_color_3, R.color.font_color_4, R.color.font_color_5,
        R.color.font_color_6, R.color.font_color_7, R.color.font_color_8, R.color.font_color_9,
            R.color.font_color_10, R.color.font_color_11, R.color.font_color_12,
        R.color.font_color_13, R.color.font_color_14
    };
    /**
     * Zero-length, so it has no elements any caller could change and one instance can be shared.
     */
    public static final int[] emptyIntArray = new int[] {};

    /**
     * Ten names with font3.otf first, then font1.otf and font2.otf, font4.otf to font9.otf, and an
     * empty string at index 9; the same index names different entries here and in fontFilesAlt,
     * e.g. index 0 is font3.otf here but the empty string there.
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
    /**
     * An empty string at index 0, then for n from 1 to 9 index n holds fontn.otf.
     */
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

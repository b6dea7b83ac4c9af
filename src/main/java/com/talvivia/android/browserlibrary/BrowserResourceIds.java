/*
 * Holds fixed int identifiers that are used as Android colour resource ids, passed for example to
 * getResources().getColor by SoloBrowserActivity. Most are compile-time constants. Three
 * primary-colour entries are blank finals set in the static initializer, so other classes read
 * them at run time instead of having the value copied in when they are compiled.
 */
package com.talvivia.android.browserlibrary;

public final class BrowserResourceIds {

    /**
     * Colour ids named after the appcompat abc_ set, paired as dark and light variants; each value
     * has to match an id in the resources built into the app, or getColor throws
     * Resources.NotFoundException or returns a different colour.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131624245;
    public static final int abc_background_cache_hint_selector_material_light = 2131624246;
    public static final int abc_input_method_navigation_guard = 2131623937;
    public static final int abc_primary_text_disable_only_material_dark = 2131624247;
    public static final int abc_primary_text_disable_only_material_light = 2131624248;
    public static final int abc_primary_text_material_dark = 2131624249;
    public static final int abc_primary_text_material_light = 2131624250;
    public static final int abc_search_url_text = 2131624251;
    public static final int abc_search_url_text_normal = 2131623938;
    public static final int abc_search_url_text_pressed = 2131623939;
    public static final int abc_search_url_text_selected = 2131623940;
    public static final int abc_secondary_text_material_dark = 2131624252;
    public static final int abc_secondary_text_material_light = 2131624253;
    /**
     * Material theme colour ids, again paired by dark and light variant.
     */
    public static final int accent_material_dark = 2131623944;
    public static final int accent_material_light = 2131623945;
    public static final int background_floating_material_dark = 2131623949;
    public static final int background_floating_material_light = 2131623950;
    public static final int background_material_dark = 2131623951;
    public static final int background_material_light = 2131623952;
    public static final int bright_foreground_disabled_material_dark = 2131623960;
    public static final int bright_foreground_disabled_material_light = 2131623961;
    public static final int bright_foreground_inverse_material_dark = 2131623962;
    public static final int bright_foreground_inverse_material_light = 2131623963;
    public static final int bright_foreground_material_dark = 2131623964;
    public static final int bright_foreground_material_light = 2131623965;
    public static final int button_material_dark = 2131623979;
    public static final int button_material_light = 2131623980;
    public static final int dim_foreground_disabled_material_dark = 2131624019;
    public static final int dim_foreground_disabled_material_light = 2131624020;
    public static final int dim_foreground_material_dark = 2131624021;
    public static final int dim_foreground_material_light = 2131624022;
    public static final int highlighted_text_material_dark = 2131624067;
    public static final int highlighted_text_material_light = 2131624068;
    public static final int hint_foreground_material_dark = 2131624069;
    public static final int hint_foreground_material_light = 2131624070;
    public static final int material_blue_grey_800 = 2131624095;
    public static final int material_blue_grey_900 = 2131624096;
    public static final int material_blue_grey_950 = 2131624097;
    public static final int material_deep_teal_200 = 2131624098;
    public static final int material_deep_teal_500 = 2131624099;
    /**
     * This library's own colour ids, under the nbt_libs_browser prefix; SoloBrowserActivity reads
     * the primary, primaryDark and primary_dark entries for its toolbar and status bar.
     */
    public static final int nbt_libs_browser_col_accent = 2131624108;
    public static final int nbt_libs_browser_col_color_accent = 2131624109;
    /**
     * A blank final is not a constant expression, so it cannot serve as a switch case label; it
     * must be assigned exactly once, in the static block below.
     */
    public static final int nbt_libs_browser_col_color_primary;
    /**
     * This is distinct from nbt_libs_browser_col_color_primary_dark on the next line despite the
     * similar name: default mode colours the status bar with this one, while the blank, load and
     * search-box modes use the other.
     */
    public static final int nbt_libs_browser_col_color_primaryDark;
    public static final int nbt_libs_browser_col_color_primary_dark;
    public static final int nbt_libs_browser_col_item_click_color = 2131624113;
    public static final int nbt_libs_browser_col_pb_color = 2131624114;
    public static final int nbt_libs_browser_col_search_bar_hint = 2131624115;
    public static final int nbt_libs_browser_col_search_box_bg = 2131624116;
    public static final int nbt_libs_browser_col_search_box_dark = 2131624117;
    public static final int nbt_libs_browser_col_search_box_dark_bg = 2131624118;
    public static final int nbt_libs_browser_col_search_box_line = 2131624119;
    public static final int nbt_libs_browser_col_search_box_select = 2131624120;
    public static final int nbt_libs_browser_col_search_box_text = 2131624121;
    public static final int nbt_libs_browser_col_search_box_text_hint = 2131624122;
    public static final int nbt_libs_browser_col_search_text_color = 2131624123;
    public static final int nbt_libs_browser_col_suggest_word_clicked = 2131624124;
    public static final int nbt_libs_browser_col_white_color = 2131624125;
    public static final int nbt_libs_browser_common_divider_normal_color = 2131624126;
    public static final int nbt_libs_browser_common_gray_normal = 2131624127;
    public static final int nbt_libs_browser_common_gray_normal_color = 2131624128;
    public static final int nbt_libs_browser_common_gray_pressed = 2131624129;
    public static final int nbt_libs_browser_common_gray_pressed_color = 2131624130;
    /**
     * More material colour ids for primary, text, ripple and secondary text, in dark and light
     * pairs.
     */
    public static final int primary_dark_material_dark = 2131624151;
    public static final int primary_dark_material_light = 2131624152;
    public static final int primary_material_dark = 2131624153;
    public static final int primary_material_light = 2131624154;
    public static final int primary_text_default_material_dark = 2131624155;
    public static final int primary_text_default_material_light = 2131624156;
    public static final int primary_text_disabled_material_dark = 2131624157;
    public static final int primary_text_disabled_material_light = 2131624158;
    public static final int ripple_material_dark = 2131624166;
    public static final int ripple_material_light = 2131624167;
    public static final int secondary_text_default_material_dark = 2131624170;
    public static final int secondary_text_default_material_light = 2131624171;
    public static final int secondary_text_disabled_material_dark = 2131624172;
    public static final int secondary_text_disabled_material_light = 2131624173;
    /**
     * Switch thumb colour ids; as elsewhere, each dark entry has a light twin.
     */
    public static final int switch_thumb_disabled_material_dark = 2131624200;
    public static final int switch_thumb_disabled_material_light = 2131624201;
    public static final int switch_thumb_material_dark = 2131624259;
    public static final int switch_thumb_material_light = 2131624260;
    public static final int switch_thumb_normal_material_dark = 2131624202;
    public static final int switch_thumb_normal_material_light = 2131624203;

    static {
        // Runs once when the class is initialized, before any other code can read these three
        // fields.
        nbt_libs_browser_col_color_primary = 2131624110;
        nbt_libs_browser_col_color_primaryDark = 2131624111;
        nbt_libs_browser_col_color_primary_dark = 2131624112;
    }

}

/*
 * Holds string resource ids as public static int fields. Each is a blank final that the static
 * block fills from the same-named R.string field the first time the class is used. Because the
 * values are assigned at run time, they are not compile-time constants: readers fetch them rather
 * than inlining them, and they cannot serve as switch case labels.
 */
package com.talvivia.android.browserlibrary;

/**
 * R.java id container
 */
public final class StringIds {
    public static final int abc_action_bar_home_description;
    public static final int abc_action_bar_home_description_format;
    public static final int abc_action_bar_home_subtitle_description_format;
    public static final int abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description;
    public static final int abc_action_mode_done;
    public static final int abc_activity_chooser_view_see_all;
    public static final int abc_activitychooserview_choose_application;
    public static final int abc_search_hint;
    public static final int abc_searchview_description_clear;
    public static final int abc_searchview_description_query;
    public static final int abc_searchview_description_search;
    public static final int abc_searchview_description_submit;
    public static final int abc_searchview_description_voice;
    public static final int abc_shareactionprovider_share_with;
    public static final int abc_shareactionprovider_share_with_application;
    public static final int abc_toolbar_collapse_description;
    public static final int app_name;
    /**
     * Four ids for web search: a base string and a suggestion base URL for each of the baidu and
     * google engines, as the field names state.
     */
    public static final int nbt_libs_browser_search_baidu_base;
    public static final int nbt_libs_browser_search_google_base;
    public static final int nbt_libs_browser_search_suggest_word_baidu_base_url;
    public static final int nbt_libs_browser_search_suggest_word_google_base_url;
    public static final int nbt_libs_browser_str_copy_url;
    public static final int nbt_libs_browser_str_dialog_title_share;
    public static final int nbt_libs_browser_str_message_link_copied;
    public static final int nbt_libs_browser_str_open_in_browser;
    public static final int nbt_libs_browser_str_refresh;
    public static final int nbt_libs_browser_str_search_browser_hint;
    public static final int nbt_libs_browser_str_setting_about_share;


    static {
        // Each of the twenty-nine fields is assigned here exactly once; a new declaration with no
        // assignment, or with a second one, does not compile.
        abc_action_bar_home_description = R.string.abc_action_bar_home_description;
        abc_action_bar_home_description_format = R.string.abc_action_bar_home_description_format;
        abc_action_bar_home_subtitle_description_format = R.string.abc_action_bar_home_subtitle_description_format;
        abc_action_bar_up_description = R.string.abc_action_bar_up_description;
        abc_action_menu_overflow_description = R.string.abc_action_menu_overflow_description;
        abc_action_mode_done = R.string.abc_action_mode_done;
        abc_activity_chooser_view_see_all = R.string.abc_activity_chooser_view_see_all;
        abc_activitychooserview_choose_application = R.string.abc_activitychooserview_choose_application;
        abc_search_hint = R.string.abc_search_hint;
        abc_searchview_description_clear = R.string.abc_searchview_description_clear;
        abc_searchview_description_query = R.string.abc_searchview_description_query;
        abc_searchview_description_search = R.string.abc_searchview_description_search;
        abc_searchview_description_submit = R.string.abc_searchview_description_submit;
        abc_searchview_description_voice = R.string.abc_searchview_description_voice;
        abc_shareactionprovider_share_with = R.string.abc_shareactionprovider_share_with;
        abc_shareactionprovider_share_with_application = R.string.abc_shareactionprovider_share_with_application;
        abc_toolbar_collapse_description = R.string.abc_toolbar_collapse_description;
        app_name = R.string.app_name;
        nbt_libs_browser_search_baidu_base = R.string.nbt_libs_browser_search_baidu_base;
        nbt_libs_browser_search_google_base = R.string.nbt_libs_browser_search_google_base;
        nbt_libs_browser_search_suggest_word_baidu_base_url = R.string.nbt_libs_browser_search_suggest_word_baidu_base_url;
        nbt_libs_browser_search_suggest_word_google_base_url = R.string.nbt_libs_browser_search_suggest_word_google_base_url;
        // nbt_libs_browser_str_copy_url is declared before these entries but assigned last. Order
        // does not matter, because no assignment reads another field of this class.
        nbt_libs_browser_str_dialog_title_share = R.string.nbt_libs_browser_str_dialog_title_share;
        nbt_libs_browser_str_message_link_copied = R.string.nbt_libs_browser_str_message_link_copied;
        nbt_libs_browser_str_open_in_browser = R.string.nbt_libs_browser_str_open_in_browser;
        nbt_libs_browser_str_refresh = R.string.nbt_libs_browser_str_refresh;
        nbt_libs_browser_str_search_browser_hint = R.string.nbt_libs_browser_str_search_browser_hint;
        nbt_libs_browser_str_setting_about_share = R.string.nbt_libs_browser_str_setting_about_share;
        nbt_libs_browser_str_copy_url = R.string.nbt_libs_browser_str_copy_url;
    }
}

/*
 * Holds layout resource ids as public static int fields. Each is a blank final that the static
 * block fills from the same-named R.layout field when the class first initialises. Since the
 * values are assigned at run time and not in the declarations, they are not compile-time
 * constants: they are not inlined into code that reads them and cannot be used as switch case
 * labels. Each of the thirty-five fields is assigned exactly once, in the order in which it is
 * declared.
 */
package com.talvivia.android.browserlibrary;

/**
 * R.java id container
 */
public final class LayoutIds {
    /**
     * A declaration with no assignment in the static block, or with two assignments, fails to
     * compile, so new fields must be added in both places.
     */
    public  static final int abc_action_bar_title_item;
    public  static final int abc_action_bar_up_container;
    public  static final int abc_action_bar_view_list_nav_layout;
    public  static final int abc_action_menu_item_layout;
    public  static final int abc_action_menu_layout;
    public  static final int abc_action_mode_bar;
    public  static final int abc_action_mode_close_item_material;
    public  static final int abc_activity_chooser_view;
    public  static final int abc_activity_chooser_view_list_item;
    public  static final int abc_alert_dialog_material;
    public  static final int abc_dialog_title_material;
    public  static final int abc_expanded_menu_layout;
    public  static final int abc_list_menu_item_checkbox;
    public  static final int abc_list_menu_item_icon;
    public  static final int abc_list_menu_item_layout;
    public  static final int abc_list_menu_item_radio;
    public  static final int abc_popup_menu_item_layout;
    public  static final int abc_screen_content_include;
    public  static final int abc_screen_simple;
    public  static final int abc_screen_simple_overlay_action_mode;
    public  static final int abc_screen_toolbar;
    public  static final int abc_search_dropdown_item_icons_2line;
    public  static final int abc_search_view;
    public  static final int abc_select_dialog_material;
    public  static final int select_dialog_item_material;
    public  static final int select_dialog_multichoice_material;
    public  static final int select_dialog_singlechoice_material;
    public  static final int support_simple_spinner_dropdown_item;
    /**
     * The seven ids with the nbt_libs_browser_ prefix follow the abc_, select_dialog_ and support_
     * entries, and they are assigned in the same relative order.
     */
    public  static final int nbt_libs_browser_activity_browser;
    public  static final int nbt_libs_browser_fragment_suggest_word;
    public  static final int nbt_libs_browser_include_browser_toolbar;
    public  static final int nbt_libs_browser_include_load_layout;
    public  static final int nbt_libs_browser_include_search_title_bar;
    public  static final int nbt_libs_browser_item_suggest_word;
    public  static final int nbt_libs_browser_main_browser_view;

    static {
        // Each line copies one R.layout value, and none reads another field of this class, so
        // reordering these lines would not change any result. A reference to an R.layout field
        // that does not exist is reported when compiling, not at run time.
        abc_action_bar_title_item = R.layout.abc_action_bar_title_item;
        abc_action_bar_up_container = R.layout.abc_action_bar_up_container;
        abc_action_bar_view_list_nav_layout = R.layout.abc_action_bar_view_list_nav_layout;
        abc_action_menu_item_layout = R.layout.abc_action_menu_item_layout;
        abc_action_menu_layout = R.layout.abc_action_menu_layout;
        abc_action_mode_bar = R.layout.abc_action_mode_bar;
        abc_action_mode_close_item_material = R.layout.abc_action_mode_close_item_material;
        abc_activity_chooser_view = R.layout.abc_activity_chooser_view;
        abc_activity_chooser_view_list_item = R.layout.abc_activity_chooser_view_list_item;
        abc_alert_dialog_material = R.layout.abc_alert_dialog_material;
        abc_dialog_title_material = R.layout.abc_dialog_title_material;
        abc_expanded_menu_layout = R.layout.abc_expanded_menu_layout;
        abc_list_menu_item_checkbox = R.layout.abc_list_menu_item_checkbox;
        abc_list_menu_item_icon = R.layout.abc_list_menu_item_icon;
        abc_list_menu_item_layout = R.layout.abc_list_menu_item_layout;
        abc_list_menu_item_radio = R.layout.abc_list_menu_item_radio;
        abc_popup_menu_item_layout = R.layout.abc_popup_menu_item_layout;
        abc_screen_content_include = R.layout.abc_screen_content_include;
        abc_screen_simple = R.layout.abc_screen_simple;
        abc_screen_simple_overlay_action_mode = R.layout.abc_screen_simple_overlay_action_mode;
        abc_screen_toolbar = R.layout.abc_screen_toolbar;
        abc_search_dropdown_item_icons_2line = R.layout.abc_search_dropdown_item_icons_2line;
        abc_search_view = R.layout.abc_search_view;
        abc_select_dialog_material = R.layout.abc_select_dialog_material;
        select_dialog_item_material = R.layout.select_dialog_item_material;
        select_dialog_multichoice_material = R.layout.select_dialog_multichoice_material;
        select_dialog_singlechoice_material = R.layout.select_dialog_singlechoice_material;
        support_simple_spinner_dropdown_item = R.layout.support_simple_spinner_dropdown_item;
        nbt_libs_browser_activity_browser = R.layout.nbt_libs_browser_activity_browser;
        nbt_libs_browser_fragment_suggest_word = R.layout.nbt_libs_browser_fragment_suggest_word;
        nbt_libs_browser_include_browser_toolbar = R.layout.nbt_libs_browser_include_browser_toolbar;
        nbt_libs_browser_include_load_layout = R.layout.nbt_libs_browser_include_load_layout;
        nbt_libs_browser_include_search_title_bar = R.layout.nbt_libs_browser_include_search_title_bar;
        nbt_libs_browser_item_suggest_word = R.layout.nbt_libs_browser_item_suggest_word;
        nbt_libs_browser_main_browser_view = R.layout.nbt_libs_browser_main_browser_view;

    }
}

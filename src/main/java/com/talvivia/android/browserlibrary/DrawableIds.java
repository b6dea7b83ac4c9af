/*
 * Exposes drawable resource ids as public static int fields so that code can reach them through
 * one holder class. Every field is a blank final: it is declared without a value and assigned
 * exactly once in the static block, which runs the first time any field here is read. The first
 * thirty fields get fixed integer literals, and every later field copies the same-named R.drawable
 * value. Because no field is initialised in its declaration, none is a compile-time constant.
 * Readers therefore fetch the values at run time rather than having them inlined, and the fields
 * cannot be used as case labels in a switch.
 */
package com.talvivia.android.browserlibrary;

/**
 * R.java id container
 */
public final class DrawableIds {
    /**
     * Adding a field here also needs exactly one assignment in the static block; a blank static
     * final that is left unassigned, or assigned twice, does not compile.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;
    public static final int abc_btn_borderless_material;
    public static final int abc_btn_check_material;
    public static final int abc_btn_check_to_on_mtrl_000;
    public static final int abc_btn_check_to_on_mtrl_015;
    public static final int abc_btn_default_mtrl_shape;
    public static final int abc_btn_radio_material;
    public static final int abc_btn_radio_to_on_mtrl_000;
    public static final int abc_btn_radio_to_on_mtrl_015;
    public static final int abc_btn_rating_star_off_mtrl_alpha;
    public static final int abc_btn_rating_star_on_mtrl_alpha;
    public static final int abc_btn_switch_to_on_mtrl_00001;
    public static final int abc_btn_switch_to_on_mtrl_00012;
    public static final int abc_cab_background_internal_bg;
    public static final int abc_cab_background_top_material;
    public static final int abc_cab_background_top_mtrl_alpha;
    public static final int abc_dialog_material_background_dark;
    public static final int abc_dialog_material_background_light;
    public static final int abc_edit_text_material;
    public static final int abc_ic_ab_back_mtrl_am_alpha;
    public static final int abc_ic_clear_mtrl_alpha;
    public static final int abc_ic_commit_search_api_mtrl_alpha;
    public static final int abc_ic_go_search_api_mtrl_alpha;
    public static final int abc_ic_menu_copy_mtrl_am_alpha;
    public static final int abc_ic_menu_cut_mtrl_alpha;
    public static final int abc_ic_menu_moreoverflow_mtrl_alpha;
    public static final int abc_ic_menu_paste_mtrl_am_alpha;
    public static final int abc_ic_menu_selectall_mtrl_alpha;
    public static final int abc_ic_menu_share_mtrl_alpha;
    public static final int abc_ic_search_api_mtrl_alpha;
    public static final int abc_ic_voice_search_api_mtrl_alpha;
    public static final int abc_item_background_holo_dark;
    public static final int abc_item_background_holo_light;
    public static final int abc_list_divider_mtrl_alpha;
    public static final int abc_list_focused_holo;
    public static final int abc_list_longpressed_holo;
    public static final int abc_list_pressed_holo_dark;
    public static final int abc_list_pressed_holo_light;
    public static final int abc_list_selector_background_transition_holo_dark;
    public static final int abc_list_selector_background_transition_holo_light;
    public static final int abc_list_selector_disabled_holo_dark;
    public static final int abc_list_selector_disabled_holo_light;
    public static final int abc_list_selector_holo_dark;
    public static final int abc_list_selector_holo_light;
    public static final int abc_menu_hardkey_panel_mtrl_mult;
    public static final int abc_popup_background_mtrl_mult;
    public static final int abc_ratingbar_full_material;
    public static final int abc_spinner_mtrl_am_alpha;
    public static final int abc_spinner_textfield_background_material;
    public static final int abc_switch_thumb_material;
    public static final int abc_switch_track_mtrl_alpha;
    public static final int abc_tab_indicator_material;
    public static final int abc_tab_indicator_mtrl_alpha;
    public static final int abc_textfield_activated_mtrl_alpha;
    public static final int abc_textfield_default_mtrl_alpha;
    public static final int abc_textfield_search_activated_mtrl_alpha;
    public static final int abc_textfield_search_default_mtrl_alpha;
    public static final int abc_textfield_search_material;
    /**
     * These are the ids with the nbt_libs_browser_ prefix, and all of them are assigned from
     * R.drawable rather than from literals.
     */
    public static final int nbt_libs_browser_color_progressbar;
    public static final int nbt_libs_browser_default_btn_selector;
    public static final int nbt_libs_browser_ic_close_dark;
    public static final int nbt_libs_browser_ic_left_dark;
    public static final int nbt_libs_browser_ic_refresh_dark;
    public static final int nbt_libs_browser_ic_right_dark;
    public static final int nbt_libs_browser_progress_drawable;
    public static final int nbt_libs_browser_search_arrow;
    public static final int nbt_libs_browser_search_background;
    public static final int nbt_libs_browser_search_box_title_bg;
    public static final int nbt_libs_browser_search_close;
    public static final int nbt_libs_browser_search_load_close;
    public static final int nbt_libs_browser_search_more;
    public static final int nbt_libs_browser_search_word_close;
    public static final int nbt_libs_browser_selector_common_gray_btn;
    public static final int nbt_libs_browser_suggest_edit_bg;
    public static final int nbt_libs_browser_suggest_word_center_bg;
    public static final int nbt_libs_browser_suggest_word_down_bg;
    public static final int nbt_libs_browser_suggest_word_up_bg;

    static {
        // These thirty entries are integer literals rather than R.drawable reads, so they keep the
        // written values whatever the R.drawable fields hold. The values step up by one each time,
        // from 2130837506 here to 2130837535 for abc_ic_search_api_mtrl_alpha.
        abc_ab_share_pack_mtrl_alpha = 2130837506;
        abc_btn_borderless_material = 2130837507;
        abc_btn_check_material = 2130837508;
        abc_btn_check_to_on_mtrl_000 = 2130837509;
        abc_btn_check_to_on_mtrl_015 = 2130837510;
        abc_btn_default_mtrl_shape = 2130837511;
        abc_btn_radio_material = 2130837512;
        abc_btn_radio_to_on_mtrl_000 = 2130837513;
        abc_btn_radio_to_on_mtrl_015 = 2130837514;
        abc_btn_rating_star_off_mtrl_alpha = 2130837515;
        abc_btn_rating_star_on_mtrl_alpha = 2130837516;
        abc_btn_switch_to_on_mtrl_00001 = 2130837517;
        abc_btn_switch_to_on_mtrl_00012 = 2130837518;
        abc_cab_background_internal_bg = 2130837519;
        abc_cab_background_top_material = 2130837520;
        abc_cab_background_top_mtrl_alpha = 2130837521;
        abc_dialog_material_background_dark = 2130837522;
        abc_dialog_material_background_light = 2130837523;
        abc_edit_text_material = 2130837524;
        abc_ic_ab_back_mtrl_am_alpha = 2130837525;
        abc_ic_clear_mtrl_alpha = 2130837526;
        abc_ic_commit_search_api_mtrl_alpha = 2130837527;
        abc_ic_go_search_api_mtrl_alpha = 2130837528;
        abc_ic_menu_copy_mtrl_am_alpha = 2130837529;
        abc_ic_menu_cut_mtrl_alpha = 2130837530;
        abc_ic_menu_moreoverflow_mtrl_alpha = 2130837531;
        abc_ic_menu_paste_mtrl_am_alpha = 2130837532;
        abc_ic_menu_selectall_mtrl_alpha = 2130837533;
        abc_ic_menu_share_mtrl_alpha = 2130837534;
        abc_ic_search_api_mtrl_alpha = 2130837535;
        // From here on, each value is read from the same-named R.drawable field when this class
        // initialises.
        abc_ic_voice_search_api_mtrl_alpha = R.drawable.abc_ic_voice_search_api_mtrl_alpha;
        abc_item_background_holo_dark = R.drawable.abc_item_background_holo_dark;
        abc_item_background_holo_light = R.drawable.abc_item_background_holo_light;
        abc_list_divider_mtrl_alpha = R.drawable.abc_list_divider_mtrl_alpha;
        abc_list_focused_holo = R.drawable.abc_list_focused_holo;
        abc_list_longpressed_holo = R.drawable.abc_list_longpressed_holo;
        abc_list_pressed_holo_dark = R.drawable.abc_list_pressed_holo_dark;
        abc_list_pressed_holo_light = R.drawable.abc_list_pressed_holo_light;
        abc_list_selector_background_transition_holo_dark = R.drawable.abc_list_selector_background_transition_holo_dark;
        abc_list_selector_background_transition_holo_light = R.drawable.abc_list_selector_background_transition_holo_light;
        abc_list_selector_disabled_holo_dark = R.drawable.abc_list_selector_disabled_holo_dark;
        abc_list_selector_disabled_holo_light = R.drawable.abc_list_selector_disabled_holo_light;
        abc_list_selector_holo_dark = R.drawable.abc_list_selector_holo_dark;
        abc_list_selector_holo_light = R.drawable.abc_list_selector_holo_light;
        abc_menu_hardkey_panel_mtrl_mult = R.drawable.abc_menu_hardkey_panel_mtrl_mult;
        abc_popup_background_mtrl_mult = R.drawable.abc_popup_background_mtrl_mult;
        abc_ratingbar_full_material = R.drawable.abc_ratingbar_full_material;
        abc_spinner_mtrl_am_alpha = R.drawable.abc_spinner_mtrl_am_alpha;
        abc_spinner_textfield_background_material = R.drawable.abc_spinner_textfield_background_material;
        abc_switch_thumb_material = R.drawable.abc_switch_thumb_material;
        abc_switch_track_mtrl_alpha = R.drawable.abc_switch_track_mtrl_alpha;
        abc_tab_indicator_material = R.drawable.abc_tab_indicator_material;
        abc_tab_indicator_mtrl_alpha = R.drawable.abc_tab_indicator_mtrl_alpha;
        abc_textfield_activated_mtrl_alpha = R.drawable.abc_textfield_activated_mtrl_alpha;
        abc_textfield_default_mtrl_alpha = R.drawable.abc_textfield_default_mtrl_alpha;
        abc_textfield_search_activated_mtrl_alpha = R.drawable.abc_textfield_search_activated_mtrl_alpha;
        abc_textfield_search_default_mtrl_alpha = R.drawable.abc_textfield_search_default_mtrl_alpha;
        abc_textfield_search_material = R.drawable.abc_textfield_search_material;
        // The nbt_libs_browser_ entries are assigned in a different order from their declarations.
        // This does no harm, because no assignment reads another field of this class.
        nbt_libs_browser_default_btn_selector = R.drawable.nbt_libs_browser_default_btn_selector;
        nbt_libs_browser_ic_close_dark = R.drawable.nbt_libs_browser_ic_close_dark;
        nbt_libs_browser_ic_left_dark = R.drawable.nbt_libs_browser_ic_left_dark;
        nbt_libs_browser_ic_refresh_dark = R.drawable.nbt_libs_browser_ic_refresh_dark;
        nbt_libs_browser_ic_right_dark = R.drawable.nbt_libs_browser_ic_right_dark;
        nbt_libs_browser_progress_drawable = R.drawable.nbt_libs_browser_progress_drawable;
        nbt_libs_browser_search_arrow = R.drawable.nbt_libs_browser_search_arrow;
        nbt_libs_browser_search_background = R.drawable.nbt_libs_browser_search_background;
        nbt_libs_browser_search_box_title_bg = R.drawable.nbt_libs_browser_search_box_title_bg;
        nbt_libs_browser_selector_common_gray_btn = R.drawable.nbt_libs_browser_selector_common_gray_btn;
        nbt_libs_browser_search_more = R.drawable.nbt_libs_browser_search_more;
        nbt_libs_browser_search_word_close = R.drawable.nbt_libs_browser_search_word_close;
        nbt_libs_browser_search_load_close = R.drawable.nbt_libs_browser_search_load_close;
        // nbt_libs_browser_color_progressbar is declared first in its group but assigned among the
        // later entries; only the single assignment matters, not where it falls.
        nbt_libs_browser_color_progressbar = R.drawable.nbt_libs_browser_color_progressbar;
        nbt_libs_browser_search_close = R.drawable.nbt_libs_browser_search_close;
        nbt_libs_browser_suggest_edit_bg = R.drawable.nbt_libs_browser_suggest_edit_bg;
        nbt_libs_browser_suggest_word_center_bg = R.drawable.nbt_libs_browser_suggest_word_center_bg;
        nbt_libs_browser_suggest_word_down_bg = R.drawable.nbt_libs_browser_suggest_word_down_bg;
        nbt_libs_browser_suggest_word_up_bg = R.drawable.nbt_libs_browser_suggest_word_up_bg;

    }
}

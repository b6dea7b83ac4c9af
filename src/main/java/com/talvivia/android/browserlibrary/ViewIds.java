/*
 * Holds id values as public static int fields, one for each same-named R.id field, so code can
 * read them through this class. Every field is a blank final that the static block assigns exactly
 * once when the class first initialises. A declared field without an assignment, or with two
 * assignments, does not compile. Because the values arrive at run time, they are not compile-time
 * constants: they are not inlined into code that reads them and cannot be used as switch case
 * labels, so code that compares view ids must use if chains. The static block reads only R.id and
 * never another field of this class, so its order can differ from the declaration order, and for a
 * few entries it does.
 */
package com.talvivia.android.browserlibrary;

/**
 * R.java id container
 */
public final class ViewIds {
    /**
     * The action bar and action mode ids come first in the static block as well, in this same
     * order.
     */
    public static final int action_bar;
    public static final int action_bar_activity_content;
    public static final int action_bar_container;
    public static final int action_bar_root;
    public static final int action_bar_spinner;
    public static final int action_bar_subtitle;
    public static final int action_bar_title;
    public static final int action_context_bar;
    public static final int action_menu_divider;
    public static final int action_menu_presenter;
    public static final int action_mode_bar;
    public static final int action_mode_bar_stub;
    public static final int action_mode_close_button;

    /**
     * The entries from activity_chooser_view_content to multiply are copied from R.id in exactly
     * this declaration order.
     */
    public static final int activity_chooser_view_content;
    public static final int alertTitle;
    public static final int always;
    public static final int beginning;
    public static final int buttonPanel;
    public static final int checkbox;
    public static final int collapseActionView;
    public static final int contentPanel;
    public static final int custom;
    public static final int customPanel;
    public static final int decor_content_parent;
    public static final int default_activity_button;
    public static final int disableHome;
    public static final int edit_query;
    public static final int end;
    public static final int expand_activities_button;
    public static final int expanded_menu;
    public static final int home;
    public static final int homeAsUp;
    public static final int icon;
    public static final int ifRoom;
    public static final int image;
    public static final int listMode;
    public static final int list_item;
    public static final int middle;
    public static final int multiply;
    /**
     * The ids with the nbt_libs_browser_ prefix number ten, counting nbt_libs_browser_top_bar
     * after the blank lines, and they are assigned consecutively in the static block.
     */
    public static final int nbt_libs_browser_bottom_bar;
    public static final int nbt_libs_browser_bottom_divider;
    public static final int nbt_libs_browser_browser_back;
    public static final int nbt_libs_browser_browser_close;
    public static final int nbt_libs_browser_browser_forward;
    public static final int nbt_libs_browser_browser_progress;
    public static final int nbt_libs_browser_browser_refresh;
    public static final int nbt_libs_browser_browser_title;
    public static final int nbt_libs_browser_container;


    public static final int nbt_libs_browser_top_bar;
    public static final int never;
    public static final int none;
    public static final int normal;
    public static final int parentPanel;


    public static final int progress_circular;
    public static final int progress_horizontal;




    public static final int radio;


    /**
     * The search_ ids from search_badge to search_voice_btn are assigned in this order;
     * search_box_et sits among them, while the other search_box_ ids are declared further down.
     */
    public static final int scrollView;
    public static final int screen;
    public static final int search_badge;
    public static final int search_bar;
    public static final int search_box_et;
    public static final int search_button;
    public static final int search_close_btn;
    public static final int search_edit_frame;
    public static final int search_go_btn;
    public static final int search_mag_icon;
    public static final int search_plate;
    public static final int search_src_text;
    public static final int search_voice_btn;
    public static final int select_dialog_listview;
    public static final int shortcut;



    public static final int showCustom;
    public static final int showHome;
    public static final int showTitle;
    public static final int split_action_bar;
    public static final int src_atop;
    public static final int src_in;
    public static final int src_over;
    public static final int submit_area;
    public static final int tabMode;
    public static final int text;
    public static final int textSpacerNoButtons;
    public static final int title;
    public static final int title_template;
    public static final int topPanel;
    public static final int up;
    public static final int useLogo;
    public static final int withText;
    public static final int wrap_content;
    public static final int appbar;
    /**
     * Mixed-case names such as BallGridBeat and SemiCircleSpin are kept exactly as they are,
     * because each assignment reads the R.id field with the same name.
     */
    public static final int BallGridBeat;
    public static final int BallPulse;
    public static final int Pacman;
    public static final int SemiCircleSpin;
    public static final int suggest_box_line;
    public static final int load_bg_layout;
    /**
     * search_box_menu, search_box_tv and search_box_back are declared in this order but assigned
     * as back, menu, tv; this is harmless because each assignment stands alone.
     */
    public static final int search_box_menu;
    public static final int search_box_tv;
    public static final int search_box_back;

    public static final int main_layout;


    public static final int search_box_layout;
    public static final int suggest_box_layout;
    /**
     * clear_search_word is declared before search_word_list but assigned after it; as elsewhere,
     * only the single assignment matters.
     */
    public static final int clear_search_word;
    public static final int search_fragment_layout;
    public static final int search_word_list;
    public static final int load_layout;
    public static final int load_close;
    public static final int solo_web_progress_bar;
    public static final int suggest_item_layout;
    public static final int suggest_word;
    public static final int add_suggest_word;

    /**
     * The last six ids, title_tv through toolbar, are also assigned last in the static block, in
     * the same order.
     */
    public static final int title_tv ;
    public static final int action_copy ;
    public static final int action_open ;
    public static final int action_refresh ;
    public static final int action_share ;
    public static final int toolbar ;

    static{
        // Runs once, on the first access to any field of this class. Each line copies one R.id
        // value, so a reference to an R.id field that does not exist shows up as a compile error
        // here rather than as a failure at run time.
        action_bar = R.id.action_bar;
        action_bar_activity_content = R.id.action_bar_activity_content;
        action_bar_container = R.id.action_bar_container;
        action_bar_root = R.id.action_bar_root;
        action_bar_spinner = R.id.action_bar_spinner;
        action_bar_subtitle = R.id.action_bar_subtitle;
        action_bar_title = R.id.action_bar_title;
        action_context_bar = R.id.action_context_bar;
        action_menu_divider = R.id.action_menu_divider;
        action_menu_presenter = R.id.action_menu_presenter;
        action_mode_bar = R.id.action_mode_bar;
        action_mode_bar_stub = R.id.action_mode_bar_stub;
        action_mode_close_button = R.id.action_mode_close_button;
        activity_chooser_view_content = R.id.activity_chooser_view_content;
        alertTitle = R.id.alertTitle;
        always = R.id.always;
        beginning = R.id.beginning;
        buttonPanel = R.id.buttonPanel;
        checkbox = R.id.checkbox;
        collapseActionView = R.id.collapseActionView;
        contentPanel = R.id.contentPanel;
        custom = R.id.custom;
        customPanel = R.id.customPanel;
        decor_content_parent = R.id.decor_content_parent;
        default_activity_button = R.id.default_activity_button;
        disableHome = R.id.disableHome;
        edit_query = R.id.edit_query;
        end = R.id.end;
        expand_activities_button = R.id.expand_activities_button;
        expanded_menu = R.id.expanded_menu;
        home = R.id.home;
        homeAsUp = R.id.homeAsUp;
        icon = R.id.icon;
        ifRoom = R.id.ifRoom;
        image = R.id.image;
        listMode = R.id.listMode;
        list_item = R.id.list_item;
        middle = R.id.middle;
        multiply = R.id.multiply;
        nbt_libs_browser_bottom_bar = R.id.nbt_libs_browser_bottom_bar;
        nbt_libs_browser_bottom_divider = R.id.nbt_libs_browser_bottom_divider;
        nbt_libs_browser_browser_back = R.id.nbt_libs_browser_browser_back;
        nbt_libs_browser_browser_close = R.id.nbt_libs_browser_browser_close;
        nbt_libs_browser_browser_forward = R.id.nbt_libs_browser_browser_forward;
        nbt_libs_browser_browser_progress = R.id.nbt_libs_browser_browser_progress;
        nbt_libs_browser_browser_refresh = R.id.nbt_libs_browser_browser_refresh;
        nbt_libs_browser_browser_title = R.id.nbt_libs_browser_browser_title;
        nbt_libs_browser_container = R.id.nbt_libs_browser_container;
        nbt_libs_browser_top_bar = R.id.nbt_libs_browser_top_bar;
        never = R.id.never;
        none = R.id.none;
        normal = R.id.normal;
        parentPanel = R.id.parentPanel;
        progress_circular = R.id.progress_circular;
        progress_horizontal = R.id.progress_horizontal;
        radio = R.id.radio;
        scrollView = R.id.scrollView;
        screen = R.id.screen;
        search_badge = R.id.search_badge;
        search_bar = R.id.search_bar;
        search_box_et = R.id.search_box_et;
        search_button = R.id.search_button;
        search_close_btn = R.id.search_close_btn;
        search_edit_frame = R.id.search_edit_frame;
        search_go_btn = R.id.search_go_btn;
        search_mag_icon = R.id.search_mag_icon;
        search_plate = R.id.search_plate;
        search_src_text = R.id.search_src_text;
        search_voice_btn = R.id.search_voice_btn;
        select_dialog_listview = R.id.select_dialog_listview;
        shortcut = R.id.shortcut;
        showCustom = R.id.showCustom;
        showHome = R.id.showHome;
        showTitle = R.id.showTitle;
        split_action_bar = R.id.split_action_bar;
        src_atop = R.id.src_atop;
        src_in = R.id.src_in;
        src_over = R.id.src_over;
        submit_area = R.id.submit_area;
        tabMode = R.id.tabMode;
        text = R.id.text;
        textSpacerNoButtons = R.id.textSpacerNoButtons;
        title = R.id.title;
        title_template = R.id.title_template;
        topPanel = R.id.topPanel;
        up = R.id.up;
        useLogo = R.id.useLogo;
        withText = R.id.withText;
        wrap_content = R.id.wrap_content;
        appbar = R.id.appbar;
        BallGridBeat = R.id.BallGridBeat;
        BallPulse = R.id.BallPulse;
        Pacman = R.id.Pacman;
        SemiCircleSpin = R.id.SemiCircleSpin;
        suggest_box_line = R.id.suggest_box_line;
        load_bg_layout = R.id.load_bg_layout;
        // search_box_back is assigned ahead of search_box_menu and search_box_tv, the reverse of
        // its declaration position, with no effect on the values.
        search_box_back = R.id.search_box_back;
        search_box_menu = R.id.search_box_menu;
        search_box_tv = R.id.search_box_tv;
        main_layout = R.id.main_layout;
        search_box_layout = R.id.search_box_layout;
        suggest_box_layout = R.id.suggest_box_layout;
        // search_word_list is assigned before clear_search_word, which is declared earlier; no
        // value depends on this order.
        search_word_list = R.id.search_word_list;
        clear_search_word = R.id.clear_search_word;
        search_fragment_layout = R.id.search_fragment_layout;
        load_layout = R.id.load_layout;
        load_close = R.id.load_close;
        solo_web_progress_bar = R.id.solo_web_progress_bar;
        suggest_item_layout = R.id.suggest_item_layout;
        suggest_word = R.id.suggest_word;
        add_suggest_word = R.id.add_suggest_word;

        // These six assignments follow a blank line but still belong to the same static block, so
        // they run together with all the others on first access.
        title_tv = R.id.title_tv;
        action_copy = R.id.action_copy;
        action_open = R.id.action_open;
        action_refresh = R.id.action_refresh;
        action_share = R.id.action_share;
        toolbar = R.id.toolbar;
    }
}

package com.calnozo.locker;

public final class R {
    public static final class anim {
        /** 0x7f040000 */
        public static final int abc_fade_in = 2130968576;
        /** 0x7f040001 */
        public static final int abc_fade_out = 2130968577;
        /** 0x7f040002 */
        public static final int abc_grow_fade_in_from_bottom = 2130968578;
        /** 0x7f040003 */
        public static final int abc_popup_enter = 2130968579;
        /** 0x7f040004 */
        public static final int abc_popup_exit = 2130968580;
        /** 0x7f040005 */
        public static final int abc_shrink_fade_out_from_bottom = 2130968581;
        /** 0x7f040006 */
        public static final int abc_slide_in_bottom = 2130968582;
        /** 0x7f040007 */
        public static final int abc_slide_in_top = 2130968583;
        /** 0x7f040008 */
        public static final int abc_slide_out_bottom = 2130968584;
        /** 0x7f040009 */
        public static final int abc_slide_out_top = 2130968585;
        /** 0x7f04000a */
        public static final int bottomitem_in = 2130968586;
        /** 0x7f04000b */
        public static final int dialog_enter = 2130968587;
        /** 0x7f04000c */
        public static final int dialog_exit = 2130968588;
        /** 0x7f04000d */
        public static final int fab_in = 2130968589;
        /** 0x7f04000e */
        public static final int fab_out = 2130968590;
        /** 0x7f04000f */
        public static final int fade_out = 2130968591;
        /** 0x7f040010 */
        public static final int grid_recycler_item_animation = 2130968592;
        /** 0x7f040011 */
        public static final int loading_animation = 2130968593;
        /** 0x7f040012 */
        public static final int lock_screen_enter = 2130968594;
        /** 0x7f040013 */
        public static final int lock_screen_exit = 2130968595;
        /** 0x7f040014 */
        public static final int menu_bottombar_in = 2130968596;
        /** 0x7f040015 */
        public static final int menu_bottombar_out = 2130968597;
        /** 0x7f040016 */
        public static final int menu_in = 2130968598;
        /** 0x7f040017 */
        public static final int menu_out = 2130968599;
        /** 0x7f040018 */
        public static final int nbt_libs_browser_in_anim = 2130968600;
        /** 0x7f040019 */
        public static final int nbt_libs_browser_out_anim = 2130968601;
        /** 0x7f04001a */
        public static final int slide_bottom_in = 2130968602;
        /** 0x7f04001b */
        public static final int slide_left = 2130968603;
        /** 0x7f04001c */
        public static final int slide_right_in = 2130968604;
        /** 0x7f04001d */
        public static final int slide_right_out = 2130968605;
        /** 0x7f04001e */
        public static final int snackbar_in = 2130968606;
        /** 0x7f04001f */
        public static final int snackbar_out = 2130968607;
        /** 0x7f040020 */
        public static final int sound_menu_in = 2130968608;
        /** 0x7f040021 */
        public static final int sound_menu_out = 2130968609;
        /** 0x7f040022 */
        public static final int topitem_in = 2130968610;
        /** 0x7f040023 */
        public static final int wind_out = 2130968611;
        /** 0x7f040024 */
        public static final int zoom_out = 2130968612;
    }
    public static final class animator {
        /** 0x7f050000 */
        public static final int anim_rotate_finish = 2131034112;
        /** 0x7f050001 */
        public static final int anim_trans_rocket_show = 2131034113;
        /** 0x7f050002 */
        public static final int animator_trans_dragtoolcelllayout = 2131034114;
    }
    public static final class array {
        /** 0x7f090000 */
        public static final int diy_lock_exit_entry = 2131296256;
        /** 0x7f090001 */
        public static final int diy_lock_exit_value = 2131296257;
        /** 0x7f090002 */
        public static final int diy_lock_no_ring_entry = 2131296258;
        /** 0x7f090003 */
        public static final int diy_lock_no_ring_value = 2131296259;
        /** 0x7f090004 */
        public static final int diy_lock_ring_entry = 2131296260;
        /** 0x7f090005 */
        public static final int diy_lock_ring_value = 2131296261;
        /** 0x7f090006 */
        public static final int scr_colorful_colors = 2131296262;
        /** 0x7f090007 */
        public static final int confirm_questions = 2131296263;
    }
}

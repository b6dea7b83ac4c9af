/*
 * Holds one menu resource id as a blank final that is assigned from R.menu when the class
 * initialises.
 */
package com.talvivia.android.browserlibrary;

/**
 * R.java id container
 */
public final class MenuIds {

    public static final int nbt_libs_browser_browser_menu ;
    static {
        nbt_libs_browser_browser_menu = R.menu.nbt_libs_browser_browser_menu;
    }

}

/*
 * Copies two animation resource ids from R into public constants assigned in a static initializer,
 * so callers read the ids through this class.
 */
package com.talvivia.android.browserlibrary;

/**
 * R.java id container
 */
public final class AnimIds {

    /**
     * Blank finals set in the static block, so they cannot be switch case labels.
     */
    public static final int nbt_libs_browser_in_anim;
    public static final int nbt_libs_browser_out_anim;
    static {
        nbt_libs_browser_in_anim = R.anim.nbt_libs_browser_in_anim;
        nbt_libs_browser_out_anim = R.anim.nbt_libs_browser_out_anim;
    }

}

/*
 * Process-wide singleton of screen metrics and derived layout widths, loaded once from saved
 * preferences with defaults for a 1080x1920 screen. The widths are computed in the constructor and
 * never again, so later preference changes are not seen by the instance.
 */
package com.calnozo.locker.utils;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.prefs.PreferenceStore;

public class ScreenConfig {

    private static ScreenConfig instance;

    public float density = 1.5f;

    public int screenWidth;

    public int screenHeight;

    public float aspectRatio;

    public int statusBarHeight;

    public boolean hasNavigationBar;

    public int navigationBarHeight;

    public int itemWidth;

    public int innerWidth;

    public int iconMargin;

    public int contentWidth;

    public int smallItemWidth;

    public int mediumItemWidth;

    public int quarterWidth;

    public int slotWidth;

    public int fifthWidth;

    public int wideFifthWidth;

    public int sixthWidth;

    static final Object lock = new Object();

    /**
     * Creation is guarded by lock, so concurrent first calls build only one instance.
     */
    public static ScreenConfig getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new ScreenConfig();
            }
            return instance;
        }
    }

    private ScreenConfig() {
        this.aspectRatio = (this.screenHeight * 1.0f) / this.screenWidth;
        PreferenceStore prefStore = new PreferenceStore(LockerApplication.getInstance());
        this.density = prefStore.getFloat("SCREEN_DENSITY", 1.5f);
        this.screenWidth = prefStore.getInt("SCREEN_WIDTH", 1080);
        // The key is spelled SCREEN_HEIGTH here and in the swap below; any other spelling would
        // read the default.
        this.screenHeight = prefStore.getInt("SCREEN_HEIGTH", 1920);
        this.statusBarHeight = prefStore.getInt("SCREEN_STATUS_BAR", 75);
        this.hasNavigationBar = prefStore.getBoolean("SCREEN_HAS_NAVIGATION", false);
        this.navigationBarHeight = prefStore.getInt("SCREEN_NAVIGATION", 144);
        // Stored dimensions are swapped when they were saved in landscape
        if (this.screenWidth > this.screenHeight) {
            // Writes the swapped values back so later reads of the store get portrait order, then
            // rereads them into the fields.
            prefStore.putInt("SCREEN_WIDTH", this.screenHeight);
            prefStore.putInt("SCREEN_HEIGTH", this.screenWidth);
            this.screenWidth = prefStore.getInt("SCREEN_WIDTH", 1080);
            this.screenHeight = prefStore.getInt("SCREEN_HEIGTH", 1920);
        }
        // With the defaults (width 1080, density 1.5): 1080 - 120 = 960, and dividing by 3 gives
        // itemWidth 320.
        this.itemWidth = (int) (this.screenWidth - 80.0f * DeviceInfo.clampScale(this.density)) / 3;
        // The clamped density is truncated before multiplying: 1.5 gives 12 and 2.1 gives 24.
        this.iconMargin = 12 * (int) DeviceInfo.clampScale(this.density);
        this.innerWidth = this.itemWidth - this.iconMargin;
        this.contentWidth = this.innerWidth - this.iconMargin;
        // Integer division truncates, so 320 * 2 / 3 = 213; at width 1080 the quarter, fifth and
        // sixth widths are 270, 216 and 180.
        this.smallItemWidth = this.itemWidth * 2 / 3;
        this.mediumItemWidth = this.itemWidth * 2 / 3;
        this.quarterWidth = this.screenWidth / 4;
        this.slotWidth = this.quarterWidth;
        this.fifthWidth = this.screenWidth / 5;
        this.wideFifthWidth = this.screenWidth / 5;
        this.sixthWidth = this.screenWidth / 6;
        this.aspectRatio = (this.screenHeight * 1.0f) / this.screenWidth;
    }

}

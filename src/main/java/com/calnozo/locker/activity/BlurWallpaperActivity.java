/*
 * Base activity that shows the lock wallpaper behind its content, either as a background blurred
 * by a user-chosen radius or as a doubly blurred foreground. onCreate picks the wallpaper path,
 * setContentView finds the two image views, and setTranslucentStatusBar starts the load. The views
 * exist only after setContentView, so it must come before the load. Loads run through BitmapCache
 * and finish in the two callbacks, which read blurRadius or the saved progress and store their
 * results under shared cache keys.
 */
package com.calnozo.locker.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.ScreenConfig;
import com.calnozo.locker.utils.image.BitmapCache;
import com.calnozo.locker.ui.RecyclingImageView;

import java.io.File;
import com.calnozo.locker.R;

public class BlurWallpaperActivity extends BaseActivity2 {
    RecyclingImageView backgroundView; // 模糊壁纸背景
    RecyclingImageView blurView; // 模糊壁纸前景
    /**
     * Raw progress value; the callbacks divide it by ten to get the blur radius.
     */
    public int blurRadius; // 模糊参数
    private Preferences settings; // 设置
    private String wallpaperPath; // 壁纸路径


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = new Preferences(LockerApplication.getInstance());
        // Falls back to the bundled asset wallpaper when no file exists at the app's wallpaper
        // path.
        if (new File(AppUtils.getWallpaperPath(LockerApplication.getInstance())).exists()) {
            this.wallpaperPath = AppUtils.getWallpaperPath(LockerApplication.getInstance()); // file relevant path
        } else {
            this.wallpaperPath = "file:///android_asset/wallpaper/default_wallpaper_4.jpg";
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        findWallpaperViews();
    }

    private void findWallpaperViews() {
        backgroundView = (RecyclingImageView) findViewById(R.id.wallpaper_background_view);
        blurView = (RecyclingImageView) findViewById(R.id.wallpaper_blur_view);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * A pending shuffled wallpaper is applied once, and its flag is cleared so later calls do not
     * apply it again.
     */
    protected void setTranslucentStatusBar(boolean isPrepared) {
        if (settings.getBoolean("SHUFFLE_WALLPAPER_DOWNLOADED", false)) {
            settings.setBoolean("SHUFFLE_WALLPAPER_DOWNLOADED", false);
            AppUtils.applyShuffleWallpaper(LockerApplication.getInstance());
        }
        // Unprepared callers, or users with blur turned off (it defaults to on), get the plain
        // background load; everyone else gets the cached or newly built foreground blur.
        if (!isPrepared || !settings.getBoolean("VISUAL_BLUR", true)) {
            loadWallpaper(); // load wallpaper
        } else {
            loadBlurredWallpaper(); // load blur wallpaper
        }
    }

    /**
     * 加载壁纸背景
     */
    private void loadWallpaper() {
        if (!TextUtils.isEmpty(this.wallpaperPath)) {
            BitmapCache.getInstance(this).loadImage(this.wallpaperPath, backgroundView, ScreenConfig.getInstance().screenWidth,
                    ScreenConfig.getInstance().screenHeight, true, new BackgroundBlurCallback(this));
        }
    }

    /**
     * 加载模糊壁纸
     */
    private void loadBlurredWallpaper() {
        // Reuses the foreground blur cached by BlurredWallpaperCallback. Only a missing or
        // recycled entry starts a new load, and an empty path does nothing.
        Bitmap blurWallpaper = BitmapCache.getInstance(getApplicationContext()).get("KEY_WALLPAPER_BLUR");
        if (blurWallpaper == null || blurWallpaper.isRecycled()) {
            if (!TextUtils.isEmpty(this.wallpaperPath)) {
                BitmapCache.getInstance(this).loadImage(this.wallpaperPath, backgroundView,
                        ScreenConfig.getInstance().screenWidth, ScreenConfig.getInstance().screenHeight,
                        true, new  BlurredWallpaperCallback(this));
                return;
            }
            return;
        }
        blurView.setImageBitmap(blurWallpaper);
    }

    /**
     * 设置模糊参数
     */
    public void setBlurRadius(int progress) {
        // Reloads right away so BackgroundBlurCallback redraws the background at the new radius.
        this.blurRadius = progress;
        loadWallpaper();
    }


    /**
     * Stores the current radius, then asks the app to rebuild its blurred wallpaper and refresh
     * the locker service so the saved value takes effect.
     */
    protected void saveAndApplyStyle() {
        // save blur radius
        prefs.putInt("BACKGROUND_BLUR_PROGRESS", blurRadius);
        AppUtils.updateWallpaperBlur(this);
        AppUtils.refreshLockerService(this);
    }
}

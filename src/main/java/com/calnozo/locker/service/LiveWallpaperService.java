/*
 * Wallpaper service that measures the screen and a density factor on creation and hands drawing to
 * WallpaperEngine. It keeps one background Bitmap decoded from a bundled asset. The bitmap is
 * reloaded when the settings_background preference changes and recycled on destroy.
 */
package com.calnozo.locker.service;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.IOException;

public class LiveWallpaperService extends WallpaperService implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    Bitmap background;

    final Handler handler = new Handler();
    private BitmapFactory.Options decodeOptions;
    public float density;
    private AssetManager assets;

    boolean active = true;

    int screenWidth;
    int screenHeight;
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Only the settings_background key triggers a reload. All other keys are ignored.
        if (key.equals("settings_background")) loadBackground();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        density = getResources().getDisplayMetrics().density;

        decodeOptions = new BitmapFactory.Options();
        // ARGB_4444 uses 2 bytes per pixel instead of the 4 used by ARGB_8888.
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
        decodeOptions.inPurgeable = true;
        decodeOptions.inInputShareable = true;

        density = getResources().getDisplayMetrics().density;

        DisplayMetrics metrics = new DisplayMetrics();
        metrics = getBaseContext().getResources().getDisplayMetrics();

        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;

        // Gives the screen diagonal in inches as the pixel diagonal divided by dots per inch. For
        // example, 1920×1200 at 240 dpi gives about 2264 / 240 ≈ 9.4.
        double displayMetric = Math.sqrt( screenWidth * screenWidth + screenHeight * screenHeight ) / metrics.densityDpi;

        // Only screens larger than 9 inches get a doubled density. The 9.4 example qualifies,
        // while 1080×1920 at 480 dpi gives about 4.6 and does not.
        if ( displayMetric > 9 ) density = density * 2;

        assets = getAssets();

    }

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Frees the background's pixel memory once the service stops.
        recycleBackground();
        Log.d("LiveWallpaperService", "LiveWallpaperService...onDestroy");
    }


    final void loadBackground() {
        try {
            // The old bitmap is freed before the new one is decoded, so the two are not held
            // together.
            recycleBackground();

            // strip the "file:///android_asset/" prefix to get the asset path
            String path = "file:///android_asset/wallpaper/" + "default_wallpaper_" + 4 + ".jpg";
            // Removing the 22-character prefix leaves wallpaper/default_wallpaper_4.jpg for
            // AssetManager.open. A missing asset or an out-of-memory error is swallowed, and
            // background stays null.
            background = BitmapFactory.decodeStream(assets.open(path.substring(22)));
        } catch (IOException e) {
        } catch (OutOfMemoryError e) {
        }
    }

    private void recycleBackground() {
        // Null and already-recycled bitmaps are skipped, so a second call does nothing.
        if (null != background && !background.isRecycled()) {
            background.recycle();
            background = null;
        }
    }

}

/*
 * Maps wallpaper names to paths under two folders from getExternalFilesDir. The full-size image
 * and its thumbnail share one file name, so getFilePath can turn a thumbnail path or an online URL
 * into the full image path by keeping only the last segment. listFiles gathers the built-in asset
 * plus every saved thumbnail for display.
 */
package com.calnozo.locker.activity.wallpaper;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Where saved wallpapers live: each has a full-size image and a thumbnail of the same file name,
 * in two folders of the app's external files.
 */
public class WallpaperPaths {
    /**
     * The built-in wallpaper, always listed first.
     */
    public static final String DEFAULT_WALLPAPER = "file:///android_asset/wallpaper/default_wallpaper_4.jpg";

    /**
     * Folder names passed to getExternalFilesDir, which creates the folders under the app's
     * external files directory.
     */
    private static final String IMAGE_DIR = "wallpaper";
    private static final String THUMB_DIR = "wallpaper_thumb";

    public static String getDefaultName() {
        return "default_wallpaper.jpg";
    }

    /**
     * A fresh file name from the current time, e.g. "1500000000000.jpg".
     */
    public static String newImageName() {
        return System.currentTimeMillis() + ".jpg";
    }

    /**
     * A leading separator in name is allowed; "/a.jpg" and "a.jpg" give the same path.
     */
    public static String getImagePath(Context context, String name) {
        return new File(context.getExternalFilesDir(IMAGE_DIR), name).getPath();
    }

    public static String getThumbPath(Context context, String name) {
        return new File(context.getExternalFilesDir(THUMB_DIR), name).getPath();
    }

    /**
     * The last path segment of a URL or path, without any query.
     */
    public static String getFileName(Context context, String url) {
        return Uri.parse(url).getLastPathSegment();
    }

    /**
     * The full-size image for a thumbnail path or an online URL. The built-in asset is returned
     * as it is.
     */
    public static String getFilePath(Context context, String name) {
        // The built-in DEFAULT_WALLPAPER has this prefix, so it is returned unchanged instead of
        // being mapped into the image folder.
        if (name.startsWith("file:///android_asset/")) {
            return name;
        }
        // Example: a thumbnail path ending in wallpaper_thumb/17.jpg becomes the same external
        // folder's wallpaper/17.jpg.
        return getImagePath(context, getFileName(context, name));
    }

    /**
     * Appends the built-in wallpaper, then the thumbnail of every saved wallpaper, oldest first.
     */
    public static void listFiles(List<String> paths, Context context) {
        paths.add(DEFAULT_WALLPAPER);
        File[] files = context.getExternalFilesDir(THUMB_DIR).listFiles();
        // listFiles returns null when the folder cannot be listed; the list then holds only the
        // built-in wallpaper.
        if (files == null) {
            return;
        }
        // File sorts by path name. Names from newImageName are millisecond counts of the same
        // digit length, so name order is creation order.
        Arrays.sort(files);
        for (File file : files) {
            // Subfolders are skipped; only plain files count as saved wallpapers.
            if (file.isFile()) {
                paths.add(file.getPath());
            }
        }
    }
}

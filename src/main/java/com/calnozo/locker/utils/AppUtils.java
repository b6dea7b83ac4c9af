/*
 * Gathers stateless static helpers used across the app's screens and services. Path builders join
 * fixed file names onto the internal files folder, or onto external folders with an internal
 * fallback, and other helpers read and write those files. The wallpaper flows from
 * setWallpaperFile or saveWallpaperBitmap into the wallpaper file; updateWallpaperBlur then
 * decodes it, and applyWallpaper puts its blurred copies into the shared BitmapCache. Settings are
 * read through PreferenceStore, Preferences, SettingsStore and SharedPreferences by store name.
 * Most helpers catch their failures and return null, false or an empty string instead of throwing.
 */
package com.calnozo.locker.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.R;
import com.calnozo.locker.activity.wallpaper.WallpaperPaths;
import com.calnozo.locker.activity.password.pattern.PatternConfig;
import com.calnozo.locker.activity.plugin.applauncher.cache.AppItem;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.utils.image.BitmapCache;
import com.calnozo.locker.utils.image.BlurHelper;
import com.calnozo.locker.utils.returntimer.ClockReturnScheduler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers shared by the screens, the lock screen and the services: where the app keeps its
 * files, bitmap work, the wallpaper and its blurred copies, packages and launching, the lock
 * service and a few stored settings.
 */
public class AppUtils {

    /**
     * Request code of the gallery pick. Every screen that picks an image checks for it in
     * onActivityResult.
     */
    public static final int REQUEST_PICK_IMAGE = 16;

    /**
     * Request code of the notification access screen, checked by the screens that open it.
     */
    public static final int REQUEST_NOTIFICATION_ACCESS = 33;

    /**
     * Named as a string for setClassName in refreshLockerService; if the service class moves or is
     * renamed without this string, startService finds nothing to start and no error reaches the
     * caller.
     */
    private static final String LOCK_SERVICE = "com.calnozo.locker.service.LockScreenService";

    /**
     * Packages whose notifications and recent entries the app never shows: the system's own.
     */
    public static final ArrayList<String> ignoredPackages = new ArrayList<String>();

    /**
     * Chat apps whose notification large icon is the sender's picture, so the lock screen shows it.
     */
    public static final ArrayList<String> largeIconPackages = new ArrayList<String>();

    static {
        // Compared by exact package name, through addOnce in loadExcludedPackages, so a
        // sub-package of one of these is not covered.
        ignoredPackages.add("android");
        ignoredPackages.add("com.android.systemui");
        ignoredPackages.add("com.android.settings");
        ignoredPackages.add("com.android.providers.downloads");
        largeIconPackages.add("com.whatsapp");
        largeIconPackages.add("jp.naver.line.android");
        largeIconPackages.add("com.kakao.talk");
        largeIconPackages.add("com.tencent.mm");
        largeIconPackages.add("com.facebook.orca");
        largeIconPackages.add("com.viber.voip");
        largeIconPackages.add("com.google.android.talk");
    }

    // ---------------------------------------------------------------------------------------
    // Paths. Every file lives in the app's files folder, except the downloaded styles, which the
    // DownloadManager writes under the external files folder, and the share image, which other
    // apps must be able to read.
    // ---------------------------------------------------------------------------------------

    /**
     * A file of the app's files folder, e.g. "myphoto.jpg" or "lnin_3.jpg".
     */
    public static String getFilePath(Context context, String name) {
        // Joins the files folder and name with one separator, so "myphoto.jpg" gives the files
        // folder path followed by "/myphoto.jpg". The folder is not created here, and a name
        // holding a subfolder needs that folder to exist before writing.
        return context.getFilesDir().getAbsolutePath() + File.separator + name;
    }

    /**
     * The lock screen's wallpaper. Readers fall back to the bundled asset while it does not exist.
     */
    public static String getWallpaperPath(Context context) {
        // Every wallpaper read and write goes through this one path, so renaming it leaves the
        // file already saved under the old name unread.
        return getFilePath(context, "wallpaper.jpg");
    }

    /**
     * Thumbnail of the default wallpaper, written once on first install.
     */
    public static String getDefaultThumbPath(Context context) {
        return getFilePath(context, "default_thumb.png");
    }

    /**
     * Thumbnail of the default lock screen, written once on first install.
     */
    public static String getDefaultLockThumbPath(Context context) {
        return getFilePath(context, "default_lock_thumb.png");
    }

    /**
     * The image handed to other apps when sharing. It is kept in the app's folder on external
     * storage, or in the files folder when no external storage is mounted.
     */
    public static String getShareImagePath(Context context) {
        return getImagePath(context, "share.jpg");
    }

    /**
     * An image to share, named name, beside the share image.
     */
    public static String getImagePath(Context context, String name) {
        // DeviceInfo.getAppDirectory is joined to name without a separator, so it must already end
        // with one; the files-folder fallback adds its own, so both cases give the same shape.
        String dir = DeviceInfo.getAppDirectory();
        if (TextUtils.isEmpty(dir)) {
            dir = context.getFilesDir().getAbsolutePath() + File.separator;
        }
        return dir + name;
    }

    /**
     * A new share image name from the current time, e.g. "share_1500000000000.jpg".
     */
    public static String createImageName() {
        // Two calls in the same millisecond give the same name, and the second image written under
        // it would overwrite the first.
        return "share_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Folder of the downloaded lock styles, ending with a separator: the zips are downloaded into
     * it and unzipped beside them.
     */
    public static String getStyleDir(Context context) {
        // getExternalFilesDir returns null when shared storage is not available, and the styles
        // then go under the internal files folder; the folder itself is not created here.
        File root = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (root == null) {
            root = context.getFilesDir();
        }
        return root.getAbsolutePath() + File.separator + "mainscreenstyle" + File.separator;
    }

    /**
     * The downloaded zip of a style, named after the last part of its link.
     */
    public static String getStylePath(Context context, String link) {
        // For a link ending in "styles/blue.zip" the name is "blue.zip"; a link with no slash has
        // lastIndexOf -1, so the whole link is used as the name.
        return getStyleDir(context) + link.substring(link.lastIndexOf("/") + 1);
    }

    /**
     * Mix pattern cell images, index 0 to 8.
     */
    public static String getNormalPath(Context context, int index) {
        // index is used as given, with no range check.
        return getFilePath(context, "mixpattern_normal_" + index + ".png");
    }

    public static String getPressedPath(Context context, int index) {
        return getFilePath(context, "mixpattern_pressed_" + index + ".png");
    }

    /**
     * The picture style's cells as the lock screen shows them, named from 1 to 9.
     */
    public static String getPicturePath(Context context, String name) {
        return getFilePath(context, "ppin_mask_" + name + ".jpg");
    }

    /**
     * The picture style's picked pictures, named by cell from 0 to 8.
     */
    public static String getFallbackPicturePath(Context context, String name) {
        return getFilePath(context, "ppin_" + name + ".jpg");
    }

    /**
     * The custom pattern cell images ("PATTERN_OUT_APP"), written by the shape crop screen.
     */
    public static String getNormalPatternFile(Context context) {
        return getFilePath(context, "ptnormal.png");
    }

    public static String getPressedPatternFile(Context context) {
        return getFilePath(context, "ptpressed.png");
    }

    /**
     * The in-app pattern cell image: a downloaded pattern's file path (a String) for resource type
     * 1002, otherwise the drawable id (an Integer) of the chosen built-in pattern. With no category
     * chosen yet the first built-in pattern is used.
     */
    public static Object getNormalPatternResource(Context context) {
        // Both methods return either a String path or an Integer id, so callers must hand the
        // result to loadPatternBitmap or test its type.
        PatternConfig config = new PatternConfig(new PreferenceStore(context));
        // 1001 marks a built-in pattern, as applyStyle stores it; every other value, not only
        // 1002, is treated as a downloaded pattern and returns its file path.
        if (config.getResourceType() != 1001) {
            return config.getOnlineNormal();
        }
        if (config.getLocalCategory() < 0) {
            return AppConstants.styleIdSetsA[0][0];
        }
        return config.getNormalResId();
    }

    /**
     * Mirrors getNormalPatternResource with the pressed images of styleIdSetsB, so the two stay
     * paired at the same category and index.
     */
    public static Object getPressedPatternResource(Context context) {
        PatternConfig config = new PatternConfig(new PreferenceStore(context));
        if (config.getResourceType() != 1001) {
            return config.getOnlinePressed();
        }
        if (config.getLocalCategory() < 0) {
            return AppConstants.styleIdSetsB[0][0];
        }
        return config.getPressedResId();
    }

    /**
     * Decodes a pattern cell: the custom file for "PATTERN_OUT_APP", otherwise the in-app image
     * that getNormalPatternResource or getPressedPatternResource gave.
     */
    public static Bitmap loadPatternBitmap(String source, String file, Object resource) {
        // Calling equals on the constant lets a null source fall through to the in-app branch
        // instead of throwing.
        if ("PATTERN_OUT_APP".equals(source)) {
            return BitmapFactory.decodeFile(file);
        }
        if (resource instanceof String) {
            return BitmapFactory.decodeFile((String) resource);
        }
        // Any resource that is not a String is cast to Integer and decoded as a drawable id from
        // the application's resources.
        return BitmapFactory.decodeResource(LockerApplication.getInstance().getResources(), (Integer) resource);
    }

    /**
     * The picture that the "my name" style shapes, as the crop screen wrote it.
     */
    public static String getMyNameDir(Context context) {
        // Returns the path of a single file in the files folder.
        return getFilePath(context, "myphoto.jpg");
    }

    /**
     * The shaped "my name" photo that the lock screen shows.
     */
    public static String getMyPhotoPath(Context context) {
        return getFilePath(context, "myphoto_mask.jpg");
    }

    /**
     * BitmapCache keys of the "my name" photo and the copies made from it.
     */
    public static String getMyPhotoKey(Context context) {
        return getMyPhotoPath(context);
    }

    public static String getMyPhotoCircleKey(Context context) {
        // Each key is the photo path plus a suffix, e.g. the photo path followed by "#blur", so
        // every derived key changes together with getMyPhotoPath.
        return getMyPhotoPath(context) + "#circle";
    }

    public static String getMyPhotoBlurKey(Context context) {
        return getMyPhotoPath(context) + "#blur";
    }

    public static String getMyPhotoPreviewKey(Context context) {
        return getMyPhotoPath(context) + "#preview";
    }

    public static String getMyPhotoThumbnailKey(Context context) {
        return getMyPhotoPath(context) + "#thumbnail";
    }

    /**
     * The picture that the puzzle style shapes, as the crop screen wrote it.
     */
    public static String getPuzzleDir(Context context) {
        return getFilePath(context, "puzzle.jpg");
    }

    /**
     * The shaped puzzle picture that the lock screen shows.
     */
    public static String getPuzzleMaskFile(Context context) {
        return getFilePath(context, "puzzle_mask.jpg");
    }

    /**
     * The "my lover" style's photo and background.
     */
    public static String getLoverPhotoPath(Context context) {
        return getFilePath(context, "mylover_photo.jpg");
    }

    public static String getLoverBackgroundPath(Context context) {
        return getFilePath(context, "mylover_background.jpg");
    }

    /**
     * The online style's shaped photo, written by its editor and shown by the lock screen.
     */
    public static String getOnlinePicPath(Context context) {
        return getFilePath(context, "online_photo.png");
    }

    /**
     * The grid picture style's nine pieces, named by cell from 0 to 8.
     */
    public static String getGridImagePath(Context context, String name) {
        return getFilePath(context, "gnin_" + name + ".jpg");
    }

    /**
     * Where the camera writes a new wallpaper photo: on external storage, which the camera app can
     * write. Null without external storage.
     */
    public static String getCameraOutputPath() {
        String dir = DeviceInfo.getAppDirectory();
        // Callers must handle null, which comes back when the app directory is empty or null.
        return TextUtils.isEmpty(dir) ? null : dir + "camera.jpg";
    }

    /**
     * The downloaded zip of a pattern, named after the last part of its link. The DownloadManager
     * writes it to the external downloads folder.
     */
    public static String getPatternFilePath(Context context, String link) {
        // Uses the same last-slash rule as getStylePath, but in the downloads folder itself rather
        // than its mainscreenstyle subfolder.
        return getDownloadsDir(context) + link.substring(link.lastIndexOf("/") + 1);
    }

    /**
     * Folder the pattern zips are unzipped into, ending with a separator. Each pattern is one
     * folder of nine normal and nine pressed images.
     */
    public static String getPatternDirectory(Context context) {
        String dir = getDownloadsDir(context) + "pattern" + File.separator;
        // mkdirs runs on every call and its result is ignored, so the path comes back even when
        // the folder could not be made.
        new File(dir).mkdirs();
        return dir;
    }

    private static String getDownloadsDir(Context context) {
        // Same null fallback as getStyleDir; the result always ends with a separator, which
        // getPatternFilePath and getPatternDirectory rely on when appending.
        File root = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (root == null) {
            root = context.getFilesDir();
        }
        return root.getAbsolutePath() + File.separator;
    }

    /**
     * A pattern folder's cell images, numbered from 1 to 9.
     */
    public static String getNormalImagePath(String dir, int index) {
        // dir is expected without a trailing separator, since one is added here; for index 3 the
        // result is dir followed by "/normal_3.png".
        return dir + File.separator + "normal_" + index + ".png";
    }

    public static String getPressedImagePath(String dir, int index) {
        return dir + File.separator + "pressed_" + index + ".png";
    }

    /**
     * A pattern's title: the name of its folder, or of the folder depth levels up for depth above 1.
     */
    public static String getDisplayTitle(String path, int depth) {
        File file = new File(path);
        // Trace: for the path "/a/blue/normal", depth 1 gives "normal" and depth 2 gives "blue";
        // climbing stops once no parent is left, so a large depth gives the name of the last file
        // reached.
        for (int i = 1; i < depth && file.getParentFile() != null; i++) {
            file = file.getParentFile();
        }
        return file.getName();
    }

    /**
     * The couple timer's folder, holding its left and right pictures.
     */
    public static String getImagePath(Context context) {
        // One of three getImagePath overloads with unrelated meanings: this one returns the timer
        // folder, created if missing, without a trailing separator, to match getLeftImagePath and
        // getRightImagePath.
        File dir = new File(context.getFilesDir(), "timer");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getLeftImagePath(String dir) {
        return dir + File.separator + "ptleft.png";
    }

    public static String getRightImagePath(String dir) {
        return dir + File.separator + "ptright.png";
    }

    /**
     * The couple timer's left picture, from the folder stored as the timer's icon path. Null when
     * it cannot be decoded.
     */
    public static Bitmap decodeBackground(String dir) {
        // decodeFile returns null when the file is missing or unreadable, so callers get null
        // until a picture has been saved.
        return BitmapFactory.decodeFile(getLeftImagePath(dir));
    }

    /**
     * The couple timer's right picture.
     */
    public static Bitmap decodeIcon(String dir) {
        return BitmapFactory.decodeFile(getRightImagePath(dir));
    }

    // ---------------------------------------------------------------------------------------
    // Bitmaps
    // ---------------------------------------------------------------------------------------

    /**
     * Writes bitmap to path, creating the folder first. Returns false when nothing was written.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap, Bitmap.CompressFormat format) {
        // A recycled bitmap cannot be compressed, so it is refused before any folder or file is
        // touched.
        if (TextUtils.isEmpty(path) || bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        // Parent folders are made first because FileOutputStream does not create them and would
        // throw FileNotFoundException.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless and ignores the quality; every other format is written at 90.
            // compress returns false when encoding fails, and that result is passed back.
            return bitmap.compress(format, format == Bitmap.CompressFormat.PNG ? 100 : 90, out);
        } catch (IOException e) {
            // FileOutputStream throws here, e.g. when the folder could not be made or is not
            // writable.
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * PNG for a ".png" path, JPEG otherwise.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        // Lower-casing with Locale.US makes ".PNG" match too and keeps the test independent of the
        // device language; a null path picks JPEG, but the three-argument saveBitmap then refuses
        // it.
        return saveBitmap(path, bitmap, path != null && path.toLowerCase(Locale.US).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG);
    }

    /**
     * Writes bitmap scaled to width by height, e.g. a wallpaper at screen size.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap, int width, int height) {
        // A null or recycled bitmap is refused before any scaling or writing.
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        Bitmap scaled = bitmap;
        try {
            // Scales only when both sizes are positive and differ from the bitmap's, so a width or
            // height of 0 keeps the original size. E.g. 1080 by 1920 saved at 216 by 384 is first
            // scaled to a fifth.
            if (width > 0 && height > 0 && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
                scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            return saveBitmap(path, scaled);
        } catch (OutOfMemoryError e) {
            return false;
        } finally {
            // Only the scaled copy made here is recycled; the caller's bitmap stays usable, even
            // after an OutOfMemoryError.
            if (scaled != bitmap) {
                scaled.recycle();
            }
        }
    }

    /**
     * Writes the image at srcPath to dstPath scaled to width by height, e.g. a wallpaper at screen
     * size or its thumbnail at a fifth of it. Nothing is written when the source cannot be decoded.
     */
    public static boolean saveScaledCopy(String srcPath, String dstPath, int width, int height) {
        // The target size is passed to the decode; the exact scale after it makes sure the written
        // image is width by height.
        Bitmap source = BitmapCache.decodeBitmap(null, srcPath, width, height);
        if (source == null) {
            return false;
        }
        Bitmap scaled = source;
        try {
            if (width > 0 && height > 0 && (source.getWidth() != width || source.getHeight() != height)) {
                scaled = Bitmap.createScaledBitmap(source, width, height, true);
            }
            return saveBitmap(dstPath, scaled);
        } catch (OutOfMemoryError e) {
            return false;
        } finally {
            if (scaled != source) {
                scaled.recycle();
            }
            // Both bitmaps are owned here and are recycled on every path: success, failure or
            // OutOfMemoryError.
            source.recycle();
        }
    }

    /**
     * Returns bitmap turned by degrees clockwise. The source is recycled when a new bitmap was made;
     * on failure it is returned as it is.
     */
    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        // Any multiple of 360, including 0 and -360, returns the same bitmap; negative degrees
        // turn it counterclockwise.
        if (bitmap == null || bitmap.isRecycled() || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        try {
            // Turning by 90 or 270 swaps the sizes, e.g. 800 by 600 becomes 600 by 800; the filter
            // flag smooths the resampled edges.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can hand back the source itself, which must then not be recycled; after
            // a real copy the caller's old reference is dead, and only the return value may be
            // used.
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            return rotated;
        } catch (OutOfMemoryError e) {
            return bitmap;
        }
    }

    /**
     * Decode options that bring the image at path down to about width by height: its bounds are
     * read and inSampleSize is set.
     */
    public static BitmapFactory.Options getDecodeOptions(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size into outWidth and outHeight, without allocating
        // pixels; decodeFile sets them to -1 when the file cannot be read, so sampleSize stays 1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        if (width > 0 && height > 0) {
            // Doubles the sample size while halving once more still keeps both sides at or above
            // the target. E.g. 4000 by 3000 for a 1000 by 750 target: 2 gives 2000 by 1500, 4
            // gives 1000 by 750, 8 would give 500 by 375, so 4 is kept.
            while (options.outWidth / (sampleSize * 2) >= width
                    && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
        }
        // Reset so that the same options decode real pixels on the caller's next decodeFile.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return options;
    }

    /**
     * For a crop screen whose picture could not be loaded: tells the user and closes the screen.
     * Safe to call from the loader thread.
     */
    public static void handleLoadError(final Activity activity) {
        // runOnUiThread runs at once when already on the UI thread and posts otherwise, so the
        // toast and finish always happen on that thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToastResId(activity, R.string.image_load_failed);
                activity.finish();
            }
        });
    }

    /**
     * What view shows, as a bitmap of its size. Null when it has no size yet.
     */
    public static Bitmap getViewBitmap(View view) {
        // A view that has not been laid out is 0 by 0, and createBitmap throws on those sizes.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 keeps the view's transparency; the caller owns the returned bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The image file at path as a drawable; null when it cannot be decoded.
     */
    public static Drawable loadDrawable(Resources resources, String path) {
        return toDrawable(resources, BitmapFactory.decodeFile(path));
    }

    /**
     * A pattern cell as a drawable, decoded as loadPatternBitmap does.
     */
    public static Drawable buildStateDrawable(Resources resources, String source, String file, Object resource) {
        return toDrawable(resources, loadPatternBitmap(source, file, resource));
    }

    /**
     * Tells the media scanner about a new image, so that galleries list it.
     */
    public static void scanFile(String path) {
        // Uses the application context, and the null MIME types and callback let the scanner work
        // out the type and report nothing back.
        MediaScannerConnection.scanFile(LockerApplication.getInstance(), new String[]{path}, null, null);
    }

    /**
     * Null for a null bitmap, so a view's background is cleared.
     */
    public static Drawable toDrawable(Resources resources, Bitmap bitmap) {
        // Passing resources lets BitmapDrawable size the bitmap for the screen density.
        return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
    }

    // ---------------------------------------------------------------------------------------
    // Wallpaper. The lock screen shows the wallpaper file; its blurred copies are kept in
    // BitmapCache under "KEY_WALLPAPER_BG_BLUR" (the background, at the stored blur progress) and
    // "KEY_WALLPAPER_BLUR" (the strong blur behind the panels).
    // ---------------------------------------------------------------------------------------

    /**
     * Rebuilds the blurred copies from bitmap, the same way the lock screen does, so they match a
     * new wallpaper or blur progress. The bitmap itself is not kept, so the caller may recycle it.
     * A null bitmap only drops the old copies.
     */
    public static void applyWallpaper(Context context, Bitmap bitmap) {
        // Old copies are recycled before anything else, so even a null bitmap leaves no stale blur
        // in the cache.
        clearWallpaperCache(context);
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        BitmapCache cache = BitmapCache.getInstance(context);
        Bitmap source = bitmap;
        // The stored progress is divided by 10 in int, e.g. 45 gives 4 and 9 gives 0; below 1 no
        // background blur is made, and the strong blur is built from the plain wallpaper.
        int blurProgress = new PreferenceStore(context).getInt("BACKGROUND_BLUR_PROGRESS", 0) / 10;
        if (blurProgress >= 1) {
            Bitmap blurBg = BlurHelper.blur(bitmap, blurProgress);
            // If the background blur fails, the strong blur is not built either, and neither key
            // gets a fresh copy.
            if (blurBg == null) {
                return;
            }
            cache.put("KEY_WALLPAPER_BG_BLUR", blurBg);
            // When a background blur exists, the strong blur starts from that already blurred
            // image rather than from the wallpaper.
            source = blurBg;
        }
        // VISUAL_BLUR is read from Preferences, unlike the progress read from PreferenceStore, and
        // defaults to true.
        if (new Preferences(context).getBoolean("VISUAL_BLUR", true)) {
            Bitmap blur = BlurHelper.blur(source);
            if (blur != null) {
                cache.put("KEY_WALLPAPER_BLUR", blur);
            }
        }
    }

    /**
     * Recycles the cached blurred copies, so that their readers build them again.
     */
    public static void clearWallpaperCache(Context context) {
        BitmapCache cache = BitmapCache.getInstance(context);
        // Each copy is tested with isRecycled first, so calling this twice recycles nothing twice.
        Bitmap blurBg = cache.get("KEY_WALLPAPER_BG_BLUR");
        if (blurBg != null && !blurBg.isRecycled()) {
            blurBg.recycle();
        }
        Bitmap blur = cache.get("KEY_WALLPAPER_BLUR");
        if (blur != null && !blur.isRecycled()) {
            blur.recycle();
        }
    }

    /**
     * Rebuilds the blurred copies from the wallpaper file, or from the bundled default wallpaper
     * while there is no file.
     */
    public static void updateWallpaperBlur(Context context) {
        // decodeWallpaper falls back to the bundled default when the file is missing, so the blur
        // is rebuilt even before any wallpaper was saved.
        Bitmap bitmap = decodeWallpaper(context, getWallpaperPath(context));
        applyWallpaper(context, bitmap);
        if (bitmap != null) {
            // applyWallpaper keeps only its blurred copies, so the decoded wallpaper is freed
            // here.
            bitmap.recycle();
        }
    }

    /**
     * Makes path the wallpaper: a file path, or a path inside the assets (such as
     * "wallpaper/default_wallpaper_4.jpg"). It is written at screen size to the wallpaper file.
     */
    public static boolean setWallpaperFile(String path) {
        Context context = LockerApplication.getInstance();
        // An existing file is decoded at screen size; an asset path, or a missing file that falls
        // back to the default asset, is decoded from the asset stream at its own size.
        Bitmap bitmap = decodeWallpaper(context, path);
        if (bitmap == null) {
            return false;
        }
        // The wallpaper path ends in ".jpg", so the two-argument saveBitmap writes JPEG; the
        // decoded bitmap is freed whether or not the write worked.
        boolean saved = saveBitmap(getWallpaperPath(context), bitmap);
        bitmap.recycle();
        return saved;
    }

    /**
     * Takes the wallpaper that the shuffle downloaded (NEW_WALLPAPER_FILE) as the lock wallpaper.
     */
    public static void applyShuffleWallpaper(Context context) {
        // An empty value means nothing was registered; the blur is rebuilt only after the file was
        // really written.
        String path = new Preferences(context).getString("NEW_WALLPAPER_FILE", "");
        if (!TextUtils.isEmpty(path) && setWallpaperFile(path)) {
            updateWallpaperBlur(context);
        }
    }

    /**
     * Writes bitmap as the wallpaper file.
     */
    public static boolean saveWallpaperBitmap(Context context, Bitmap bitmap) {
        return saveBitmap(getWallpaperPath(context), bitmap);
    }

    /**
     * Makes the folders of the saved wallpapers and their thumbnails.
     */
    public static void prepareWallpaperDir(Context context) {
        // The mkdirs results are ignored, so the folders exist afterwards only if storage allowed
        // it.
        new File(WallpaperPaths.getImagePath(context, "")).mkdirs();
        new File(WallpaperPaths.getThumbPath(context, "")).mkdirs();
    }

    /**
     * Hands a new wallpaper file to the wallpaper list (NEW_WALLPAPER_FILE), which takes it in
     * when it shows next.
     */
    public static void registerWallpaper(String path) {
        // Only the path is stored, under the key that applyShuffleWallpaper reads, so a later
        // registration replaces an earlier one not yet taken.
        new Preferences(LockerApplication.getInstance()).setString("NEW_WALLPAPER_FILE", path);
    }

    /**
     * Tells the lock screen to show the wallpaper again.
     */
    public static void notifyWallpaperChanged(Context context) {
        Intent intent = new Intent("com.calnozo.locker.action.ACTION_CHANGE_WALLPAPER");
        // Sent as an implicit broadcast, so any receiver registered for this action gets it; the
        // extra carries the fixed value 1000001.
        intent.putExtra("CHANGE_WALLPAPER_TYPE", 1000001);
        context.sendBroadcast(intent);
    }

    // Screen-sized decode of a file, of an asset path, or of the default wallpaper when path is
    // a missing file. Null when nothing can be decoded.
    private static Bitmap decodeWallpaper(Context context, String path) {
        ScreenConfig screen = ScreenConfig.getInstance();
        // An existing file wins; a path with no file behind it is tried as an asset below.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            return BitmapCache.decodeBitmap(null, path, screen.screenWidth, screen.screenHeight);
        }
        String asset = path;
        if (TextUtils.isEmpty(asset) || asset.startsWith(File.separator)) {
            asset = "wallpaper/default_wallpaper_4.jpg";
        } else if (asset.startsWith("file:///android_asset/")) {
            asset = asset.substring(22);
        }
        InputStream in = null;
        // A missing asset throws IOException and a very large one can throw OutOfMemoryError; both
        // give null, and the stream is closed either way.
        try {
            in = context.getAssets().open(asset);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    // ---------------------------------------------------------------------------------------
    // Packages and launching
    // ---------------------------------------------------------------------------------------

    public static boolean isAppInstalled(Context context, String packageName) {
        return DeviceInfo.isPackageInstalled(context, packageName);
    }

    /**
     * Starts the package's launcher activity. Returns false when it has none or it cannot start.
     */
    public static boolean launchApp(Context context, String packageName) {
        try {
            // getLaunchIntentForPackage gives null for a package that has no launcher activity or
            // is not installed.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return false;
            }
            // NEW_TASK is needed because context may be the application or a service rather than
            // an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Opens what the lock screen asked for once it unlocks: a web link, an activity of this app
     * by class name (a number as extra goes along as its "EXTRA_PLUGIN"), or else the launcher
     * activity of the package target. An empty target opens nothing.
     */
    public static boolean launchApp(Context context, String target, Object extra) {
        if (TextUtils.isEmpty(target)) {
            return false;
        }
        try {
            Intent intent;
            // Tested in this order: any target holding "://" opens as a link; a class of this app,
            // named as the package name plus a dot and more, opens directly; anything else counts
            // as a package name. A target equal to this app's package name alone has no trailing
            // dot, so its launcher activity opens.
            if (target.contains("://")) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
            } else if (target.startsWith(context.getPackageName() + ".")) {
                intent = new Intent();
                intent.setClassName(context, target);
                // Only an Integer extra is passed on; an extra of any other type is ignored.
                if (extra instanceof Integer) {
                    intent.putExtra("EXTRA_PLUGIN", ((Integer) extra).intValue());
                }
            } else {
                return launchApp(context, target);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The package of the home screen that the device starts by default, or null.
     */
    public static String getDefaultLauncherPackage(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY resolves to what a press of Home would start; with no default set,
        // the system chooser from the "android" package comes back, which is reported as null.
        ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            return null;
        }
        return info.activityInfo.packageName;
    }

    /**
     * Adds the installed apps that send text messages.
     */
    public static void addInstalledMessagingApps(PackageManager packageManager, List<String> packages) {
        // A SENDTO intent on "smsto:" matches the apps that can send a text message; addOnce keeps
        // an app with several such activities to one entry.
        Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        List<ResolveInfo> infos = packageManager.queryIntentActivities(sms, 0);
        if (infos != null) {
            for (ResolveInfo info : infos) {
                addOnce(packages, info.activityInfo.packageName);
            }
        }
    }

    /**
     * The package of the app in front, or "" when it cannot be told.
     */
    public static String getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return "";
        }
        // Below Android 5.0, getRunningTasks still reports other apps' tasks, and the top task's
        // package is the answer.
        if (Build.VERSION.SDK_INT < 21) {
            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
                return tasks.get(0).topActivity.getPackageName();
            }
            return "";
        }
        // From 5.1 on, ComponentUtils is tried first; 5.0 goes straight to the process list, as do
        // later versions when ComponentUtils finds nothing.
        if (Build.VERSION.SDK_INT >= 22) {
            ComponentName top = ComponentUtils.getTopActivity(context, manager);
            if (top != null) {
                return top.getPackageName();
            }
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // The first foreground process in list order wins, and its first package is
                // reported.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.pkgList != null && process.pkgList.length > 0) {
                    return process.pkgList[0];
                }
            }
        }
        return "";
    }

    /**
     * True when packageName takes pictures: it handles the image capture or still camera intent.
     */
    public static boolean isCameraRelatedActivity(Context context, String packageName) {
        // Empty or null names are refused before the package manager is asked.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        String[] actions = new String[]{MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA};
        // Both actions are queried, and the first activity of packageName found ends the search.
        for (String action : actions) {
            List<ResolveInfo> infos = packageManager.queryIntentActivities(new Intent(action), 0);
            if (infos != null) {
                for (ResolveInfo info : infos) {
                    if (packageName.equals(info.activityInfo.packageName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The foreground app is recorded for the app launcher while the screen is on.
     */
    public static boolean shouldTrackForegroundApp(Context context) {
        android.os.PowerManager powerManager =
                (android.os.PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as screen off, so nothing is tracked.
        return powerManager != null && powerManager.isScreenOn();
    }

    /**
     * The update card shows when the configuration names a newer version than the one installed
     * and a link to it, at most once every noticeHours hours.
     */
    public static boolean shouldShowUpdateNotice(Context context, PreferenceStore prefs, String link,
                                                 long lastNoticeTime, int noticeHours) {
        // An empty link, or a stored version_number not above the installed version code, hides
        // the card whatever the time.
        if (TextUtils.isEmpty(link) || prefs.getInt("version_number", 0) <= DeviceInfo.getVersionCode(context)) {
            return false;
        }
        // noticeHours * 60 * 60 is int and only the last factor is long; e.g. 24 hours gives
        // 86,400,000 ms, and a lastNoticeTime of 0 shows the card at once.
        return System.currentTimeMillis() - lastNoticeTime >= noticeHours * 60 * 60 * 1000L;
    }

    /**
     * The lock comes back once the clock app opened from it is no longer in front.
     */
    public static boolean isClockReturnNeeded(Context context) {
        // getTopActivity can return an empty string, which is passed to isClockPackage like any
        // other name.
        return !ClockReturnScheduler.isClockPackage(getTopActivity(context));
    }

    /**
     * True when a device administrator has disabled the cameras.
     */
    public static boolean isBlocked() {
        DevicePolicyManager policyManager = (DevicePolicyManager) LockerApplication.getInstance()
                .getSystemService(Context.DEVICE_POLICY_SERVICE);
        // getCameraDisabled(null) checks every active administrator, not one component.
        return policyManager != null && policyManager.getCameraDisabled(null);
    }

    /**
     * The app's page in the store, sent with shares.
     */
    public static String getInstallUrl(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    public static boolean isServiceRunning(Context context, Class<?> service) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every running service; the package is compared too, so a
        // same-named class of another app does not count.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (service.getName().equals(info.service.getClassName())
                        && context.getPackageName().equals(info.service.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds the packages whose notifications the app never lists: itself, ignoredPackages and the
     * home screens.
     */
    public static void loadExcludedPackages(List<String> packages, Context context) {
        // This app's own package, ignoredPackages and every installed home screen, not only the
        // default one, are added, each once.
        addOnce(packages, context.getPackageName());
        for (String ignored : ignoredPackages) {
            addOnce(packages, ignored);
        }
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> homes = context.getPackageManager().queryIntentActivities(home, 0);
        if (homes != null) {
            for (ResolveInfo info : homes) {
                addOnce(packages, info.activityInfo.packageName);
            }
        }
    }

    private static void addOnce(List<String> packages, String packageName) {
        // contains is a linear scan, which keeps duplicates out of the caller's list without
        // needing a set.
        if (!packages.contains(packageName)) {
            packages.add(packageName);
        }
    }

    /**
     * Adds one item for each launcher activity of the installed apps, this app left out.
     */
    public static void loadInstalledApps(Context context, List<AppItem> items) {
        PackageManager packageManager = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN);
        // Querying MAIN with LAUNCHER lists every activity a home screen would show, one
        // ResolveInfo per activity.
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = packageManager.queryIntentActivities(main, 0);
        if (infos == null) {
            return;
        }
        for (ResolveInfo info : infos) {
            String packageName = info.activityInfo.packageName;
            if (context.getPackageName().equals(packageName)) {
                continue;
            }
            AppItem item = new AppItem();
            item.pkgName = packageName;
            item.label = info.loadLabel(packageManager).toString();
            item.icon = info.loadIcon(packageManager);
            // An explicit MAIN and LAUNCHER intent for this activity is rebuilt and stored as a
            // string by toUri(0), which Intent.parseUri can turn back into an intent. An app with
            // several launcher activities gives several items with the same pkgName.
            Intent launch = new Intent(Intent.ACTION_MAIN);
            launch.addCategory(Intent.CATEGORY_LAUNCHER);
            launch.setClassName(packageName, info.activityInfo.name);
            item.intentUri = launch.toUri(0);
            items.add(item);
        }
    }

    /**
     * Starts the service intent at time (wall clock, waking the device). id tells the alarms
     * apart; cancelAlarm takes the same id.
     */
    public static void setAlarm(Context context, Intent intent, int id, long time) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The PendingIntent is identified by id together with the intent's action, data, type,
        // component and categories, not its extras; FLAG_UPDATE_CURRENT swaps in the new extras,
        // so a second setAlarm with the same id and intent replaces the first.
        PendingIntent pendingIntent = PendingIntent.getService(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP wakes the device at that wall-clock time; from Android 4.4 on, set may
        // deliver the alarm late because the system batches alarms.
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
    }

    public static void cancelAlarm(Context context, Intent intent, int id) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Must be built with the same id and an equal intent, or it names a different
        // PendingIntent and the alarm is not cancelled.
        PendingIntent pendingIntent = PendingIntent.getService(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
        // Cancelling the PendingIntent itself as well means a later getService creates a fresh
        // one.
        pendingIntent.cancel();
    }

    public static boolean isNetworkAvailable(Context context) {
        return DeviceInfo.isNetworkAvailable(context);
    }

    /**
     * Opens the gallery; the picked image comes back to onActivityResult under REQUEST_PICK_IMAGE.
     */
    public static void pickImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            // Without a gallery app, startActivityForResult throws ActivityNotFoundException,
            // which is swallowed, so no result ever arrives.
            activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (Exception e) {
        }
    }

    /**
     * The file path behind a picked content Uri, or the Uri's path for a file Uri. Null when the
     * provider gives no path.
     */
    public static String getPathFromUri(ContentResolver resolver, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already holds the path, which getPath returns as it is.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Other Uris are asked for their DATA column; a provider without that column makes
            // getColumnIndexOrThrow throw, which is caught and ends in null.
            cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------
    // Notifications
    // ---------------------------------------------------------------------------------------

    /**
     * True when the user has given this app notification access.
     */
    public static boolean isNotificationEnabled(Context context) {
        // The secure setting lists the enabled listener components as one ':'-separated string;
        // finding this package's name anywhere in it counts as enabled.
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return !TextUtils.isEmpty(listeners) && listeners.contains(context.getPackageName());
    }

    /**
     * Opens the system's notification access screen; the result comes back under
     * REQUEST_NOTIFICATION_ACCESS.
     */
    public static void openPermissionSettings(Activity activity) {
        try {
            // The action is given as a string; a device without this screen throws
            // ActivityNotFoundException, which is swallowed.
            activity.startActivityForResult(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"),
                    REQUEST_NOTIFICATION_ACCESS);
        } catch (Exception e) {
        }
    }

    /**
     * Whether the user wants notifications shown on the lock screen (NOTIFICATION_PREVIEW).
     */
    public static boolean isNotificationEnabled() {
        // This no-argument overload reads the user's preference, while the Context overload checks
        // the system's listener access; the two answer different questions.
        return new Preferences(LockerApplication.getInstance()).getBoolean("NOTIFICATION_PREVIEW", false);
    }

    /**
     * Notification listeners exist from Android 4.3 (API 18) on.
     */
    public static boolean supportsNotificationListener() {
        return Build.VERSION.SDK_INT >= 18;
    }

    /**
     * A notification's title and text, in that order; "" for a missing part.
     */
    public static List<String> getNotificationTexts(String packageName, Notification notification) {
        List<String> texts = new ArrayList<String>();
        CharSequence title = null;
        CharSequence text = null;
        // extras can be null, and title and text then stay null until the ticker fallback.
        if (notification.extras != null) {
            title = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
            text = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
        }
        // When the text is missing or empty, the ticker text is used instead, so the list's second
        // entry is the ticker.
        if (TextUtils.isEmpty(text) && notification.tickerText != null) {
            text = notification.tickerText;
        }
        // The list always holds exactly two entries, so callers can read index 0 and 1 without
        // checks.
        texts.add(title == null ? "" : title.toString());
        texts.add(text == null ? "" : text.toString());
        return texts;
    }

    /**
     * A music player's notification as artist and track, in that order: players show the track as
     * the title and the artist as the text.
     */
    public static List<String> getMusicInfo(String packageName, Notification notification) {
        List<String> texts = getNotificationTexts(packageName, notification);
        List<String> info = new ArrayList<String>();
        // Swapped order: for title "Song" and text "Band" the result is "Band" then "Song".
        info.add(texts.get(1));
        info.add(texts.get(0));
        return info;
    }

    /**
     * The big picture of an expanded notification, or null.
     */
    public static Bitmap getIcon(Notification notification) {
        if (notification.extras == null) {
            return null;
        }
        // Any value that is not a Bitmap, including a missing key, gives null.
        Object picture = notification.extras.get(Notification.EXTRA_LARGE_ICON_BIG);
        return picture instanceof Bitmap ? (Bitmap) picture : null;
    }

    /**
     * The lock screen's setup is done once the app has notification access and, from Android 5.0
     * on, usage access.
     */
    public static boolean isSetUpComplete(Context context) {
        // Notification access is checked first; below Android 5.0 it is enough.
        if (!isNotificationEnabled(context)) {
            return false;
        }
        if (Build.VERSION.SDK_INT < 21) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow avoids a SecurityException; only MODE_ALLOWED counts, so MODE_DEFAULT
        // leaves the setup unfinished.
        return appOps != null && appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Timer notifications carry no ticker text while the status bar notice is switched off.
     */
    public static boolean isTickerDisabled() {
        // STATUS_BAR_NOTIFY defaults to true, so the ticker is shown until the user turns the
        // notice off.
        return !new Preferences(LockerApplication.getInstance()).getBoolean("STATUS_BAR_NOTIFY", true);
    }

    // ---------------------------------------------------------------------------------------
    // The lock service and settings
    // ---------------------------------------------------------------------------------------

    /**
     * Starts the lock screen service, or lets the running one pick up changed settings. The
     * service is named by class name.
     */
    public static void refreshLockerService(Context context) {
        Intent intent = new Intent();
        // setClassName with the app's context targets the service explicitly; startService on a
        // running service delivers the intent to it again instead of creating a second instance.
        intent.setClassName(context, LOCK_SERVICE);
        // Any exception from startService is swallowed, so the caller never learns whether the
        // service started.
        try {
            context.startService(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Makes a built-in pattern the lock pattern, given by its normal and pressed cell images as
     * paired in AppConstants.styleIdSetsA and styleIdSetsB. PatternConfig reads the choice back. A
     * pair found in no category changes nothing.
     */
    public static void applyStyle(Context context, int styleId, int pressedId) {
        // Both arrays are walked with the same category c and index i, so a pair only matches when
        // styleId and pressedId sit at the same place; the first match is stored, and the search
        // ends there.
        for (int c = 0; c < AppConstants.styleIdSetsA.length; c++) {
            for (int i = 0; i < AppConstants.styleIdSetsA[c].length; i++) {
                if (AppConstants.styleIdSetsA[c][i] == styleId && AppConstants.styleIdSetsB[c][i] == pressedId) {
                    PreferenceStore prefs = new PreferenceStore(context);
                    // 1001 is the built-in type that getNormalPatternResource and
                    // getPressedPatternResource test for.
                    prefs.putInt("PATTERN_RESOURCE_TYPE", 1001);
                    prefs.putInt("PATTERN_LOCAL_CATEGORY", c);
                    prefs.putInt("PATTERN_LOCAL_CATEGORY_INDEX", i);
                    prefs.putString("LOCK_PATTERN_SOURCE", "PATTERN_IN_APP");
                    return;
                }
            }
        }
    }

    /**
     * Stores the screen's size, density and bar heights, which ScreenConfig reads.
     */
    public static void initApp(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        // getRealMetrics counts the whole display, bars included, while getMetrics gives the part
        // apps can use; their difference is read below.
        windowManager.getDefaultDisplay().getRealMetrics(real);
        windowManager.getDefaultDisplay().getMetrics(usable);
        Resources resources = context.getResources();
        PreferenceStore prefs = new PreferenceStore(context);
        prefs.putFloat("SCREEN_DENSITY", real.density);
        // min and max keep width as the short side in any orientation, e.g. a landscape 1920 by
        // 1080 is stored as width 1080 and height 1920.
        prefs.putInt("SCREEN_WIDTH", Math.min(real.widthPixels, real.heightPixels));
        prefs.putInt("SCREEN_HEIGTH", Math.max(real.widthPixels, real.heightPixels));
        // getIdentifier returns 0 when the system has no such dimension, and any value stored
        // earlier is then left as it was.
        int statusBarId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarId > 0) {
            prefs.putInt("SCREEN_STATUS_BAR", resources.getDimensionPixelSize(statusBarId));
        }
        int navigationId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (navigationId > 0) {
            prefs.putInt("SCREEN_NAVIGATION", resources.getDimensionPixelSize(navigationId));
        }
        // A navigation bar is assumed whenever the usable area is smaller than the display in
        // either direction, which also covers a bar at the side in landscape.
        prefs.putBoolean("SCREEN_HAS_NAVIGATION", real.heightPixels != usable.heightPixels
                || real.widthPixels != usable.widthPixels);
    }

    /**
     * Puts every lock setting back to its default: the stored settings, the wallpaper and its
     * blurred copies. The screen metrics are stored again, and the next start sets the default
     * style up as on first install.
     */
    public static void resetAll(Context context) {
        // Only these four named stores are cleared; settings kept anywhere else survive the reset.
        String[] stores = new String[]{"LockerSharedPref", "SettingsSharedPref",
                "com.calnozo.locker_preferences", "PatternSharedPref"};
        for (String store : stores) {
            SharedPreferences prefs = context.getSharedPreferences(store, Context.MODE_MULTI_PROCESS);
            // MODE_MULTI_PROCESS lets other processes reload the cleared store; commit writes
            // synchronously, so the stores are empty before initApp writes the metrics again.
            prefs.edit().clear().commit();
        }
        // Deleting the file makes readers fall back to the bundled default wallpaper, and
        // clearWallpaperCache drops its blurred copies.
        new File(getWallpaperPath(context)).delete();
        clearWallpaperCache(context);
        initApp(context);
        // Runs last, so the lock service sees the reset settings and the new metrics.
        refreshLockerService(context);
    }

    /**
     * The time passcode: the current time as four digits, "hhmm" or "HHmm" as the device shows it.
     */
    public static boolean checkTimePasscode(Context context, String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        // E.g. at 9:05 in the evening the passcode is "2105" with 24-hour time and "0905" without;
        // the match is exact, so "905" fails.
        String format = DateFormat.is24HourFormat(context) ? "HHmm" : "hhmm";
        return input.equals(DateFormat.format(format, Calendar.getInstance()).toString());
    }

    /**
     * The backup password set in the backup screen.
     */
    public static boolean verifyBackupPassword(Context context, String password) {
        return new PasswordStore(context).verifyBackup(password);
    }

    /**
     * A date as the device writes dates in full, e.g. "March 5, 2016".
     */
    public static String formatDate(Context context, Date date) {
        // getLongDateFormat follows the device's language and date settings, so the text changes
        // with them.
        return DateFormat.getLongDateFormat(context).format(date);
    }

    /**
     * The lock screen hides the status bar (immersive mode, Android 4.4 on) when HIDE_STATUS_BAR is
     * set.
     */
    public static boolean isImmersiveEnabled(Context context) {
        // Below Android 4.4 the preference is not read, and immersive mode is always off.
        return Build.VERSION.SDK_INT >= 19 && new Preferences(context).getBoolean("HIDE_STATUS_BAR", false);
    }

    /**
     * The short weekday name of the day offset days from today, e.g. "Mon".
     */
    public static String getWeekText(Context context, int offset) {
        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_YEAR rolls over month and year ends, and a negative offset goes back.
        calendar.add(Calendar.DAY_OF_YEAR, offset);
        return DateFormat.format("EEE", calendar).toString();
    }

    /**
     * Draws the activity's screen into the share image at path, and returns that path for the
     * share intent.
     */
    public static String buildShareContent(Activity activity, String path) {
        View view = activity.getWindow().getDecorView();
        // Without a size nothing is drawn, yet the path is still returned, so the file there may
        // be absent or left from an earlier share.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            try {
                // RGB_565 uses half the memory of ARGB_8888 and drops transparency, which a JPEG
                // cannot keep anyway; an OutOfMemoryError skips the image.
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
                view.draw(new Canvas(bitmap));
                saveBitmap(path, bitmap, Bitmap.CompressFormat.JPEG);
                bitmap.recycle();
            } catch (OutOfMemoryError e) {
            }
        }
        return path;
    }

    /**
     * Top-left corner of cell index (1 to 9) of a 3 by 3 grid centred in a width by height view.
     */
    public static Point getCellPosition(int index, int width, int height, int cellWidth, int cellHeight) {
        // Cells are numbered row by row from 1. E.g. index 5 in a 1080-wide view with 300-wide
        // cells is row 1, column 1, so x = (1080 - 900) / 2 + 300 = 390.
        int row = (index - 1) / 3;
        int column = (index - 1) % 3;
        return new Point((width - cellWidth * 3) / 2 + column * cellWidth,
                (height - cellHeight * 3) / 2 + row * cellHeight);
    }

    /**
     * The preview image of an unzipped online lock style, shown in the saved-styles list.
     */
    public static String getImagePath(String styleDir) {
        // The third getImagePath overload, unrelated to the share and timer ones; styleDir is
        // expected without a trailing separator.
        return styleDir + File.separator + "preview.png";
    }

    // ---------------------------------------------------------------------------------------
    // Help
    // ---------------------------------------------------------------------------------------

    /**
     * The FAQ's cleaner row: a dialog with one row for each installed cleaner app. A row opens
     * that cleaner with the notice that shows how to keep this app in its white list.
     */
    public static void openContact(Activity activity) {
        // Each cleaner row gets its own listener holding the dialog; rows of cleaners that are not
        // installed are hidden and get no listener.
        Dialog dialog = new Dialog(activity, R.style.ios8_alert_dialog);
        View content = View.inflate(activity, R.layout.dialog_clean_apps, null);
        bindCleanRow(activity, content, R.id.clean_app_clearmaster, "cn.com.opda.android.clearmaster",
                new ClearMasterClickListener(dialog));
        bindCleanRow(activity, content, R.id.clean_app_qihoo, "com.qihoo.security",
                new QihooClickListener(dialog));
        bindCleanRow(activity, content, R.id.clean_app_cleanmaster, "com.cleanmaster.mguard",
                new CleanMasterClickListener(dialog));
        bindCleanRow(activity, content, R.id.clean_app_optimizer, "com.dianxinos.optimizer.duplay",
                new OptimizerClickListener(dialog));
        content.findViewById(R.id.clean_app_cancel).setOnClickListener(new DismissClickListener(dialog));
        dialog.setContentView(content);
        dialog.show();
    }

    private static void bindCleanRow(Context context, View content, int id, String packageName,
            View.OnClickListener listener) {
        View row = content.findViewById(id);
        // GONE rather than INVISIBLE, so a hidden row leaves no gap in the dialog.
        if (isAppInstalled(context, packageName)) {
            row.setOnClickListener(listener);
        } else {
            row.setVisibility(View.GONE);
        }
    }

    /**
     * The FAQ's "More help" item: the user writes to us through the feedback channel that suits
     * the phone.
     */
    public static void handleFaqMenu(Activity activity) {
        ShareUtils.sendFeedback(activity);
    }

    /**
     * The clock's greetings (morning, noon, evening) go out only while the lock screen is switched
     * on.
     */
    public static boolean isDigitalUnlockEnabled(Context context) {
        // Reads ACTIVE_LOCKER_START from SettingsStore, not from Preferences or PreferenceStore
        // like the other settings here.
        return com.calnozo.locker.settings.SettingsStore.getInstance(context).getBoolean("ACTIVE_LOCKER_START");
    }
}

/*
 * A process-wide singleton wrapping an LruCache of bitmaps, plus a file loader. loadImage calls
 * decodeBitmap, either inline or on a new thread. It then hands the result to deliver on the main
 * looper, which sets the ImageView and notifies the BitmapCallback. decodeBitmap is also static
 * for callers that need only the sizing decode without a view.
 */
package com.calnozo.locker.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * The app's shared bitmaps, kept under string keys, and a loader that decodes image files to a
 * requested size. Bitmaps dropped from the cache are not recycled: their holders may still draw
 * them. Callers recycle a cached bitmap themselves before they put its replacement.
 */
public class BitmapCache {

    private static BitmapCache instance;

    /**
     * Default sizeOf counts entries, so this holds at most 16 bitmaps whatever their bytes; the
     * 17th put evicts the least recently used.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(16);

    /**
     * Posts results from the decoding thread back to the UI thread, where views may be touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // The cache is one per process, so the context is not kept.
    public static synchronized BitmapCache getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    private BitmapCache() {
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }

    public void loadImage(String path, ImageView view, int width, int height, boolean async) {
        loadImage(path, view, width, height, async, null);
    }

    /**
     * Decodes the file at path to about width by height, sets it on view and then tells callback,
     * on the main thread. With async the decoding runs on its own thread. The callback is told
     * even when decoding failed, with null.
     */
    public void loadImage(final String path, final ImageView view, final int width,
            final int height, boolean async, final BitmapCallback callback) {
        if (!async) {
            // Without async everything runs on the calling thread, which must then be the main
            // thread for the view to be set.
            deliver(decodeBitmap(null, path, width, height), view, callback);
            return;
        }
        // Each async call starts its own thread, and results are not matched against later calls
        // for the same view.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decodeBitmap(null, path, width, height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(bitmap, view, callback);
                    }
                });
            }
        }).start();
    }

    private static void deliver(Bitmap bitmap, ImageView view, BitmapCallback callback) {
        // A null bitmap leaves whatever image the view already had.
        if (bitmap != null && view != null) {
            view.setImageBitmap(bitmap);
        }
        if (callback != null) {
            callback.onBitmapLoaded(bitmap);
        }
    }

    /**
     * Decodes the file at path, halving it while it stays at least width by height. A width or
     * height of 0 or less keeps the full size. Returns null if the file cannot be decoded.
     * options may be null; otherwise its other fields are used for the decoding.
     */
    public static Bitmap decodeBitmap(BitmapFactory.Options options, String path, int width,
            int height) {
        if (path == null) {
            return null;
        }
        if (options == null) {
            options = new BitmapFactory.Options();
        }
        try {
            // This pass only fills outWidth and outHeight; no pixel memory is allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sampleSize = 1;
            if (width > 0 && height > 0) {
                // Traced for 4000x3000 asked as 1000x750: 2000x1500 fits, so 2; 1000x750 still
                // fits, so 4; 500 is below 1000, so it stops at 4. An unreadable file keeps 1 and
                // the next decode returns null.
                while (options.outWidth / (sampleSize * 2) >= width
                        && options.outHeight / (sampleSize * 2) >= height) {
                    sampleSize *= 2;
                }
            }
            // Must be reset or the second decode would again return no bitmap; a caller's options
            // object keeps both new values afterwards.
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}

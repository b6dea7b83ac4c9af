/*
 * Makes a blurred copy in three stages: blur(source, scale, radius) shrinks the source, then
 * alternates blurRows along rows and columns three times, then builds a fresh ARGB_8888 bitmap.
 * The two public overloads only choose scale and radius. Both return null instead of throwing on a
 * bad source or low memory.
 */
package com.calnozo.locker.utils.image;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap in Java: it is scaled down, then each way gets three box blurs, which together
 * come close to a Gaussian blur. The source is left as it is; the result is a new, smaller bitmap
 * that views scale back up.
 */
public class BlurHelper {

    /**
     * The wallpaper background blur. level runs from 1 (light) to 10 (strong).
     */
    public static Bitmap blur(Bitmap source, int level) {
        // Radius is in scaled pixels: level 1 gives radius 2 and level 10 radius 20 at a quarter
        // size, about 80 source pixels.
        return blur(source, 4, level * 2);
    }

    /**
     * The strong blur shown behind the lock screen's panels.
     */
    public static Bitmap blur(Bitmap source) {
        // Eighth size with radius 12, roughly 96 source pixels of spread.
        return blur(source, 8, 12);
    }

    // Returns null for a missing or recycled source, or when memory runs out.
    private static Bitmap blur(Bitmap source, int scale, int radius) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        try {
            // The floor of 1 keeps a source smaller than scale from producing a zero-sized bitmap.
            int width = Math.max(1, source.getWidth() / scale);
            int height = Math.max(1, source.getHeight() / scale);
            Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
            int[] pixels = new int[width * height];
            small.getPixels(pixels, 0, width, 0, 0, width, height);
            // createScaledBitmap can return the source itself when no resize is needed, e.g. a 1x1
            // source; the check keeps the caller's bitmap from being recycled.
            if (small != source) {
                small.recycle();
            }
            int[] buffer = new int[pixels.length];
            for (int pass = 0; pass < 3; pass++) {
                blurRows(pixels, buffer, width, height, radius);
                // Each pair transposes twice, so pixels is back in row layout after every pass;
                // the three passes give the near-Gaussian result.
                blurRows(buffer, pixels, height, width, radius);
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Box-blurs each row of src (width by height) and writes it as a column of dst, so dst is
     * height wide. A second call with width and height swapped blurs the other way and restores
     * the layout. Pixels past an edge count as the edge pixel.
     */
    private static void blurRows(int[] src, int[] dst, int width, int height, int radius) {
        // The window width, e.g. radius 2 gives 5 pixels.
        int size = radius * 2 + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            // Primes the running sums for x = 0; clamping repeats the edge pixel, so src[row]
            // counts radius + 1 times here.
            for (int i = -radius; i <= radius; i++) {
                int p = src[row + Math.min(Math.max(i, 0), width - 1)];
                // The unsigned shift keeps alpha from being sign-extended; channel sums stay below
                // 255 * size, well inside int.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < width; x++) {
                // Integer division truncates, so averages can only round down.
                dst[x * height + y] = ((a / size) << 24) | ((r / size) << 16) | ((g / size) << 8) | (b / size);
                // Slides the window: the pixel entering at x + radius + 1 is added and the one
                // leaving at x - radius removed, both clamped to the row.
                int in = src[row + Math.min(x + radius + 1, width - 1)];
                int out = src[row + Math.max(x - radius, 0)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }
}

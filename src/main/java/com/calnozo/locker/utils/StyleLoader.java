/*
 * Parses style.json with org.json and computes one scale that fits the style's width to the screen
 * and then its height. It builds an OnlineStyleInfo holding the scaled size, the frame path, and
 * one scaled rectangle with an optional mask path per photo. Any error while reading or parsing,
 * such as a missing file or a missing required number, makes loadStyle return null, so a style is
 * loaded whole or not at all.
 */
package com.calnozo.locker.utils;

import android.graphics.Rect;
import android.text.TextUtils;

import com.calnozo.locker.activity.lockstyle.model.OnlineStyleInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Reads an unzipped online style. The folder holds "style.json":
 * {"width": 720, "height": 720, "frame": "frame.png",
 *  "photos": [{"x": 60, "y": 60, "width": 300, "height": 300, "mask": "mask_0.png"}]}
 * Sizes are in the style's own pixels; the loaded style is scaled to the screen width, and down
 * further if it would be taller than the screen. The folder also holds "preview.png", the
 * style's picture in lists (AppUtils.getImagePath).
 */
public class StyleLoader {
    private int screenWidth;
    private int screenHeight;

    public StyleLoader(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * Returns null when the folder has no readable style.json.
     */
    public OnlineStyleInfo loadStyle(String folder) {
        try {
            JSONObject json = new JSONObject(readFile(new File(folder, "style.json")));
            int width = json.getInt("width");
            int height = json.getInt("height");
            // With the sample 720 x 720 style on a 1080 x 1920 screen, scale is 1.5 and the style
            // becomes 1080 x 1080. On a 1080 x 900 screen, 720 * 1.5 = 1080 is too tall, so scale
            // becomes 900 / 720 = 1.25 and the style is 900 x 900.
            float scale = (float) screenWidth / width;
            if (height * scale > screenHeight) {
                scale = (float) screenHeight / height;
            }
            // optString gives "" for a missing frame, which becomes a null frame path rather than
            // the folder itself.
            String frame = json.optString("frame");
            OnlineStyleInfo info = new OnlineStyleInfo(folder, Math.round(width * scale), Math.round(height * scale),
                    TextUtils.isEmpty(frame) ? null : new File(folder, frame).getPath());
            JSONArray photos = json.optJSONArray("photos");
            // A missing photos array gives a size of 0, so a style with only a frame loads with no
            // photo slots.
            for (int i = 0, size = photos == null ? 0 : photos.length(); i < size; i++) {
                JSONObject photo = photos.getJSONObject(i);
                int x = Math.round(photo.getInt("x") * scale);
                int y = Math.round(photo.getInt("y") * scale);
                // Right and bottom add the separately rounded width and height to the rounded
                // corner: the sample photo at scale 1.5 becomes (90, 90, 540, 540).
                Rect rect = new Rect(x, y, x + Math.round(photo.getInt("width") * scale), y + Math.round(photo.getInt("height") * scale));
                String mask = photo.optString("mask");
                info.addPhoto(rect, TextUtils.isEmpty(mask) ? null : new File(folder, mask).getPath());
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    private static String readFile(File file) throws Exception {
        InputStream input = new FileInputStream(file);
        try {
            // The buffer is sized from the file length, and the loop keeps reading because one
            // read may return fewer bytes than asked.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int count = input.read(data, read, data.length - read);
                if (count < 0) {
                    // If the stream ends before the buffer is full, reading just stops, and only
                    // the bytes actually read are decoded.
                    break;
                }
                read += count;
            }
            return new String(data, 0, read, "UTF-8");
        } finally {
            // Closing in finally releases the stream even when reading throws.
            input.close();
        }
    }
}

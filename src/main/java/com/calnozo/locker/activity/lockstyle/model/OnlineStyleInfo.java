package com.calnozo.locker.activity.lockstyle.model;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * A downloaded online style, scaled to the screen: its size, the frame image drawn on top, and the
 * photo slots under the frame. Every size and rectangle is in screen pixels.
 */
public class OnlineStyleInfo {
    private String folder;
    private int styleWidth;
    private int styleHeight;
    private String framePath;
    private final List<Rect> photoRects = new ArrayList<Rect>();
    private final List<String> maskPaths = new ArrayList<String>();

    public OnlineStyleInfo(String folder, int styleWidth, int styleHeight, String framePath) {
        this.folder = folder;
        this.styleWidth = styleWidth;
        this.styleHeight = styleHeight;
        this.framePath = framePath;
    }

    /**
     * maskPath may be null; the photo then fills its whole rectangle.
     */
    public void addPhoto(Rect rect, String maskPath) {
        photoRects.add(rect);
        maskPaths.add(maskPath);
    }

    public String getFolder() {
        return folder;
    }

    public int getStyleWidth() {
        return styleWidth;
    }

    public int getStyleHeight() {
        return styleHeight;
    }

    public String getFramePath() {
        return framePath;
    }

    public int getPhotoCount() {
        return photoRects.size();
    }

    public Rect getPhotoRect(int index) {
        return photoRects.get(index);
    }

    public String getMaskPath(int index) {
        return maskPaths.get(index);
    }

    /**
     * Where the user's cropped photo for a slot is kept, inside the style's folder.
     */
    public String getPhotoPath(int index) {
        return folder + "/photo_" + index + ".png";
    }
}

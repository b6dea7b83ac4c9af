/*
 * Parcelable record of one online wallpaper, built by the list manager from the server's JSON and
 * passed between screens. Only id, url, category and recordUrl go through the parcel, in a fixed
 * order. downloaded is left at false for each receiver to set again. isDownloaded checks for a
 * file at the path derived from url.
 */
package com.calnozo.locker.activity.wallpaper.manager;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.calnozo.locker.activity.wallpaper.WallpaperPaths;

import java.io.File;

/**
 * One online wallpaper from the list server. url is the full-size image; the grid appends a size
 * suffix to it for the thumbnail. recordUrl is where a download is reported.
 */
public class WallPaper implements Parcelable {
    public String id;
    public String url;
    public String category;
    public String recordUrl;
    /**
     * Set by the preview once the full-size image is showing; not parcelled.
     */
    public boolean downloaded;

    public static final Parcelable.Creator<WallPaper> CREATOR = new Parcelable.Creator<WallPaper>() {
        @Override
        public WallPaper createFromParcel(Parcel in) {
            return new WallPaper(in);
        }

        @Override
        public WallPaper[] newArray(int size) {
            return new WallPaper[size];
        }
    };

    public WallPaper() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every field.
     */
    protected WallPaper(Parcel in) {
        this.id = in.readString();
        this.url = in.readString();
        this.category = in.readString();
        this.recordUrl = in.readString();
    }

    /**
     * True when the image was already saved to the wallpaper folder.
     */
    public boolean isDownloaded(Context context) {
        // Checks the file system on each call, so it reflects files deleted since any earlier
        // check.
        return new File(WallpaperPaths.getFilePath(context, this.url)).exists();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.url);
        dest.writeString(this.category);
        dest.writeString(this.recordUrl);
    }
}

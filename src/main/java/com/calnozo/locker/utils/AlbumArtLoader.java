/*
 * Reads music tracks from the external media store into MusicRecord objects, and decodes an
 * album's art through the album art content Uri. Both methods are static and keep no state. Each
 * opens a cursor or file descriptor, reads what it can and closes it in a finally block. Every
 * failure is swallowed, so the caller gets a partial list or the fallback bitmap.
 */
package com.calnozo.locker.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.calnozo.locker.activity.plugin.music.cache.MusicRecord;

import java.util.ArrayList;

/**
 * Reads the device's music from the media store, and the album art of a track.
 */
public class AlbumArtLoader {
    /**
     * Album art is read from this Uri with the album id appended; loadAlbumArt builds it that way.
     */
    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");
    /**
     * Players whose notification carries the playing track (title and artist).
     */
    public static final ArrayList<String> musicApps = new ArrayList<String>();

    static {
        musicApps.add("com.android.music");
        musicApps.add("com.google.android.music");
        musicApps.add("com.spotify.music");
        musicApps.add("com.sec.android.app.music");
        musicApps.add("com.miui.player");
        musicApps.add("com.htc.music");
        musicApps.add("com.sonyericsson.music");
        musicApps.add("com.netease.cloudmusic");
        musicApps.add("com.tencent.qqmusic");
        musicApps.add("com.kugou.android");
    }

    /**
     * Appends one record per music track, in title order, without clearing the list. Any failure,
     * such as a missing storage permission, leaves what was added so far.
     */
    public static void loadAllMusic(Context context, ArrayList<MusicRecord> records) {
        Cursor cursor = null;
        try {
            // Only rows whose IS_MUSIC is not 0 are read, sorted by TITLE; the projection's order
            // fixes the column indexes 0 to 6 read below.
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DISPLAY_NAME,
                            MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA,
                            MediaStore.Audio.Media.ALBUM_ID},
                    MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
            // A null cursor adds nothing and is not treated as an error.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MusicRecord record = new MusicRecord();
                    record.musicId = cursor.getLong(0);
                    record.title = cursor.getString(1);
                    record.artist = cursor.getString(2);
                    record.displayName = cursor.getString(3);
                    record.duration = cursor.getLong(4);
                    record.data = cursor.getString(5);
                    record.albumId = cursor.getLong(6);
                    records.add(record);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the album's art, or fallback when the album has none or it cannot be read.
     */
    public static Bitmap loadAlbumArt(Context context, long albumId, Bitmap fallback) {
        ParcelFileDescriptor descriptor = null;
        try {
            // For albumId 5 the Uri is the album art Uri with "/5" appended; an album without art
            // throws FileNotFoundException, which is caught below, so the fallback comes back.
            descriptor = context.getContentResolver().openFileDescriptor(
                    ContentUris.withAppendedId(ALBUM_ART_URI, albumId), "r");
            if (descriptor != null) {
                Bitmap bitmap = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor());
                // decodeFileDescriptor gives null for data it cannot decode, which also ends in
                // the fallback.
                if (bitmap != null) {
                    return bitmap;
                }
            }
        } catch (Exception e) {
        } finally {
            // Runs on every path, including after the early return, because finally runs before
            // the bitmap is handed back; a failing close is ignored.
            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (Exception e) {
                }
            }
        }
        return fallback;
    }
}

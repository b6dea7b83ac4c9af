/*
 * Holds one musiccache row, built from a cursor by column index, plus a selected flag that is not
 * stored and that alone decides the sort order.
 */
package com.calnozo.locker.activity.plugin.music.cache;

import android.database.Cursor;

public final class MusicRecord implements Comparable {

    public long id;
    public long musicId;
    public String title;
    public String artist;
    public String displayName;
    public long duration;
    public String data;
    public long albumId;

    public boolean selected;

    public MusicRecord() { }

    /**
     * The cursor must be on a row with all eight columns in table order, which is what a SELECT *
     * on musiccache gives.
     */
    public MusicRecord(Cursor cursor) {
        id = cursor.getLong(0);
        musicId = cursor.getLong(1);
        title = cursor.getString(2);
        artist = cursor.getString(3);
        displayName = cursor.getString(4);
        duration = cursor.getLong(5);
        data = cursor.getString(6);
        albumId = cursor.getLong(7);
    }

    public int compareSelection(MusicRecord other) {
        if (selected == other.selected) return 0;
        // Unselected records sort before selected ones. If this record is selected and other is
        // not, the result is 1; if both flags match, it is 0.
        return selected && !other.selected ? 1 : -1;
    }

    @Override
    public int compareTo(Object o) {
        return compareSelection((MusicRecord) o);
    }
}

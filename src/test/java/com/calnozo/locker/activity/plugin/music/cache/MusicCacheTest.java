/*
 * Stores two songs through the MusicCache instance, after clearing it so that only these rows come
 * back, then reads them with loadAll and getEntry and checks order, fields and media ids.
 */
package com.calnozo.locker.activity.plugin.music.cache;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The playlist cache in music.db keeps the picked songs, in order, with their media ids. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MusicCacheTest {

    private static MusicRecord song(long musicId, String title) {
        MusicRecord record = new MusicRecord();
        record.musicId = musicId;
        record.title = title;
        record.artist = "Artist " + musicId;
        record.displayName = title + ".mp3";
        // Duration is 1000 × musicId, so song 17 gets the 17000 checked below.
        record.duration = 1000 * musicId;
        record.data = "/sdcard/Music/" + title + ".mp3";
        record.albumId = 7;
        return record;
    }

    @Test
    public void storedSongsAreReadBackInOrder() {
        MusicCache cache = MusicCache.getInstance(RuntimeEnvironment.getApplication());
        cache.clearCache();
        ArrayList<ContentValues> rows = new ArrayList<>();
        rows.add(cache.toContentValues(song(42, "first")));
        rows.add(cache.toContentValues(song(17, "second")));
        // insertAll returns the number of rows it stored, 2 here.
        assertEquals(2, cache.insertAll(rows));

        ArrayList<MusicRecord> records = new ArrayList<>();
        ArrayList<Long> ids = new ArrayList<>();
        // loadAll fills both lists in step: ids.get(i) is the media id of records.get(i).
        cache.loadAll(records, ids);

        assertEquals(2, records.size());
        assertEquals("first", records.get(0).title);
        assertEquals("/sdcard/Music/second.mp3", records.get(1).data);
        assertEquals(17000, records.get(1).duration);
        assertEquals(Long.valueOf(42), ids.get(0));
        // Position 1 is the second song stored.
        assertEquals("second", cache.getEntry(1).title);
    }
}

/*
 * Background job that loads the music list through AlbumArtLoader.loadAllMusic into MusicRecord
 * objects. It converts each record to ContentValues with MusicCache.toContentValues and writes the
 * batch with one insertAll call. Any exception is caught and dropped, so a failed import leaves no
 * error behind.
 */
package com.calnozo.locker.activity;

import android.content.ContentValues;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.activity.plugin.music.cache.MusicCache;
import com.calnozo.locker.activity.plugin.music.cache.MusicRecord;
import com.calnozo.locker.utils.AlbumArtLoader;

import java.util.ArrayList;

class MusicImportTask implements Runnable {

    final SplashActivity activity;

    MusicImportTask(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void run() {
        try {
            ArrayList<MusicRecord> arrayList = new ArrayList<>();
            AlbumArtLoader.loadAllMusic(LockerApplication.getInstance(), arrayList);
            MusicCache cache = MusicCache.getInstance(LockerApplication.getInstance());
            ArrayList<ContentValues> file = new ArrayList<>();
            for (int i = 0; i < arrayList.size(); i++) {
                file.add(cache.toContentValues(arrayList.get(i)));
            }
            // The conversion loop finishes before the insert, so a failure converting any record
            // means nothing is written.
            MusicCache.getInstance(LockerApplication.getInstance()).insertAll(file);
        } catch (Exception e) {
        }
    }
}

/*
 * Opens music.db at schema version 2 and creates the musiccache table that MusicCache reads and
 * writes, with its columns in the order MusicRecord(Cursor) reads by index.
 */
package com.calnozo.locker.activity.plugin.music.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MusicCacheHelper extends SQLiteOpenHelper {

	public MusicCacheHelper(Context context) {
		super(context, "music.db", null, 2);
	}

	public void onCreate(SQLiteDatabase database) {
		createTable(database);
	}

    protected void createTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE musiccache (_id INTEGER PRIMARY KEY,musicid INTEGER, title TEXT, artist TEXT, displayname TEXT, duration INTEGER, data TEXT,albumid INTEGER);");
    }

	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            // A database created at an older version gains the albumid column; a new database
            // already gets it from createTable.
            database.execSQL("ALTER TABLE musiccache ADD COLUMN albumid INTEGER");
        } else {
            database.execSQL("DROP TABLE IF EXISTS musiccache");
            onCreate(database);
        }
	}
}

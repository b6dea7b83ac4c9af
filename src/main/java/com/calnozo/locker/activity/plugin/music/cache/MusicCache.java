/*
 * Keeps a local SQLite table of music entries behind a lazily created singleton that wraps
 * MusicCacheHelper. Callers turn MusicRecord objects into rows with toContentValues and store them
 * in one transaction with insertAll. loadAll, loadMusicIds and getEntry read the rows back, and
 * clearCache empties the table. Every method catches failures itself: if the database cannot be
 * opened, insertAll returns 0, getEntry returns null, and the list readers return without touching
 * their lists.
 */
package com.calnozo.locker.activity.plugin.music.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class MusicCache {
	private static MusicCache instance;

    /**
     * Not synchronized. The application context is stored rather than the caller's, so the cached
     * instance never references an activity.
     */
    public static MusicCache getInstance(Context context) {
        if (instance == null) {
            instance = new MusicCache(context.getApplicationContext());
        }
        return instance;
    }
    private MusicCacheHelper helper;

    private MusicCache(Context context) {
        helper = new MusicCacheHelper(context);
    }

    public void clearCache() {
        try {
            // Any SQL error is swallowed, so a failed delete leaves the table as it was and gives
            // the caller no signal.
            helper.getReadableDatabase().execSQL("DELETE FROM musiccache");
        } catch(Exception ex) {

        }
    }

    // A failed insert rolls back the whole batch and yields 0
    public int insertAll(ArrayList<ContentValues> values) {
        long rowid;
        SQLiteDatabase readableDatabase = null;
        try {
            readableDatabase = helper.getReadableDatabase();
        } catch(Exception ex) {
            return 0;
        }

        int count = values.size();
        try {
            readableDatabase.beginTransaction();
            for (int i = 0; i < count; i++) {
                rowid = readableDatabase.insert("musiccache", null, values.get(i));
                if(rowid < 0){
                    return 0;
                }
            }
            // The transaction is marked successful only after every row has been inserted.
            // endTransaction in the finally block then commits, or rolls back when this line was
            // never reached. With three values all inserted, the method returns 3.
            readableDatabase.setTransactionSuccessful();
        }catch(Exception e){
            return count;
        }finally {
            readableDatabase.endTransaction();
        }
        return count;
    }

    
    public void loadAll(ArrayList<MusicRecord> records, ArrayList<Long> ids) {
        SQLiteDatabase readableDatabase = null;
        try {
            readableDatabase = helper.getReadableDatabase();
        } catch(Exception ex) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM musiccache");
        // Both lists are cleared only once the database has opened, and they are filled in step,
        // so ids.get(i) is the music id of records.get(i).
        records.clear();
        ids.clear();
        Cursor c = null;
        try {
            c = readableDatabase.rawQuery(sb.toString(), null);
	        if (c != null) {
                if(c.getCount()>0){
		            while(c.moveToNext()) {
		                MusicRecord record = new MusicRecord(c);
		                records.add(record);
		                ids.add(Long.valueOf(record.musicId));
		            }
                }
            }
        } catch(Exception ex) {
            
        } finally {
			if (c != null)
				c.close();
		}
    }

    public void loadMusicIds(ArrayList<Long> ids) {
        SQLiteDatabase readableDatabase = null;
        try {
            readableDatabase = helper.getReadableDatabase();
        } catch(Exception ex) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("SELECT _id, musicid FROM musiccache");
        ids.clear();
        Cursor c = null;
        try {
            c = readableDatabase.rawQuery(sb.toString(), null);
	        if (c != null) {
                if(c.getCount()>0){
		            while(c.moveToNext()) {
		                // Index 1 is musicid because the query selects only _id and musicid;
		                // MusicRecord(Cursor) cannot be used on this two-column cursor.
		                ids.add(c.getLong(1));
		            }
                }
            }
        } catch(Exception ex) {
            
        } finally {
			if (c != null)
				c.close();
		}
    }
    
    public MusicRecord getEntry(int rowIndex) {
        MusicRecord record = null;
        SQLiteDatabase readableDatabase = null;
        try {
            readableDatabase = helper.getReadableDatabase();
        } catch(Exception ex) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM musiccache");
        Cursor c = null;
        try {
            c = readableDatabase.rawQuery(sb.toString(), null);
	        // moveToPosition returns false for a negative index or one at or past the row count,
	        // which leaves record null. The query has no ORDER BY, so the index counts rows in
	        // whatever order SQLite returns them.
	        if (c != null && c.moveToPosition(rowIndex)) {
                record = new MusicRecord(c);
	        }
        } catch(Exception ex) {
            
        } finally {
			if (c != null)
				c.close();
		}
        return record;
    }

    public ContentValues toContentValues(MusicRecord record) {
        // _id is left out so each insert gets a new row id. The keys must match the column names
        // in MusicCacheHelper.createTable.
        ContentValues values = new ContentValues(7);
        values.put("musicid", record.musicId);
        values.put("title", record.title);
        values.put("artist", record.artist);
        values.put("displayname", record.displayName);
        values.put("duration", record.duration);
        values.put("data", record.data);
        values.put("albumid", record.albumId);
        return values;
    }
}

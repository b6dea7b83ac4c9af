/*
 * Reads and writes rows of the timer table through TimerDbHelper, turning cursor rows into
 * TimerItem objects and TimerItem objects into ContentValues. toValues builds values without _id
 * for insert, so SQLite assigns the id, while toValuesWithId adds _id for update, which reads it
 * and strips it out to build the where clause. Each write runs in its own transaction, which
 * commits only once the statement has returned. Every method catches all exceptions: the writes
 * then return 0 and the queries return null.
 */
package com.calnozo.locker.activity.plugin.timer.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Class: TimerDao
 * ----------------------
 * DAO for the timer table.
 */
public class TimerDao {

    private static final String TAG = TimerDao.class.getName();

    /**
     * Built from the application context, so the DAO does not hold on to the caller's activity.
     */
    TimerDbHelper helper;

    public TimerDao(Context context) {
        helper = new TimerDbHelper(context.getApplicationContext());
    }

    public long insert(ContentValues values) {
        // Stays 0 when values is null, when insert reports failure with -1, or when an exception
        // is caught, so callers cannot tell these cases apart.
        long ret = 0;
        if(values != null) {
            SQLiteDatabase db = null;
            try {
                db = helper.getReadableDatabase();
                db.beginTransaction();
                long insert = db.insert("timer", null, values);
                // Without setTransactionSuccessful, the endTransaction call in finally rolls the
                // insert back.
                if(insert >= 0) {
                    db.setTransactionSuccessful();
                    ret = insert;
                }
            } catch (Exception e) {
            } finally {
                if(db != null)
                    db.endTransaction();
            }
        }
        return ret;
    }

    public int update(ContentValues contentValues) {
        int ret = 0;
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();
            db.beginTransaction();
            // A missing _id makes getAsInteger return null, and the unboxing throws; the catch
            // turns this into a return of 0.
            int uuid = contentValues.getAsInteger("_id");
            // Removes _id from the caller's own ContentValues, so passing the same object a second
            // time fails.
            contentValues.remove("_id");
            // Returns the number of rows changed, which is 0 when no row has that id.
            int update = db.update("timer", contentValues, "_id = ?", new String[]{String.valueOf(uuid)});
            db.setTransactionSuccessful();
            ret = update;
        } catch(Exception e) {
        } finally {
            if(db != null)
                db.endTransaction();
        }
        return ret;
    }

    public int delete(TimerItem item) {
        int ret = 0;
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();
            db.beginTransaction();
            // Only item.id is used, so the row is matched by its primary key alone.
            int delRow = db.delete("timer", "_id = ?", new String[]{String.valueOf(item.id)});
            db.setTransactionSuccessful();
            ret = delRow;
        } catch(Exception e) {
        } finally {
            if(db != null)
                db.endTransaction();
        }
        return ret;
    }

    public List<TimerItem> queryAll() {
        Cursor cursor =null;
        List<TimerItem> list = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            // Rows come back ordered by time ascending, oldest first.
            cursor = db.rawQuery(new StringBuffer()
					.append("select * from ")
					.append("timer")
                    .append(" order by ").append("time").append(" ASC")
					.toString(), null);

            // init return list
            list = new ArrayList<TimerItem>();
            // An empty table gives an empty list while an error gives null, so callers must check
            // both cases.
            while (cursor.moveToNext()){
                // item holds the row data
                TimerItem item = new TimerItem(cursor);
                // add item to list
                list.add(item);
            }
        } catch(Exception e) {
            list = null;
        } finally {
            if(cursor != null)
                cursor.close();
        }

        return list;
    }
    public TimerItem querySpecial(){
        Cursor cursor =null;
        TimerItem item = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            // An empty column array makes the query select all columns.
            cursor = db.query("timer",new String[]{},"sub_type" + "=?",new String[]{String.valueOf(100201)},null,null,null);
            // the last matching row wins
            while (cursor.moveToNext()){
                // item holds the row data
                item = new TimerItem(cursor);
            }
        } catch(Exception e) {
            item = null;
        } finally {
            if(cursor != null)
                cursor.close();
        }

        // Null when no row has sub type 100201 or the query failed; when several rows match, the
        // last one read is returned.
        return item;
    }
    public List<TimerItem> queryOneTime(){
        Cursor cursor =null;
        List<TimerItem> list = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            // Only rows of type 1001, ordered by time ascending; an empty list if none match and
            // null on error.
            cursor = db.query("timer",new String[]{},"type" + "=?",new String[]{String.valueOf(1001)},null,null,"time" + " ASC");
            list = new ArrayList<TimerItem>();
            while (cursor.moveToNext()){
                // item holds the row data
                TimerItem item = new TimerItem(cursor);
                // add item to list
                list.add(item);
            }
        } catch(Exception e) {
            list = null;
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return list;
    }
    public ContentValues toValues(TimerItem item) {
        // Eight keys are put; the capacity of 7 is only an initial size and grows as needed.
        ContentValues values = new ContentValues(7);
        values.put("type", item.type);
        values.put("sub_type", item.subType);
        values.put("title", item.title);
        values.put("time", item.time);
        values.put("icon_path", item.iconPath);
        values.put("notify_switch", item.notifySwitch);
        values.put("notification_bar_switch", item.notificationBarSwitch);
        values.put("uuid", item.uuid);
        return values;
    }

    public ContentValues toValuesWithId(TimerItem item) {
        ContentValues values = new ContentValues(8);
        // _id is included so that update can take it out again before building its where clause.
        values.put("_id",item.id);
        values.put("type", item.type);
        values.put("sub_type", item.subType);
        values.put("title", item.title);
        values.put("time", item.time);
        values.put("icon_path", item.iconPath);
        values.put("notify_switch", item.notifySwitch);
        values.put("notification_bar_switch", item.notificationBarSwitch);
        values.put("uuid", item.uuid);
        return values;
    }

}

/*
 * Reads and writes lock-pattern rows in the table that PatternDbHelper creates. Each write runs in
 * its own transaction and ends it in a finally block, so a thrown exception rolls the write back
 * and the method returns 0 instead of throwing. The to*Values methods turn a PatternItem into the
 * ContentValues that insert, update and updateAll expect. The update methods need an _id entry,
 * which they remove before writing. Reads build PatternItem objects from cursor rows and close the
 * cursor in a finally block.
 */
package com.calnozo.locker.activity.password.pattern.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class PatternDao {

    private static final String TAG = PatternDao.class.getName();
    PatternDbHelper helper;

    public PatternDao(Context context) {
        // The application context keeps the helper from holding on to a short-lived context.
        this.helper = new PatternDbHelper(context.getApplicationContext());
    }

    public int insertAll(List<ContentValues> valuesList) {
        // Nothing to write, so it returns 0 without opening the database.
        if (valuesList == null || valuesList.size() <= 0) {
            return 0;
        }
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();
            db.beginTransaction();
            for (ContentValues values : valuesList) {
                db.insert(PatternDbHelper.TABLE_PATTERN_NAME,
                        null, values);
            }
            db.setTransactionSuccessful();
            // 1 reports that the batch committed. SQLiteDatabase.insert returns -1 for a rejected
            // row instead of throwing, so such rows do not change this result.
            return 1;
        } catch (Exception e) {
            return 0;
        } finally {
            if (db != null) {
                // If setTransactionSuccessful has not run, endTransaction rolls back every insert
                // of the batch.
                db.endTransaction();
            }
        }
    }

    public long insert(ContentValues values) {
        if (values == null) {
            return 0;
        }
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();
            db.beginTransaction();
            // The id of the new row, or -1 if SQLite rejects it; an exception yields 0 instead.
            long newId = db.insert(PatternDbHelper.TABLE_PATTERN_NAME, null, values);
            db.setTransactionSuccessful();
            return newId;
        } catch (Exception e) {
            return 0;
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    public int deletePattern(PatternItem pattern) {
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();
            db.beginTransaction();
            // Rows are matched by file path, so every row with that path is removed and their
            // count is returned. A null pattern throws inside the try, so the method returns 0.
            int count = db.delete(PatternDbHelper.TABLE_PATTERN_NAME,
                    "pattern_file_path = ?",
                    new String[]{pattern.filePath});
            db.setTransactionSuccessful();
            return count;
        } catch (Exception e) {
            return 0;
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    public List<PatternItem> getAllPatterns() {
        Cursor cursor = null;
        try {
            String sql = new StringBuffer()
                    .append("select * from ")
                    .append(PatternDbHelper.TABLE_PATTERN_NAME)
                    .append(" order by ")
                    .append("_order")
                    .append(" ASC")
                    .toString();
            SQLiteDatabase db = helper.getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            List<PatternItem> list = new ArrayList<>();
            // Rows arrive sorted by _order ascending.
            while (cursor.moveToNext()) {
                list.add(new PatternItem(cursor));
            }
            return list;
        } catch (Exception e) {
            // Failure gives null, while a table with no rows gives an empty list, so callers must
            // tell the two apart; PatternAdapter.addPatterns ignores null.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public long getIdByOrder(int order) {
        Cursor cursor = null;
        try {
            String sql = new StringBuffer()
                    .append("select * from ")
                    .append(PatternDbHelper.TABLE_PATTERN_NAME)
                    .append(" where ")
                    .append("_order")
                    .append(" = ")
                    .append(order)
                    .toString();
            SQLiteDatabase db = helper.getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            PatternItem pattern = null;
            // If several rows share the order, the last one read wins; -1 means no row matched or
            // the query failed.
            while (cursor.moveToNext()) {
                pattern = new PatternItem(cursor);
            }
            return pattern == null ? -1 : pattern.id;
        } catch (Exception e) {
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public int updateAll(List<ContentValues> dataList) {
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();
            db.beginTransaction();
            for (ContentValues values : dataList) {
                // getAsInteger returns null when _id is absent. Unboxing that null throws, which
                // rolls back the whole batch and returns 0; a null list fails the same way.
                int id = values.getAsInteger("_id");
                // Removing _id changes the caller's ContentValues and keeps the update from
                // writing the key column.
                values.remove("_id");
                db.update(PatternDbHelper.TABLE_PATTERN_NAME, values,
                        "_id = ?", new String[]{String.valueOf(id)});
            }
            db.setTransactionSuccessful();
            // 1 means the batch committed; entries whose _id matches no row are skipped without
            // affecting this result.
            return 1;
        } catch (Exception e) {
            return 0;
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    public int update(ContentValues values) {
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();
            db.beginTransaction();
            // A missing _id throws on unboxing, and the method returns 0 with nothing written.
            int id = values.getAsInteger("_id");
            values.remove("_id");
            db.update(PatternDbHelper.TABLE_PATTERN_NAME, values,
                    "_id = ?", new String[]{String.valueOf(id)});
            db.setTransactionSuccessful();
            return 1;
        } catch (Exception e) {
            return 0;
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    public ContentValues toValues(PatternItem pattern) {
        // No _id is included, so an insert lets SQLite assign one through the INTEGER PRIMARY KEY
        // column.
        ContentValues values = new ContentValues(7);
        values.put("resource_type", pattern.resourceType);
        values.put("pattern_title", pattern.title);
        values.put("pattern_category", pattern.category);
        values.put("pattern_file_path", pattern.filePath);
        values.put("pattern_download_url", pattern.downloadUrl);
        values.put("open_or_close", pattern.openState);
        values.put("_order", pattern.order);
        return values;
    }

    public ContentValues toValuesWithId(PatternItem pattern) {
        // Same columns plus _id, the form that update and updateAll need to find the row.
        ContentValues values = new ContentValues(8);
        values.put("_id", pattern.id);
        values.put("resource_type", pattern.resourceType);
        values.put("pattern_title", pattern.title);
        values.put("pattern_category", pattern.category);
        values.put("pattern_file_path", pattern.filePath);
        values.put("pattern_download_url", pattern.downloadUrl);
        values.put("open_or_close", pattern.openState);
        values.put("_order", pattern.order);
        return values;
    }

    public ContentValues toOpenStateValues(PatternItem pattern) {
        // Only the id and the switch state, so an update changes open_or_close and leaves the
        // other columns alone.
        ContentValues values = new ContentValues(2);
        values.put("_id", pattern.id);
        values.put("open_or_close", pattern.openState);
        return values;
    }
}

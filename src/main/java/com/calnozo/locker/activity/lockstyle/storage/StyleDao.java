/*
 * Reads and writes saved lock styles in the table StyleDbHelper creates, turning rows into
 * StyleItem through its cursor constructor and back into ContentValues with toValues. Each write
 * runs in a transaction that is committed only if no statement threw. Every query or write catches
 * exceptions and returns a fallback (0, null, -1 or nothing) instead of throwing.
 */
package com.calnozo.locker.activity.lockstyle.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class StyleDao {

    private static final String TAG = StyleDao.class.getSimpleName();

    StyleDbHelper dbHelper;

    public StyleDao(Context context) {
        // The application context is used, so the helper does not hold on to the caller's context.
        this.dbHelper = new StyleDbHelper(context.getApplicationContext());
    }


    /**
     * Returns 1 when the whole batch commits, and 0 for a null or empty list or any exception; it
     * is not a row count.
     */
    public int insertAll(List<ContentValues> list) {
        if(list == null || list.size() <= 0) {
            return 0;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();
            for (ContentValues values: list) {
                db.insert(StyleDbHelper.TABLE_NAME, null, values);
            }
            // This is reached only if no insert threw. Otherwise endTransaction in finally rolls
            // back the whole batch.
            db.setTransactionSuccessful();
            return 1;
        } catch (Exception e) {
        } finally {
            if(db != null) {
                db.endTransaction();
            }
        }
        return 0;
    }

    /**
     * Returns the row id that SQLiteDatabase.insert reports, or 0 for null values or an exception.
     */
    public long insert(ContentValues values) {
        if(values == null) {
            return 0L;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();
            long index = db.insert(StyleDbHelper.TABLE_NAME, null, values);
            db.setTransactionSuccessful();
            return index;
        } catch (Exception e) {
        } finally {
            if(db != null) {
                db.endTransaction();
            }
        }
        return 0L;
    }

    /**
     * Deletes by file_path alone, whatever the style, and returns the number of rows removed. A
     * null item throws inside the try and yields 0.
     */
    public int delete(StyleItem item) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();
            String whereValue = "file_path" + " = ?";
            int row = db.delete(StyleDbHelper.TABLE_NAME, whereValue, new String[]{item.filePath});
            db.setTransactionSuccessful();
            return row;
        } catch (Exception e) {
        } finally {
            if(db != null) {
                db.endTransaction();
            }
        }
        return 0;
    }

    /**
     * Returns every row as a StyleItem in cursor order: an empty list when the table is empty, and
     * null if the query fails. Only the cursor is closed here.
     */
    public List<StyleItem> getAll() {
        List<StyleItem> list;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        StringBuffer sql = new StringBuffer();
        try {
            db = dbHelper.getReadableDatabase();
            sql.append("select * from ").append(StyleDbHelper.TABLE_NAME);
            cursor = db.rawQuery(sql.toString(), null);
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                StyleItem item = new StyleItem(cursor);
                list.add(item);
            }
            return list;
        } catch (Exception e) {
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns the id of the last row matching both style and file path, or -1 when none matches or
     * the query fails. A null style_file is bound as the text "null" through String.valueOf.
     */
    public long findStyleId(int style, String style_file) {
        StyleItem item = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        long id = -1L;
        StringBuffer sql = new StringBuffer();
        try {
            db = dbHelper.getReadableDatabase();
            sql.append("select * from ").append(StyleDbHelper.TABLE_NAME);
            sql.append(" where ").append(StyleDbHelper.STYLE);
            sql.append(" = ?");
            sql.append(" AND ").append(StyleDbHelper.STYLE_FILE);
            sql.append(" = ?");
            cursor = db.rawQuery(sql.toString(), new String[]{String.valueOf(style), String.valueOf(style_file)});
            while (cursor.moveToNext()) {
                item = new StyleItem(cursor);
            }
            if (item != null) {
                id = item.id;
            }
        } catch (Exception e) {
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return id;
    }

    /**
     * Sets style_selected on every row with the item's style, narrowed to the item's file path
     * when the style is 4. For style 2 and selected 1 the statement is "update main_screen_style
     * set style_selected = 1 where style = 2".
     */
    public void updateSelected(StyleItem item) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();
            StringBuffer sql = new StringBuffer();
            sql.append("update ").append(StyleDbHelper.TABLE_NAME);
            sql.append(" set ").append(StyleDbHelper.STYLE_SELECTED);
            sql.append(" = ").append(item.selected);
            sql.append(" where ").append(StyleDbHelper.STYLE);
            sql.append(" = ").append(item.style);
            if (item.style == 4) {
                sql.append(" and ").append(StyleDbHelper.STYLE_FILE);
                sql.append(" = ? ");
                db.execSQL(sql.toString(), new Object[]{String.valueOf(item.filePath)});
            } else {
                db.execSQL(sql.toString());
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            if(db != null) {
                db.endTransaction();
            }
        }
    }

    /**
     * Holds five columns and no _id, so SQLite assigns the row id on insert.
     */
    public ContentValues toValues(StyleItem item) {
        ContentValues values = new ContentValues(5);
        values.put(StyleDbHelper.TITLE, item.title);
        values.put(StyleDbHelper.STYLE, item.style);
        values.put(StyleDbHelper.STYLE_FILE, item.filePath);
        values.put(StyleDbHelper.DOWN_URL, item.downloadUrl);
        values.put(StyleDbHelper.STYLE_SELECTED, item.selected);
        return values;
    }

    /**
     * Leaves out file_path and download_url, so a row inserted from these values has both null.
     */
    public ContentValues toSelectedValues(StyleItem item) {
        ContentValues values = new ContentValues(3);
        values.put(StyleDbHelper.TITLE, item.title);
        values.put(StyleDbHelper.STYLE, item.style);
        values.put(StyleDbHelper.STYLE_SELECTED, item.selected);
        return values;
    }
}

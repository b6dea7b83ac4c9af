/*
 * Holds one stored pattern entry as plain public fields. They are filled by hand, or copied from
 * the current cursor row by column name. The names are literal strings here, so they must match
 * the pattern table's schema exactly.
 */
package com.calnozo.locker.activity.password.pattern.db;

import android.database.Cursor;

/**
 * One row of the pattern table. resourceType is 1001 for a built-in category and 1002 for a
 * downloaded pattern folder; openState 1 shows the pattern as a page.
 */
public class PatternItem {

    public long id;
    public int resourceType;
    public String title;
    public int category;
    public String filePath;
    public String downloadUrl;
    public int openState;
    public int order;

    public PatternItem() {

    }

    public PatternItem(Cursor cursor) {
        // A column missing from the query gives index -1 from getColumnIndex, so the cursor must
        // select every column read below.
        id = cursor.getLong(cursor.getColumnIndex("_id"));
        resourceType = cursor.getInt(cursor.getColumnIndex("resource_type"));
        title = cursor.getString(cursor.getColumnIndex("pattern_title"));
        category = cursor.getInt(cursor.getColumnIndex("pattern_category"));
        filePath = cursor.getString(cursor.getColumnIndex("pattern_file_path"));
        downloadUrl = cursor.getString(cursor.getColumnIndex("pattern_download_url"));
        openState = cursor.getInt(cursor.getColumnIndex("open_or_close"));
        order = cursor.getInt(cursor.getColumnIndex("_order"));
    }
}

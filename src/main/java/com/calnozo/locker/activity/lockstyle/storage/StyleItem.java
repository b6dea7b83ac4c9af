/*
 * Holds one stored lock screen style as plain public fields. They are filled by hand through the
 * empty constructor, or copied from the current row of a cursor over the style table using the
 * column names that StyleDbHelper defines.
 */
package com.calnozo.locker.activity.lockstyle.storage;

import android.database.Cursor;
import android.provider.BaseColumns;

/**
 * One row of main_screen_style. style is the style index (4 for a downloaded online style, whose
 * unzipped folder is filePath); selected is 1 for the applied row and 0 otherwise.
 */
public class StyleItem {
    public long id;
    public String title;
    public int style;
    public String filePath;
    public String downloadUrl;
    public int selected;

    public StyleItem() {
    }

    /**
     * Reads the row the cursor is on. Columns are looked up by name, so any column order works.
     */
    public StyleItem(Cursor cursor) {
        // getColumnIndex gives -1 for a column the query did not select, so the cursor must
        // include all six columns read here.
        this.id = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
        this.title = cursor.getString(cursor.getColumnIndex(StyleDbHelper.TITLE));
        this.style = cursor.getInt(cursor.getColumnIndex(StyleDbHelper.STYLE));
        this.filePath = cursor.getString(cursor.getColumnIndex(StyleDbHelper.STYLE_FILE));
        this.downloadUrl = cursor.getString(cursor.getColumnIndex(StyleDbHelper.DOWN_URL));
        this.selected = cursor.getInt(cursor.getColumnIndex(StyleDbHelper.STYLE_SELECTED));
    }
}

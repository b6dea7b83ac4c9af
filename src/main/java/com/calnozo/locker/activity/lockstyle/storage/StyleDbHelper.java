/*
 * Opens main_screen_style.db and defines its single table of saved lock styles, whose column names
 * StyleDao uses in its queries.
 */
package com.calnozo.locker.activity.lockstyle.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class StyleDbHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "main_screen_style";
    public static final String DB_NAME = "main_screen_style.db";
    private static final int DB_VERSION = 1;

    public static final String TITLE = "title";
    public static final String STYLE = "style";
    public static final String DOWN_URL = "download_url";
    public static final String STYLE_FILE = "file_path";
    public static final String STYLE_SELECTED = "style_selected";


    public StyleDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer sql = new StringBuffer();
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid, which is the value insert
        // returns.
        sql.append("CREATE TABLE ").append(TABLE_NAME).append(" (")
            .append(BaseColumns._ID).append(" INTEGER PRIMARY KEY, ")
            .append(TITLE).append(" TEXT, ")
            .append(STYLE).append(" INTEGER, ")
            .append(DOWN_URL).append(" TEXT, ")
            .append(STYLE_FILE).append(" TEXT, ")
            .append(STYLE_SELECTED).append(" INTEGER);");
        db.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
        // An upgrade drops the table and rebuilds it empty, so all stored styles are lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}

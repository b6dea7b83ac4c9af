/*
 * Creates and opens pattern.db, a SQLite database with one table whose columns match the keys
 * PatternDao writes. The schema is at version 1. An upgrade drops the table and recreates it
 * empty, discarding every stored pattern.
 */
package com.calnozo.locker.activity.password.pattern.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PatternDbHelper extends SQLiteOpenHelper {

    final static String DB_NAME = "pattern.db";
    final static String TABLE_PATTERN_NAME = "pattern";

    private final static String PATTERN_CREATE_SQL = "CREATE TABLE " +
            TABLE_PATTERN_NAME +
            " (_id INTEGER PRIMARY KEY, " +
            "resource_type INTEGER, " +
            "pattern_title TEXT, " +
            "pattern_category INTEGER, " +
            "pattern_file_path TEXT, " +
            "pattern_download_url TEXT, " +
            "open_or_close INTEGER, " +
            "_order INTEGER);";

    public PatternDbHelper(Context context) {
        // A null factory selects the default cursor factory. The 1 is the schema version, which is
        // compared on open to decide whether onUpgrade runs.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(PATTERN_CREATE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PATTERN_NAME);
        onCreate(db);
    }
}

/*
 * Opens timer.db at schema version 1 and creates the single timer table, whose columns match the
 * keys TimerDao writes. Any version upgrade drops the table and recreates it empty, discarding
 * every stored timer.
 */
package com.calnozo.locker.activity.plugin.timer.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TimerDbHelper extends SQLiteOpenHelper {

	public TimerDbHelper(Context context) {
		super(context, "timer.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(
                "CREATE TABLE timer (_id INTEGER PRIMARY KEY, type INTEGER, sub_type INTEGER, title TEXT, time LONG, icon_path TEXT, notify_switch INTEGER, notification_bar_switch INTEGER, uuid INTEGER);"
		);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS timer");
		onCreate(db);
	}
}

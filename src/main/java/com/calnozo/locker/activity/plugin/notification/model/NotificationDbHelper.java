/*
 * Opens or creates the notification.db SQLite file at schema version 1, holding the single
 * notificationcache table that NotificationCache reads and writes. onCreate builds the table the
 * first time the database is opened. onUpgrade drops the table and builds it again, so a version
 * change discards every cached row.
 */
package com.calnozo.locker.activity.plugin.notification.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NotificationDbHelper extends SQLiteOpenHelper {

    public NotificationDbHelper(Context context) {
        super(context, "notification.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    protected void createTable(SQLiteDatabase db) {
        StringBuilder query=new StringBuilder();
        query.append("CREATE TABLE ");
        query.append("notificationcache");

        // Declaring _id as INTEGER PRIMARY KEY lets SQLite assign the id on insert, so rows only
        // need pkgname; NotificationCache's getString(1) depends on this column order.
        query.append(" (_id INTEGER PRIMARY KEY,");
        query.append("pkgname INTEGER");

        query.append(");");
        db.execSQL(query.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS notificationcache");
        onCreate(db);
    }

}

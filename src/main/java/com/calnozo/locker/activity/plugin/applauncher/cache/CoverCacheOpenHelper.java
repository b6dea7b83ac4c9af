/*
 * Creates and owns the SQLite file behind the launcher cache: one table of per-package launch
 * data. The table is built on first open, and it is dropped and rebuilt whenever the schema
 * version changes.
 */
package com.calnozo.locker.activity.plugin.applauncher.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CoverCacheOpenHelper extends SQLiteOpenHelper
{
    protected static final String TAB_NAME = "covercache";
    /**
     * Column order here fixes the positions AppItem's cursor constructor reads (0 = _id through 6
     * = weight). Adding or reordering columns means updating that constructor too. "_id INTEGER
     * PRIMARY KEY" makes _id an alias of SQLite's rowid.
     */
    protected static final String CREATE_TB_SQL = (new StringBuilder()).append("CREATE TABLE ").append(TAB_NAME).append(" (").append("_id").append(" INTEGER PRIMARY KEY,").append("pkgname").append(" TEXT, ").append("intent").append(" TEXT, ").append("firsttime").append(" INTEGER, ").append("updatetime").append(" INTEGER, ").append("launchcount").append(" INTEGER, ").append("weight").append(" INTEGER);").toString();

    public CoverCacheOpenHelper(Context context)
    {
        // Version 1 of "cover.db". Raising the number triggers onUpgrade on the next open.
        super(context, "cover.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqlitedatabase)
    {
        createTables(sqlitedatabase);
    }

    protected void createTables(SQLiteDatabase sqlitedatabase)
    {
        sqlitedatabase.execSQL(CREATE_TB_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j)
    {
        // Upgrades discard every stored row rather than migrating it, then recreate the empty
        // table.
        sqlitedatabase.execSQL((new StringBuilder()).append("DROP TABLE IF EXISTS ").append(TAB_NAME).toString());
        onCreate(sqlitedatabase);
    }

}

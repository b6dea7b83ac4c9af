/*
 * Stores launch statistics per package in the covercache table and answers queries over them,
 * through one shared instance. recordLaunches is the main write path: it looks each package up
 * with findByPackage, collects new rows for insertList and count bumps for updateAll, then writes
 * both batches. loadTopApps and loadTopPackages read back the eight highest-ranked rows, ordered
 * by weight and then launch count. Failures are swallowed, and each method returns an empty, zero,
 * null or default result instead of throwing.
 */
package com.calnozo.locker.activity.plugin.applauncher.cache;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AppLauncherDatabase
{

    private CoverCacheOpenHelper helper;
    private static AppLauncherDatabase instance;

    /**
     * Lazily creates the single instance on first use. Later calls ignore their context and return
     * that first instance.
     */
    public static AppLauncherDatabase getInstance(Context context)
    {
        if(instance == null)
            instance = new AppLauncherDatabase(context);
        return instance;
    }

    private AppLauncherDatabase(Context context)
    {
        helper = new CoverCacheOpenHelper(context);
    }

    /**
     * Updates rows matched by each entry's "pkgname" value, all inside one transaction, and
     * returns the batch size on success. The finally block ends the transaction on every path.
     * Returning 0 early therefore skips setTransactionSuccessful, and the whole batch is rolled
     * back.
     */
    public synchronized int updateAll(ArrayList<ContentValues> arraylist)
    {
        SQLiteDatabase sqlitedatabase;
        try
        {
            sqlitedatabase = helper.getReadableDatabase();
        }
        catch(Exception exception)
        {
            return 0;
        }
        try
        {
            sqlitedatabase.beginTransaction();
            // Every row with the same pkgname receives the same values.
            for(int i = 0; i < arraylist.size(); i++)
                if(sqlitedatabase.update("covercache", arraylist.get(i), "pkgname = ?", new String[] {
    (String)arraylist.get(i).get("pkgname")
}) < 0)
                    return 0;

            sqlitedatabase.setTransactionSuccessful();
            return arraylist.size();
        }
        catch(Exception exception1)
        {
            return arraylist.size();
        }
        finally
        {
            sqlitedatabase.endTransaction();
        }
    }

    /**
     * Same transactional pattern as insertList, but over an array. An insert that returns -1
     * aborts and rolls back every row already inserted in the batch.
     */
    public int insertAll(ContentValues acontentvalues[])
    {
        SQLiteDatabase sqlitedatabase;
        try
        {
            sqlitedatabase = helper.getReadableDatabase();
        }
        catch(Exception exception)
        {
            return 0;
        }
        try
        {
            sqlitedatabase.beginTransaction();
            int i = acontentvalues.length;
            for(int j = 0; j < i; j++)
                if(sqlitedatabase.insert("covercache", null, acontentvalues[j]) < 0L)
                    return 0;

            sqlitedatabase.setTransactionSuccessful();
            return acontentvalues.length;
        }
        catch(Exception exception1)
        {
            return acontentvalues.length;
        }
        finally
        {
            sqlitedatabase.endTransaction();
        }
    }

    /**
     * Inserts each entry as a new row in one transaction. Entries carry no _id, so SQLite assigns
     * one, and a package already present gets a second row rather than being replaced.
     */
    public int insertList(ArrayList<ContentValues> arraylist)
    {
        SQLiteDatabase sqlitedatabase;
        try
        {
            sqlitedatabase = helper.getReadableDatabase();
        }
        catch(Exception exception)
        {
            return 0;
        }
        try
        {
            sqlitedatabase.beginTransaction();
            for(int i = 0; i < arraylist.size(); i++)
                if(sqlitedatabase.insert("covercache", null, arraylist.get(i)) < 0L)
                    return 0;

            sqlitedatabase.setTransactionSuccessful();
            return arraylist.size();
        }
        catch(Exception exception1)
        {
            return arraylist.size();
        }
        finally
        {
            sqlitedatabase.endTransaction();
        }
    }

    /**
     * Counts one launch per listed package. Known packages get launchcount + 1; unknown ones get a
     * new row with launchcount 1, weight 20, and zero timestamps. All lookups run before any
     * write. A package listed twice is therefore seen twice in its old state: an existing package
     * with count 4 is written as 5 twice, ending at 5, and a new package gets two insert rows.
     */
    public void recordLaunches(ArrayList<String> arraylist, PackageManager packagemanager)
    {
        ArrayList<ContentValues> arraylist1 = new ArrayList<ContentValues>();
        ArrayList<ContentValues> arraylist2 = new ArrayList<ContentValues>();
        ContentValues contentvalues;
        for(int i = 0; i < arraylist.size(); i++)
            try
            {
                String s = arraylist.get(i);
                AppItem appitem = findByPackage(s);
                contentvalues = new ContentValues(6);
                contentvalues.put("pkgname", s);
                if(appitem != null)
                {
                    contentvalues.put("launchcount", Long.valueOf(1L + appitem.launchCount));
                    arraylist2.add(contentvalues);
                } else
                {
                    // If the package has no launch intent, toUri throws, the catch skips this
                    // package, and nothing is written for it.
                    Intent intent = packagemanager.getLaunchIntentForPackage(s);
                    contentvalues.put("intent", intent.toUri(0));
                    contentvalues.put("firsttime", Integer.valueOf(0));
                    contentvalues.put("updatetime", Integer.valueOf(0));
                    contentvalues.put("launchcount", Integer.valueOf(1));
                    contentvalues.put("weight", Integer.valueOf(20));
                    arraylist1.add(contentvalues);
                }
            }
            catch(Exception exception)
            {
                continue;
            }

        // Inserts run before updates. Each call is its own transaction, so the insert batch can
        // commit even if the update batch fails.
        insertList(arraylist1);
        updateAll(arraylist2);
    }

    /**
     * Replaces the list contents with up to eight rows, ordered by weight and then launch count,
     * both descending. If the database cannot be opened, the method returns before clear(), and
     * the list keeps its old contents.
     */
    public void loadTopApps(ArrayList<AppItem> arraylist)
    {
        Cursor cursor = null;
        SQLiteDatabase sqlitedatabase;
        try
        {
            sqlitedatabase = helper.getReadableDatabase();
        }
        catch(Exception exception)
        {
            return;
        }
        StringBuilder stringbuilder = (new StringBuilder()).append("SELECT * FROM ").append("covercache").append(" ORDER BY ").append("weight").append(" DESC, ").append("launchcount").append(" DESC Limit 8 ");
        try
        {
            arraylist.clear();
            cursor = sqlitedatabase.rawQuery(stringbuilder.toString(), null);
            if(cursor != null && cursor.getCount() > 0)
                while(cursor.moveToNext())
                    arraylist.add(new AppItem(cursor));
        }
        catch(Exception exception1)
        {
            return;
        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
    }

    // Fills the list with the top package names and maps each one to its 1-based rank.
    public void loadTopPackages(ArrayList<String> arraylist, HashMap<String, Long> hashmap)
    {
        Cursor cursor = null;
        SQLiteDatabase sqlitedatabase;
        Long long1;
        try
        {
            sqlitedatabase = helper.getReadableDatabase();
        }
        catch(Exception exception)
        {
            return;
        }
        StringBuilder stringbuilder = (new StringBuilder()).append("SELECT ").append("_id").append(", ").append("pkgname").append(" FROM ").append("covercache").append(" ORDER BY ").append("weight").append(" DESC, ").append("launchcount").append(" DESC Limit 8 ");
        // Ranks start at 1. For example, the first three rows map to 1, 2 and 3, in query order.
        long1 = Long.valueOf(1L);
        try
        {
            arraylist.clear();
            hashmap.clear();
            cursor = sqlitedatabase.rawQuery(stringbuilder.toString(), null);
            if(cursor != null && cursor.getCount() > 0)
                while(cursor.moveToNext())
                {
                    String s = cursor.getString(1);
                    arraylist.add(s);
                    // The next rank is computed before the current one is stored, so each package
                    // receives the value held before this row advanced it.
                    Long long2 = Long.valueOf(1L + long1.longValue());
                    hashmap.put(s, long1);
                    long1 = long2;
                }
        }
        catch(Exception exception1)
        {
            return;
        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
    }

    /**
     * Returns null when no row matches or the query fails. If several rows share the package name,
     * the loop keeps overwriting the result, so the last row the cursor returns wins.
     */
    public AppItem findByPackage(String s)
    {
        AppItem appitem = null;
        SQLiteDatabase sqlitedatabase;
        try
        {
            sqlitedatabase = helper.getReadableDatabase();
        }
        catch(Exception exception)
        {
            return appitem;
        }
        String s1 = (new StringBuilder()).append("SELECT * FROM ").append("covercache").append(" WHERE ").append("pkgname").append(" = ?").toString();
        String as[] = new String[1];
        as[0] = s;
        Cursor cursor = null;
        try
        {
            cursor = sqlitedatabase.rawQuery(s1.toString(), as);
            if(cursor != null && cursor.getCount() > 0)
                while(cursor.moveToNext())
                    appitem = new AppItem(cursor);
        }
        catch(Exception exception1)
        {
            return appitem;
        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
        return appitem;
    }

    // Reports true when the table cannot be read.
    public boolean hasRecords()
    {
        Cursor cursor = null;
        boolean flag = true;
        SQLiteDatabase sqlitedatabase;
        try
        {
            sqlitedatabase = helper.getReadableDatabase();
        }
        catch(Exception exception)
        {
            return flag;
        }
        String s = (new StringBuilder()).append("SELECT * FROM ").append("covercache").append(" Limit 1").toString();
        try
        {
            cursor = sqlitedatabase.rawQuery(s, null);
            // Only a successful query that returns zero rows yields false. A null cursor or an
            // exception leaves the default true.
            if(cursor != null && cursor.getCount() <= 0)
                flag = false;
        }
        catch(Exception exception1)
        {
            return flag;
        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
        return flag;
    }

    public void deleteByPackage(String s)
    {
        try
        {
            // Null or empty names are ignored, so no statement runs with an empty match. The name
            // is passed as a bound argument rather than spliced into the SQL.
            if(!TextUtils.isEmpty(s))
                helper.getReadableDatabase().execSQL((new StringBuilder()).append("DELETE FROM ").append("covercache").append(" WHERE ").append("pkgname").append(" = ?").toString(), new Object[] {
    s
});
        }
        catch(Exception exception)
        {
        }
    }

    public void clearAll()
    {
        try
        {
            // Empties the table but keeps its schema. Any error is silently ignored.
            helper.getReadableDatabase().execSQL((new StringBuilder()).append("DELETE FROM ").append("covercache").toString());
        }
        catch(Exception exception)
        {
        }
    }

    /**
     * Builds an insertable row from an item. _id is left out, so inserting these values creates a
     * new row id instead of reusing item.rowId.
     */
    public ContentValues toValues(AppItem appitem)
    {
        ContentValues contentvalues = new ContentValues(6);
        contentvalues.put("pkgname", appitem.pkgName);
        contentvalues.put("intent", appitem.intentUri);
        contentvalues.put("firsttime", Long.valueOf(appitem.firstTime));
        contentvalues.put("updatetime", Long.valueOf(appitem.updateTime));
        contentvalues.put("launchcount", Long.valueOf(appitem.launchCount));
        contentvalues.put("weight", Long.valueOf(appitem.weight));
        return contentvalues;
    }

    /**
     * Same as toValues, except the stored weight is the given value instead of the item's own.
     * Because ordering is by weight first, this sets where the package ranks in the top lists.
     */
    public ContentValues toValuesWithWeight(AppItem appitem, int i)
    {
        ContentValues contentvalues = new ContentValues(6);
        contentvalues.put("pkgname", appitem.pkgName);
        contentvalues.put("intent", appitem.intentUri);
        contentvalues.put("firsttime", Long.valueOf(appitem.firstTime));
        contentvalues.put("updatetime", Long.valueOf(appitem.updateTime));
        contentvalues.put("launchcount", Long.valueOf(appitem.launchCount));
        contentvalues.put("weight", Integer.valueOf(i));
        return contentvalues;
    }
}

/*
 * Keeps a set of package names in a local SQLite table through one shared instance. getInstance
 * builds the cache on its first call, using a NotificationDbHelper made from the given context,
 * and returns the same object afterwards. Callers turn items into rows with toContentValues, store
 * them with insertAll in one transaction, read them back with loadPackageNames or
 * loadPackageNamesAndIds, and empty the table with clear. Database and query exceptions are caught
 * inside each method and not rethrown.
 */
package com.calnozo.locker.activity.plugin.notification.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotificationCache{

    /**
     * Created by the first getInstance call; contexts passed to later calls are ignored.
     */
    private static NotificationCache instance;

    private NotificationDbHelper helper;


    public static NotificationCache getInstance(Context context) {
        if (instance== null) {
            instance = new NotificationCache(context);
        }
        return instance;
    }

    private NotificationCache(Context context) {
        helper = new NotificationDbHelper(context);
    }

    public ContentValues toContentValues(NotificationItem item) {
        // Only the package name is stored; SQLite fills the _id column on insert.
        ContentValues values = new ContentValues(1);
        values.put("pkgname",item.packageName);
        return values;
    }



    /**
     * Inserts all rows in one transaction and returns the list size once the loop completes; a
     * failed insert returns 0.
     */
    public int insertAll(ArrayList<ContentValues> notitems) {

        SQLiteDatabase db;
        try {
            // If the database cannot be opened, nothing is inserted and 0 is returned.
            db = helper.getReadableDatabase();
        } catch (Exception e) {
            return 0;
        }
        try {
            db.beginTransaction();
            for (ContentValues notcontentValues : notitems) {
                long notid = db.insert("notificationcache",null,notcontentValues);
                // insert reports failure as -1. Returning here skips setTransactionSuccessful, so
                // endTransaction in finally rolls back every earlier insert of this batch.
                if(notid < 0){
                    return 0;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            // Commits only when setTransactionSuccessful was reached; otherwise the transaction
            // rolls back.
            db.endTransaction();
        }

        return notitems.size();
    }

    /**
     * Refills packageNames from the table and maps each name to a running number in cursor order,
     * not to its _id: three rows give 1, 2 and 3. Only packageNames is cleared, so earlier entries
     * in packageIdsFromDb are kept or overwritten.
     */
    public void loadPackageNamesAndIds(List<String> packageNames, HashMap<String, Long> packageIdsFromDb) {
        SQLiteDatabase db;
        try {
            db = helper.getReadableDatabase();
        } catch (Exception e) {
            return;
        }
        Long i=new Long(1);
        StringBuilder query=new StringBuilder();
        query.append("SELECT * FROM ");
        query.append("notificationcache");
        Cursor cur = null;
        try {
            packageNames.clear();
            cur = db.rawQuery(query.toString(), null);
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    // Column 1 is pkgname, because column 0 is _id in the table the helper
                    // creates.
                    String packageName = cur.getString(1);
                    packageNames.add(packageName);
                    // A name stored twice keeps its later number in the map, while packageNames
                    // lists it twice.
                    packageIdsFromDb.put(packageName, i);
                    i=i+1;
                }
            }
        } catch (Exception e) {

        } finally {
            // Closed in finally, so the cursor is released even when reading throws.
            if(cur!=null)
                cur.close();
        }
    }

    /**
     * Runs the same query as loadPackageNamesAndIds but fills only the name list; if the database
     * cannot be opened, the list is left as it was.
     */
    public void loadPackageNames(ArrayList<String> packageNames) {
        SQLiteDatabase db;
        try {
            db = helper.getReadableDatabase();
        } catch (Exception e) {
            return ;
        }
        StringBuilder query=new StringBuilder();
        query.append("SELECT * FROM ");
        query.append("notificationcache");
        Cursor cur = null;
        try {
            packageNames.clear();
            cur = db.rawQuery(query.toString(), null);
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    String packageName = cur.getString(1);
                    packageNames.add(packageName);
                }
            }
        } catch (Exception e) {

        } finally {
            if(cur!=null)
                cur.close();
        }
    }

    public void clear() {
        try {
            // Removes every row but keeps the table; failures are swallowed.
            helper.getReadableDatabase().execSQL("DELETE FROM notificationcache");
        } catch (Exception e) {

        }
    }
}

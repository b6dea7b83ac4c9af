/*
 * Reads the titles and media ids of the notification sounds through RingtoneManager, for the sound
 * setting. It also handles the clean action from the clean notification by removing that
 * notification and closing the shade. The two helpers share no state.
 */
package com.calnozo.locker.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Helpers for the locker's plugin settings and its clean notification.
 */
public class LockerUtils {

    /**
     * The titles of the notification sounds, in the system's order. Each title is also put in ids
     * with its internal media id, which content://media/internal/audio/media/ takes. A title seen
     * twice keeps the later id. Empty when the sounds cannot be read.
     */
    public static String[] loadRingtoneTitles(Context context, HashMap<String, Integer> ids) {
        ArrayList<String> titles = new ArrayList<String>();
        // Any failure stops the loop but keeps what was read so far, so a partial array and
        // partial ids can come back.
        try {
            RingtoneManager manager = new RingtoneManager(context);
            manager.setType(RingtoneManager.TYPE_NOTIFICATION);
            Cursor cursor = manager.getCursor();
            // The null check covers a manager that gives no cursor: the loop then ends at once and
            // an empty array is returned.
            while (cursor != null && cursor.moveToNext()) {
                String title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                titles.add(title);
                // A duplicate title is still added to the list again, so the array can hold it
                // twice while ids keeps one entry.
                ids.put(title, cursor.getInt(RingtoneManager.ID_COLUMN_INDEX));
            }
        } catch (Exception ignored) {

        }
        return titles.toArray(new String[titles.size()]);
    }

    /**
     * The clean was asked for from the notification: its notification (1001) is removed and the
     * notification shade closed.
     */
    public static void onCleanMobile(Context context) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(1001);
        }
        // The notification is cancelled first, so a failing broadcast, whose error is swallowed
        // here, cannot leave it showing.
        try {
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } catch (Exception ignored) {

        }
    }

}

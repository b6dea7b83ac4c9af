/*
 * Queries the SMS inbox provider for its newest row, either among unread messages or among all of
 * them, and turns that row into a LockNotice card. Both public methods go through queryNewest and
 * differ only in its selection. The card's target is the default SMS package, and its uuid joins
 * that package with the message's row id.
 */
package com.calnozo.locker.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;

import com.calnozo.locker.lockscreen.LockNotice;

/**
 * Reads text messages from the SMS inbox for the lock screen's message cards.
 */
public class MmsNotificationHelper {

    private static final Uri INBOX = Uri.parse("content://sms/inbox");

    /**
     * The newest unread message as a card, or null when there is none or the inbox cannot be
     * read.
     */
    public static LockNotice loadNotice(Context context) {
        return queryNewest(context, "read = 0");
    }

    /**
     * The newest message, read or not. Never null: a card with no title or text when the inbox
     * is empty or cannot be read.
     */
    public static LockNotice getLatestMessage(Context context) {
        LockNotice notice = queryNewest(context, null);
        return notice != null ? notice : new LockNotice();
    }

    /**
     * The sender's address is the title and the body is the message. The card opens the default
     * SMS app.
     */
    private static LockNotice queryNewest(Context context, String selection) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(INBOX,
                    new String[] {"_id", "address", "body", "date"}, selection, null, "date DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            LockNotice notice = new LockNotice();
            // The column indexes follow the projection above: 0 _id, 1 address, 2 body, 3 date.
            notice.title = cursor.getString(1);
            notice.message = cursor.getString(2);
            notice.timestamp = cursor.getLong(3);
            notice.target = getSmsPackage(context);
            // The uuid pairs the package with the row id, for example "com.android.mms-42", so
            // each inbox row gets its own uuid.
            notice.uuid = notice.target + "-" + cursor.getLong(0);
            return notice;
        } catch (Exception e) {
            return null;
        } finally {
            // The finally block closes the cursor on every path, including the early null return
            // and a thrown exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String getSmsPackage(Context context) {
        String packageName = null;
        // getDefaultSmsPackage exists from API 19. Before that, or when it returns null, the fixed
        // package below is used.
        if (Build.VERSION.SDK_INT >= 19) {
            packageName = Telephony.Sms.getDefaultSmsPackage(context);
        }
        return packageName != null ? packageName : "com.android.mms";
    }

}

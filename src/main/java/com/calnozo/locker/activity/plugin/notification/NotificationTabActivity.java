/*
 * Runs the notification app picker with two tabs: one holds the apps chosen so far and the other
 * every launcher app. Both are fed by NotificationAppManager and the selection saved in
 * NotificationCache. loadLists merges the two sources, sorts them and posts an UpdateListsRunnable
 * through handler to refresh the fragments. saveSelectionAndFinish writes the items list back to
 * the cache, broadcasts a change action and finishes with RESULT_OK.
 */
package com.calnozo.locker.activity.plugin.notification;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.activity.notification.NotificationActivity;
import com.calnozo.locker.activity.plugin.BaseTabActivity;
import com.calnozo.locker.activity.plugin.WeakActivityRunnable;
import com.calnozo.locker.activity.plugin.notification.model.NotificationCache;
import com.calnozo.locker.activity.plugin.notification.model.NotificationItem;
import com.calnozo.locker.prefs.AppSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import com.calnozo.locker.R;

public class NotificationTabActivity extends BaseTabActivity<NotificationItem> {
    public PackageManager packageManager;
    private AppSettings settings;
    private NotificationAppManager appManager;
    private NotificationCache appDao;

    private ArrayList<String> selectedPackages = new ArrayList<>();
    private HashMap<String, Long> packageTimes = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plugin_tab);

        packageManager = getApplicationContext().getPackageManager();
        settings = AppSettings.getInstance(getApplicationContext());
        appManager = NotificationAppManager.getInstance(LockerApplication.getInstance());
        appDao = NotificationCache.getInstance(getApplicationContext());

        itemsAdapter = NotificationSelectedFragment.newInstance();
        otherItemsAdapter = NotificationAvailableFragment.newInstance();

        setupPager(itemsAdapter,
                otherItemsAdapter,
                new int[]{com.calnozo.locker.R.string.notification_tab_selected, com.calnozo.locker.R.string.plugin_tab_all_apps});

        // The thread runs a WeakActivityRunnable built from this activity, so onCreate returns
        // without waiting for it.
        Thread t = new Thread(new WeakActivityRunnable(this));
        t.start();
    }

    @Override
    public void loadLists() {
        super.loadLists();
        try {
            // Fills selectedPackages with the saved package names and packageTimes with a time per
            // package, which are matched below against the launcher apps.
            appDao.loadPackageNamesAndIds(selectedPackages, packageTimes);
            ArrayList<NotificationItem> items = new ArrayList<>();
            ArrayList<NotificationItem> otherItems = new ArrayList<>();
            appManager.queryLauncherApps(items, otherItems);
            NotificationItem item;
            // Each saved package found among the launcher apps is marked checked, given its saved
            // time and added to items. The same object stays in otherItems, so both tabs see the
            // checked flag. With saved packages {A} and launcher apps A and B, items gains A and
            // otherItems keeps A and B.
            if (selectedPackages.size() > 0) {
                int c = otherItems.size();
                for (int i = 0; i < c; i++) {
                    item = otherItems.get(i);
                    if (!TextUtils.isEmpty(item.packageName)) {
                        if (selectedPackages.contains(item.packageName)) {
                            item.checked = true;
                            item.timestamp = packageTimes.get(item.packageName);
                            items.add(item);
                        }
                    }
                }
                // When a saved selection exists, the selected items use NotificationItem's natural
                // order; otherwise they use nameOrder.
                Collections.sort(items);
                Collections.sort(otherItems, NotificationItem.priorityOrder);
            } else {
                Collections.sort(items, NotificationItem.nameOrder);
                Collections.sort(otherItems, NotificationItem.priorityOrder);
            }
            // The lists are handed over only after both are complete. A failure above skips the
            // post and leaves the screens as they were.
            handler.post(new UpdateListsRunnable(this, items, otherItems));
        } catch (Exception e) {
        }
    }

    @Override
    public void saveSelectionAndFinish() {
        super.saveSelectionAndFinish();
        // The cache is cleared before the current items are written. The broadcast and the result
        // are sent only after the insert call returns.
        appDao.clear();
        ArrayList<ContentValues> values = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            values.add(appDao.toContentValues(items.get(i)));
        }
        appDao.insertAll(values);
        sendBroadcast(new Intent("com.calnozo.locker.action.ACTION_CHANGE_APP"));
        setResult(Activity.RESULT_OK, new Intent(this, NotificationActivity.class));
        finish();
    }
}

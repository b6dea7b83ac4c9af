/*
 * Screen for choosing the apps the launcher shows, with one tab for the chosen apps and one for
 * all installed apps. loadLists reads the stored package ranks and the installed apps, then marks
 * and orders the chosen ones. It then posts an UpdateListRunnable that fills both tabs.
 * saveSelectionAndFinish writes the current choice back with falling weights, sets a preference
 * flag, broadcasts the change and closes the screen.
 */
package com.calnozo.locker.activity.plugin.applauncher;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;

import com.calnozo.locker.activity.plugin.BaseTabActivity;
import com.calnozo.locker.activity.plugin.WeakActivityRunnable;
import com.calnozo.locker.activity.plugin.applauncher.cache.AppItem;
import com.calnozo.locker.activity.plugin.applauncher.cache.AppLauncherDatabase;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class AppLauncherTabActivity extends BaseTabActivity<AppItem> {

    private ArrayList<String> selectedPackages = new ArrayList<>();
    /**
     * Value per package from the database; it is copied into each chosen item's rowId to order the
     * selected tab.
     */
    private HashMap<String, Long> lastUsedTimes = new HashMap<>();

    private AppLauncherDatabase database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calnozo.locker.R.layout.activity_plugin_apps);

        database = AppLauncherDatabase.getInstance(this);

        itemsAdapter = SelectedAppsFragment.newInstance();
        otherItemsAdapter = AllAppsFragment.newInstance();

        setupPager(itemsAdapter, otherItemsAdapter, new int[] {
                    com.calnozo.locker.R.string.applauncher_tab_selected,
                    com.calnozo.locker.R.string.plugin_tab_all_apps });

        new Thread(new WeakActivityRunnable(AppLauncherTabActivity.this)).start();
    }

    @Override
    public void loadLists() {
        super.loadLists();

        // Any failure while reading the database or the installed apps is swallowed, and then
        // neither tab is updated.
        try {
            database.loadTopPackages(selectedPackages, lastUsedTimes);

            ArrayList selected = new ArrayList<AppItem>();
            ArrayList<AppItem> items = new ArrayList<>();

            AppUtils.loadInstalledApps(getApplicationContext(), items);

            for (int i = 0; i < items.size(); i++) {
                AppItem item = items.get(i);
                // The same AppItem objects end up in both lists, so a selected flag changed in one
                // tab also shows in the other.
                if (selectedPackages.contains(item.pkgName)) {
                    item.selected = true;
                    item.rowId = lastUsedTimes.get(item.pkgName);
                    selected.add(item);
                }
            }

            // The selected tab is ordered by stored rank, kept in rowId.
            Collections.sort(selected, AppItem.ID_ORDER);

            // The results go through handler.post instead of this method changing items and the
            // fragments directly.
            handler.post(new UpdateListRunnable(AppLauncherTabActivity.this, selected, items));
        } catch (Exception e) {
        }
    }

    @Override
    public void saveSelectionAndFinish() {
        super.saveSelectionAndFinish();
        new Preferences(AppLauncherTabActivity.this).setBoolean("MANU_INIT_APPS", true);

        // clearAll runs before insertList, so the stored rows come only from items as it is now.
        database.clearAll();

        ArrayList<ContentValues> contentValues = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            // The weight falls with list position: index 0 gets 10 and index 2 gets 8.
            contentValues.add(database.toValuesWithWeight(items.get(i), 10 - i));
        }

        database.insertList(contentValues);

        sendBroadcast(new Intent("com.calnozo.locker.action.ACTION_CHANGE_APP"));

        finish();
    }
}

/*
 * onCreate refreshes the NotificationAppManager singleton and registers this activity as its
 * callback. onAppsLoaded builds the adapter and only then wires the confirm button, so confirm
 * cannot run before the adapter exists. The adapter reports check changes through
 * onSelectionChanged, which recounts the checked items for the button label. onDestroy clears the
 * callback so the singleton stops calling into this activity once it is destroyed.
 */
package com.calnozo.locker.activity.notification;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.R;
import com.calnozo.locker.activity.BaseActivity2;
import com.calnozo.locker.activity.plugin.notification.AppListCallback;
import com.calnozo.locker.activity.plugin.notification.NotificationAppManager;
import com.calnozo.locker.activity.plugin.notification.adapter.ChangeListener;
import com.calnozo.locker.activity.plugin.notification.adapter.NotificationAdapter;
import com.calnozo.locker.activity.plugin.notification.model.NotificationCache;
import com.calnozo.locker.activity.plugin.notification.model.NotificationItem;

import java.util.ArrayList;

/**
 * App picker. It lists apps from NotificationAppManager. On confirm it stores the checked ones through
 * NotificationCache, then opens NotificationTabActivity after a short delay.
 */
public class ShowNotificationActivity extends BaseActivity2 implements View.OnClickListener,
        ChangeListener, AppListCallback {
    private NotificationAdapter adapter;
    private RecyclerView list;
    private Button confirmButton;
    private NotificationAppManager loader;
    private NotificationCache repository;
    /**
     * selectedCount is used only for the button label.
     */
    private int selectedCount;
    /**
     * savedCount adds the rows stored by each confirm click. It is reset only in onCreate, so
     * repeated clicks in one instance keep adding to it.
     */
    private int savedCount = 0;


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_notification);

        savedCount = 0;

        list = (RecyclerView) findViewById(R.id.list);

        confirmButton = (Button) findViewById(R.id.button_confirm);

        //init loader and listener
        if (loader != null) loader = null;
        // The callback is registered right after refresh. onAppsLoaded, not onCreate, is where the
        // list and the confirm button get set up.
        loader = NotificationAppManager.getInstance(LockerApplication.getInstance());
        loader.refresh();
        loader.setListener(this);

        repository = NotificationCache.getInstance(LockerApplication.getInstance());

    }

    @Override
    public void onLoadStarted() {

    }

    @Override
    public void onAppsLoaded(ArrayList<NotificationItem> apps) {


        // The first label shows the total number of apps, not the number checked. For example, 12
        // loaded apps show 12 until the first check change recounts.
        String title = getString(R.string.notification_confirm_count,
                Integer.valueOf(apps.size()));
        confirmButton.setText(title);

        adapter = new NotificationAdapter(this, apps);
        adapter.setChangeListener(this);
        list.setHasFixedSize(true);
        list.setAdapter(adapter);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        list.setLayoutManager(manager);

        confirmButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button_confirm:

                // getItems returns every row. Only rows that are checked and have a non-empty
                // package name are converted and counted.
                ArrayList<NotificationItem> selectedApps = adapter.getItems();
                ArrayList<ContentValues> updatedApps = new ArrayList<ContentValues>();

                for (int i = 0; i < selectedApps.size(); i++) {

                    NotificationItem app = selectedApps.get(i);

                    if (app.checked && !TextUtils.isEmpty(app.packageName)) {

                        updatedApps.add(repository.toContentValues(app));

                        savedCount++;
                    }
                }

                // insertAll is called even when nothing is checked, with an empty list.
                repository.insertAll(updatedApps);

                // The Handler is created on the main thread, and the tab screen opens 150 ms after
                // the insert call returns.
                new Handler().postDelayed(new LaunchTabRunnable(this), 150);

                break;

        }

    }

    @Override
    public void onSelectionChanged() {

        selectedCount = countSelected();
        String title = getString(R.string.notification_confirm_count,
                Integer.valueOf(selectedCount));

        confirmButton.setText(title);

    }


    /**
     * Scans every item on each change. For example, 3 checked rows out of 10 return 3.
     */
    private int countSelected() {
        int count = 0;
        ArrayList<NotificationItem> items = adapter.getItems();

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).checked) count++;
        }
        return count;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check guards the case where onCreate failed before loader was assigned.
        if (loader != null) loader.setListener(null);
    }


}

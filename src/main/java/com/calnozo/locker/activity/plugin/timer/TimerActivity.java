/*
 * Shows the list of saved timers and sends the user to the editor. onCreate loads every row from
 * TimerDao into a TimerAdapter and wires the swipe list to the helper listener classes, which read
 * this activity's package-private adapter, database, actionMenu, listView and lastFirstVisible
 * fields. The four floating buttons open TimerDetailsActivity with a new TimerItem (request 1),
 * and a list tap opens it with the chosen item (request 2). A successful return from either
 * reloads the whole list from the database. onDestroy schedules morning alarms for timers due soon
 * and unregisters the receiver registered in onCreate.
 */
package com.calnozo.locker.activity.plugin.timer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.calnozo.locker.R;
import com.calnozo.locker.activity.BaseActivity2;
import com.calnozo.locker.activity.plugin.timer.adapter.TimerAdapter;
import com.calnozo.locker.activity.plugin.timer.data.TimerDao;
import com.calnozo.locker.activity.plugin.timer.data.TimerItem;
import com.calnozo.locker.service.TimerNotificationService;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.TimeUtils;
import com.calnozo.locker.utils.ToastUtils;
import com.calnozo.locker.ztui.materialdesign.SwitchButton;
import com.calnozo.locker.ztui.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class TimerActivity extends BaseActivity2 implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {

    /**
     * Holds only the rows read in onCreate; later reloads go straight from the database into the
     * adapter, so this list is not kept in step.
     */
    private List<TimerItem> timers = new ArrayList<TimerItem>();
    private Toolbar toolbar;
    TimerAdapter adapter;
    FloatingActionsMenu actionMenu;
    SwipeMenuListView listView;
    private RelativeLayout showRow;
    private SwitchButton showSwitch;
    /**
     * Mirror of the PLUGIN_TIMER_SHOW preference; after onCreate it changes only in
     * onCheckedChanged.
     */
    private boolean showTimer;
    TimerDao database;
    private TimerNotifyReceiver notifyReceiver;
    /**
     * First visible list position seen at the last scroll event; TimerScrollListener compares the
     * new position with it to decide whether to hide or show the action menu.
     */
    int lastFirstVisible = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_timer_main);
        showTimer = prefs.getBoolean("PLUGIN_TIMER_SHOW", true);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Registered here and unregistered in onDestroy, so list reloads on broadcast happen only
        // while this screen exists.
        notifyReceiver = new TimerNotifyReceiver(this);
        notifyReceiver.register();
        database = new TimerDao(getApplicationContext());
        timers = database.queryAll();
        actionMenu = ((FloatingActionsMenu) findViewById(R.id.multiple_actions));
        // On the first launch the action menu opens expanded once; the flag is cleared right away
        // so later launches start collapsed.
        if (prefs.getBoolean("PLUGIN_TIMER_FIRST", true)) {
            actionMenu.expand();
            prefs.putBoolean("PLUGIN_TIMER_FIRST", false);
        }
        actionMenu.setOnFloatingActionsMenuUpdateListener(this);
        showRow = (RelativeLayout)findViewById(R.id.plugin_timer_show_row);
        showSwitch = (SwitchButton)findViewById(R.id.plugin_timer_item_show_switch);
        showSwitch.setChecked(showTimer);
        showRow.setOnClickListener(this);
        showSwitch.setOnCheckedChangeListener(this);
        adapter = new TimerAdapter(this);
        adapter.addItems(timers);
        listView = (SwipeMenuListView)findViewById(R.id.plugin_timer_list_view);
        listView.setAdapter(adapter);
        TimerMenuCreator creator = new TimerMenuCreator(this);
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new TimerMenuClickListener(this));
        listView.setOnItemClickListener(new TimerItemClickListener(this));
        listView.setOnScrollListener(new TimerScrollListener(this));
        styleFab((FloatingActionButton)findViewById(R.id.plugin_timer_action_correct));
        styleFab((FloatingActionButton)findViewById(R.id.plugin_timer_action_cycle));
        styleFab((FloatingActionButton)findViewById(R.id.plugin_timer_action_once));
        styleFab((FloatingActionButton)findViewById(R.id.plugin_timer_action_combo));
    }

    /**
     * Sends the four action buttons' clicks to onClick. Their labels share one look, given by the
     * menu's fab_labelStyle in the layout.
     */
    private void styleFab(FloatingActionButton fab) {
        fab.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TimerItem entry;
        if (database != null) {
            List<TimerItem> entries = database.queryOneTime();
            // Each alarm uses entry.id as its request code, the same id TimerMenuClickListener
            // passes to cancelAlarm when the timer is deleted.
            for (int x = 0; x < entries.size(); x++) {
                entry = entries.get(x);
                long timeMillis = entry.time;
                // A cycle timer (type 100001, created by the cycle button) that is already past is
                // re-dated with TimeUtils.withDay to the current year, or to the next year if that
                // date has passed too. This can bring it into the window below.
                if (entry.subType == 100001 && timeMillis < System.currentTimeMillis()) {
                    timeMillis = TimeUtils.withDay(entry.time, TimeUtils.getYear(System.currentTimeMillis()));
                    if (timeMillis < System.currentTimeMillis()) {
                        timeMillis = TimeUtils.withDay(entry.time, TimeUtils.getYear(System.currentTimeMillis()) + 1);
                    }
                }
                // only timers due within the next two days get a notification at 8:00
                if (System.currentTimeMillis() < timeMillis && timeMillis < System.currentTimeMillis() + 172800000L) {
                    long notifyTime = TimeUtils.getDayTime(timeMillis, 8, 0);
                    // Example at 10:00: a timer due tomorrow at 15:00 gives tomorrow 8:00, which
                    // is still ahead, so an alarm is set. A timer due today at 20:00 gives today
                    // 8:00, already past, so none is set.
                    if (notifyTime > System.currentTimeMillis()) {
                        Intent intent = new Intent(TimerActivity.this, TimerNotificationService.class);
                        intent.putExtra("PLUGIN_TIMER_DATA", entry);
                        AppUtils.setAlarm(this, intent, entry.id, notifyTime);
                    }
                }
            }
        }
        // Pairs with register() in onCreate; the null check skips it when onCreate never reached
        // that point.
        if (notifyReceiver != null) {
            notifyReceiver.unregister();
        }
    }

    /**
     * Expanding or collapsing the action menu closes any swipe menu left open on a list row.
     */
    @Override
    public void onMenuExpanded() {
        if (listView != null) {
            listView.closeMenu();
        }
    }

    @Override
    public void onMenuCollapsed() {
        if (listView != null) {
            listView.closeMenu();
        }
    }

    @Override
    public void onClick(View v) {
        // Each button passes a title string and a subType: cycle 100001, once 100002, correct
        // 100000, combo 100201. The editor uses subType to choose its layout.
        switch (v.getId()) {
            case R.id.plugin_timer_action_combo:
                // When adapter.hasSpecialItem() reports true, only a hint toast is shown and no
                // combo editor opens.
                if (adapter.hasSpecialItem()) {
                    ToastUtils.showToast(TimerActivity.this, getString(R.string.plugin_timer_action_combo_hint));
                } else {
                    startTimerEdit(getString(R.string.plugin_timer_action_combo_title), 100201);
                }
                break;
            case R.id.plugin_timer_action_cycle:
                startTimerEdit(getString(R.string.plugin_timer_action_title), 100001);
                break;
            case R.id.plugin_timer_action_once:
                startTimerEdit(getString(R.string.plugin_timer_action_title), 100002);
                break;
            case R.id.plugin_timer_action_correct:
                startTimerEdit(getString(R.string.plugin_timer_action_title), 100000);
                break;
            // Tapping the row only flips the switch; the switch's onCheckedChanged then updates
            // showTimer and the preference.
            case R.id.plugin_timer_show_row:
                if (showTimer) {
                    showSwitch.setChecked(false);
                } else {
                    showSwitch.setChecked(true);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.plugin_timer_item_show_switch:
                showTimer = isChecked;
                prefs.putBoolean("PLUGIN_TIMER_SHOW", isChecked);
                break;
        }
    }

    /**
     * Builds a blank TimerItem carrying only title and subType. It opens the editor with request
     * type 1 and request code 1, which TimerDetailsActivity treats as a new timer to insert.
     */
    private void startTimerEdit(String title, int type) {
        Intent tdIntent = new Intent(TimerActivity.this, TimerDetailsActivity.class);
        TimerItem newEntry = new TimerItem();
        newEntry.title = title;
        newEntry.subType = type;
        tdIntent.putExtra("PLUGIN_TIMER_DATA", newEntry);
        tdIntent.putExtra("PLUGIN_TIMER_REQUEST", 1);
        startActivityForResult(tdIntent, 1);

        actionMenu.collapse();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 (new) and 2 (edit) both rebuild the adapter from a fresh queryAll. A cancelled
        // or back-pressed editor returns no RESULT_OK and leaves the list as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 || requestCode == 2) {
                adapter.clear();
                adapter.addItems(database.queryAll());
            }
        }
    }
}

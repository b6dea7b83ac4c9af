package com.calnozo.locker.ui.lockscreen;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calnozo.locker.R;
import com.calnozo.locker.activity.plugin.applauncher.cache.AppItem;
import com.calnozo.locker.lockscreen.LockScreenManager;
import com.calnozo.locker.utils.AppConstants;
import com.calnozo.locker.utils.returntimer.CalculatorReturnScheduler;

/**
 * The tools panel that DragViewLayout pulls up from the bottom edge: an arrow showing which way
 * the panel moves, a row of tools, the mobile data state, a brightness bar and the recent apps.
 * Brightness and mobile data follow the system settings through their observers while the panel
 * is attached. Tapping a recent app unlocks into it.
 */
public class DragToolCellLayout extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    Context context;
    LockScreen lockScreen;
    /** true while mobile data is on; setToolFlag may also set it */
    boolean toolFlag = false;
    /** the mobile data state last read: 1 on, 0 off, -2 when the device has no such setting */
    final ToolState toolState = new ToolState();
    int toolIndex = -1;
    private String toolIcons = "";
    private String toolLabels = "";
    private ImageView arrowView;
    private LinearLayout toolRow;
    private TextView mobileDataView;
    private SeekBar brightnessBar;
    private GridView appGrid;
    private RecentAppsAdapter appsAdapter;
    private BrightnessObserver brightnessObserver;
    private MobileDataObserver mobileDataObserver;

    static void access$5600(DragToolCellLayout layout, String pkgName) {
        layout.openApp(pkgName);
    }

    public DragToolCellLayout(Context context) {
        this(context, null);
    }

    public DragToolCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        Handler handler = new Handler();
        brightnessObserver = new BrightnessObserver(this, handler);
        mobileDataObserver = new MobileDataObserver(this, handler);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        arrowView = (ImageView) findViewById(R.id.drag_tool_arrow);
        toolRow = (LinearLayout) findViewById(R.id.tool_row);
        mobileDataView = (TextView) findViewById(R.id.tool_mobile_data);
        brightnessBar = (SeekBar) findViewById(R.id.tool_brightness_bar);
        appGrid = (GridView) findViewById(R.id.tool_recent_apps);
        // Screen brightness runs from 0 to 255.
        brightnessBar.setMax(255);
        brightnessBar.setOnSeekBarChangeListener(this);
        appsAdapter = new RecentAppsAdapter();
        appGrid.setAdapter(appsAdapter);
        appGrid.setOnItemClickListener(new AppItemClickListener(this));
        findViewById(R.id.tool_shuffle_wallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action 0 shows the shuffle, whose image starts at this button's place on the
                // screen; the lock screen then collapses this drawer.
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                context.sendBroadcast(new Intent("com.calnozo.locker.action.ACTION_SHUFFLE_WALLPAPER")
                        .putExtra("EXTRA_ACTION_SHUFFLE_WALLPAPER", 0)
                        .putExtra("EXTRA_ACTION_SHUFFLE_IMAGE_TOP", location[1]));
            }
        });
        findViewById(R.id.tool_calculator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2 opens the calculator and brings the lock back once it leaves the front.
                CalculatorReturnScheduler.sendOpenCalculator(context, 2, AppConstants.calculatorPackage);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        brightnessObserver.registerObserver(context);
        mobileDataObserver.registerObserver(context);
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        brightnessObserver.unregisterObserver(context);
        mobileDataObserver.unregisterObserver(context);
        super.onDetachedFromWindow();
    }

    public void setLockScreen(LockScreen lockScreen) {
        this.lockScreen = lockScreen;
    }

    /**
     * Both strings are comma-separated and matched by position: one icon URI and one label for
     * each tool. A tool without an icon shows its label alone.
     */
    public void setToolStrings(String iconUris, String labels) {
        toolIcons = iconUris != null ? iconUris : "";
        toolLabels = labels != null ? labels : "";
        buildTools();
    }

    public void setToolFlag(boolean flag) {
        toolFlag = flag;
        showToolFlag();
    }

    /**
     * Marks the tool at index as the selected one; any other value clears the selection.
     */
    public void setToolIndex(int index) {
        toolIndex = index;
        if (toolRow != null) {
            for (int i = 0; i < toolRow.getChildCount(); i++) {
                toolRow.getChildAt(i).setSelected(i == index);
            }
        }
    }

    /**
     * Applies a text appearance to the mobile data state.
     */
    public void setToolStyle(int style) {
        if (mobileDataView != null) {
            mobileDataView.setTextAppearance(context, style);
        }
    }

    /**
     * 1 points the arrow down, for an opened panel; 0 points it up.
     */
    public void setDragToolArrow(int direction) {
        if (arrowView != null) {
            arrowView.setRotation(direction == 1 ? 180.0F : 0.0F);
        }
    }

    /**
     * Back to the closed look: the arrow up and the recent apps scrolled to the first one.
     */
    public void reset() {
        setDragToolArrow(0);
        if (appGrid != null) {
            appGrid.setSelection(0);
        }
    }

    /**
     * Reads the recent apps, the brightness and the mobile data state again.
     */
    public void refresh() {
        if (appsAdapter != null) {
            appsAdapter.notifyDataSetChanged();
        }
        updateBrightness();
        updateMobileData();
    }

    void updateBrightness() {
        if (brightnessBar != null) {
            int brightness = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 0);
            brightnessBar.setProgress(brightness);
        }
    }

    void updateMobileData() {
        int state;
        try {
            state = Settings.Secure.getInt(context.getContentResolver(), "mobile_data") == 0 ? 0 : 1;
        } catch (Settings.SettingNotFoundException e) {
            state = -2;
        }
        toolState.state = state;
        new ToolStateRunnable(this).run();
        showToolFlag();
    }

    private void showToolFlag() {
        if (mobileDataView != null) {
            mobileDataView.setSelected(toolFlag);
            mobileDataView.setAlpha(toolFlag ? 1.0F : 0.5F);
        }
    }

    private void buildTools() {
        if (toolRow == null) {
            return;
        }
        toolRow.removeAllViews();
        String[] labels = TextUtils.split(toolLabels, ",");
        String[] icons = TextUtils.split(toolIcons, ",");
        for (int i = 0; i < labels.length; i++) {
            TextView tool = new TextView(context);
            tool.setText(labels[i]);
            tool.setGravity(Gravity.CENTER);
            if (i < icons.length && !TextUtils.isEmpty(icons[i])) {
                ImageView icon = new ImageView(context);
                icon.setImageURI(Uri.parse(icons[i]));
                tool.setCompoundDrawablesWithIntrinsicBounds(null, icon.getDrawable(), null, null);
            }
            tool.setOnTouchListener(new ScaleTouchListener(this, tool));
            tool.setOnClickListener(new ToolClickListener(i));
            toolRow.addView(tool, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
        }
        setToolIndex(toolIndex);
    }

    /**
     * Unlocks and opens the app, as the other lock-screen shortcuts do.
     */
    private void openApp(String pkgName) {
        Intent intent = new Intent("com.calnozo.locker.action.ACTION_UNLOCK_WITH_PKG");
        intent.putExtra("EXTRA_PKGNAME", pkgName);
        context.sendBroadcast(intent);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Writing the system settings needs WRITE_SETTINGS; without it the bar only moves.
            try {
                ContentResolver resolver = context.getContentResolver();
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, progress);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Holds the state that ToolStateRunnable acts on.
     */
    static class ToolState {
        int state = 0;

        int getState() {
            return state;
        }
    }

    private class ToolClickListener implements View.OnClickListener {
        private final int index;

        ToolClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            setToolIndex(index);
        }
    }

    /**
     * Shows LockScreenManager.recentApps in its own order, which AppItemClickListener relies on.
     */
    private class RecentAppsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return LockScreenManager.recentApps.size();
        }

        @Override
        public Object getItem(int position) {
            return LockScreenManager.recentApps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            AppItem item = LockScreenManager.recentApps.get(position);
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
            view.setText(item.label);
            view.setCompoundDrawablesWithIntrinsicBounds(null, item.icon, null, null);
            return view;
        }
    }
}

/*
 * Builds the settings screen for a lock screen plugin. onCreate reads the plugin type from the
 * intent and takes the shared settings and preference store from BaseActivity2. It shows the
 * stored enabled state on the switch and builds three tab pages, color, font and style, with this
 * activity as their callback. Color and font picks go straight to preferences under the
 * PLUGIN_CALENDAR keys. Seek and option picks from the style page go to the settings object.
 */
package com.calnozo.locker.activity.plugin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calnozo.locker.R;
import com.calnozo.locker.activity.BaseActivity2;
import com.calnozo.locker.prefs.AppSettings;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.ui.TabPageIndicator;
import com.calnozo.locker.ui.TitledFragmentAdapter;
import com.calnozo.locker.ztui.materialdesign.SwitchButton;

import java.util.ArrayList;

/**
 * Settings of a lock screen plugin, chosen by "EXTRA_PLUGIN" (0 is the calendar). A switch turns
 * the plugin on or off, and three tabs set its color, font and style.
 */
public class LockPluginActivity extends BaseActivity2 implements View.OnClickListener,
        OnColorSelectedListener, PluginCallback {
    /**
     * 0 makes onSeekValueChanged set the text size; any other value makes it set the opacity. It
     * is also passed to the style page.
     */
    int pluginType;
    AppSettings settings;
    PreferenceStore preferences;
    private SwitchButton pluginSwitch;
    private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_plugin);
        // Without the extra the type is 0.
        pluginType = getIntent().getIntExtra("EXTRA_PLUGIN", 0);
        // lockerSettings and prefs are inherited from BaseActivity2; these fields only give them
        // local names.
        settings = lockerSettings;
        preferences = prefs;
        // The stored value, true when unset, overwrites calendarEnabled before the switch is drawn
        // from it.
        settings.calendarEnabled = preferences.getBoolean("PLUGIN_CALENDAR", true);
        pluginSwitch = (SwitchButton) findViewById(R.id.plugin_enable_switch);
        // The listener is attached after setChecked, so restoring the stored value does not write
        // it back.
        pluginSwitch.setChecked(settings.calendarEnabled);
        pluginSwitch.setOnCheckedChangeListener(new CalendarSwitchListener(this));
        findViewById(R.id.plugin_enable_row).setOnClickListener(this);

        ColorPickerHost colorPage = ColorPickerHost.newInstance();
        colorPage.setListener(this);
        FontPickerHost fontPage = FontPickerHost.newInstance();
        fontPage.setPluginCallback(this);
        fragments.add(colorPage);
        fragments.add(fontPage);
        // The page order here, color, font and style, must match the order of the three tab icons
        // passed below.
        fragments.add(PluginStyleFragment.newInstance(pluginType));
        ViewPager viewPager = (ViewPager) findViewById(R.id.tab_view_pager);
        viewPager.setAdapter(new TitledFragmentAdapter(getSupportFragmentManager(), fragments,
                new int[]{R.drawable.tab_icon_color, R.drawable.tab_icon_font, R.drawable.tab_icon_settings}));
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.tab_page_indicator);
        indicator.setViewPager(viewPager, 2);
    }

    @Override
    public void onClick(View view) {
        // The row flips the switch, and the switch listener saves the value.
        pluginSwitch.setChecked(!pluginSwitch.isChecked());
    }

    @Override
    public void onColorSelected(int color) {
        // The color int is stored as received, with no check of its range.
        preferences.putInt("PLUGIN_CALENDAR_COLOR", color);
    }

    @Override
    public void setFontIndex(int index) {
        preferences.putInt("PLUGIN_CALENDAR_FONT", index);
    }

    /**
     * Undoes the offset and scale that PluginStyleFragment applies when it shows the value: text
     * size is progress + 30, and opacity is progress / 0.6.
     */
    public void onSeekValueChanged(int value) {
        // Example: a progress of 12 gives a text size of 42.0. For opacity the float quotient is
        // truncated toward zero by the int cast, so a result just under a whole number drops to
        // the number below.
        if (pluginType == 0) {
            settings.setTextSize(value + 30.0F);
        } else {
            settings.setOpacity((int) (value / 0.6F));
        }
    }

    /**
     * 0, 1 and 2 align the text left, center and right.
     */
    public void onOptionSelected(int option) {
        settings.textAlignment = option;
    }
}

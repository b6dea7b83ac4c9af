/*
 * Binds six switches to six boolean settings stored through ActivityStarter. Each switch starts at
 * its stored value, tapping its row flips the switch, and onCheckedChanged writes the new value
 * back. The missed-call switch also controls the contact and efb rows, which appear only while it
 * is off. The same getters decide both the initial state and the direction of each row tap.
 */
package com.calnozo.locker.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.calnozo.locker.R;
import com.calnozo.locker.ztui.materialdesign.SwitchButton;

/**
 * Allow the user to configure a variety of settings for premium features
 */
public class VIPSettingActivity extends BaseActivity2 implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private RelativeLayout vipLayoutA;
    private RelativeLayout vipLayoutB;

    private SwitchButton vipSwitchOne;
    private SwitchButton vipSwitchTwo;
    private SwitchButton vipSwitchThree;
    private SwitchButton vipSwitchFour;
    private SwitchButton vipSwitchFive;
    private SwitchButton vipSwitchSix;


    /**
     * Every switch reads and writes through this store, and the getter names differ from the view
     * ids: vip_setting_keeptrack maps to getSwitchAd and vip_missed_call_keeptrack to
     * getSwitchRightScreen.
     */
    private com.calnozo.locker.prefs.ActivityStarter vipPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_setting_layout);

        vipPrefs = new com.calnozo.locker.prefs.ActivityStarter(this);

        onSelectionChanged();
    }

    /**
     * Runs once from onCreate. It finds the views, loads the stored values, attaches the listeners
     * and finally sets row visibility.
     */
    private void onSelectionChanged() {

        vipSwitchOne = (SwitchButton) findViewById(R.id.vip_setting_keeptrack);
        vipSwitchTwo = (SwitchButton) findViewById(R.id.vip_missed_call_keeptrack);
        vipSwitchThree = (SwitchButton) findViewById(R.id.vip_sms_keeptrack);

        vipSwitchFour = (SwitchButton) findViewById(R.id.vip_setting_contact_keeptrack);
        vipSwitchFive = (SwitchButton) findViewById(R.id.vip_setting_efb_keeptrack);
        vipSwitchSix = (SwitchButton) findViewById(R.id.vip_setting_sms_keeptrack);
        vipLayoutA = (RelativeLayout) findViewById(R.id.item_vip_contact_keeptrack);
        vipLayoutB = (RelativeLayout) findViewById(R.id.item_vip_efb_keeptrack);


        // Values are applied before the listeners are attached, so restoring them neither writes
        // back nor changes row visibility.
        vipSwitchOne.setChecked(vipPrefs.getSwitchAd());
        vipSwitchTwo.setChecked(vipPrefs.getSwitchRightScreen());
        vipSwitchThree.setChecked(vipPrefs.getSwitchScreenTool());
        vipSwitchFour.setChecked(vipPrefs.getSwitchRightScreenWeather());
        vipSwitchFive.setChecked(vipPrefs.getSwitchRightScreenNews());
        vipSwitchSix.setChecked(vipPrefs.getSwitchScreenSearch());

        findViewById(R.id.item_vip_setting_keeptrack).setOnClickListener(this);
        findViewById(R.id.item_vip_missed_call_keeptrack).setOnClickListener(this);
        vipLayoutA.setOnClickListener(this);
        vipLayoutB.setOnClickListener(this);
        findViewById(R.id.item_vip_sms_keeptrack).setOnClickListener(this);
        findViewById(R.id.item_vip_setting_sms_keeptrack).setOnClickListener(this);

        // From here on, every setChecked, whether from a row tap or the switch itself, goes
        // through onCheckedChanged and is saved.
        vipSwitchOne.setOnCheckedChangeListener(this);
        vipSwitchTwo.setOnCheckedChangeListener(this);
        vipSwitchThree.setOnCheckedChangeListener(this);
        vipSwitchFour.setOnCheckedChangeListener(this);
        vipSwitchFive.setOnCheckedChangeListener(this);
        vipSwitchSix.setOnCheckedChangeListener(this);

        // Rows A and B only apply while missed call tracking is off
        if (vipPrefs.getSwitchRightScreen()) {
            vipLayoutA.setVisibility(View.GONE);
            vipLayoutB.setVisibility(View.GONE);
        } else {
            vipLayoutA.setVisibility(View.VISIBLE);
            vipLayoutB.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // A row tap only flips its switch from the stored value, and saving happens in
        // onCheckedChanged. For example, if getSwitchAd is true, tapping
        // item_vip_setting_keeptrack unchecks vipSwitchOne, which then stores false.
        switch (v.getId()) {
            case R.id.item_vip_setting_keeptrack:
                if (vipPrefs.getSwitchAd()) {
                    vipSwitchOne.setChecked(false);
                } else {
                    vipSwitchOne.setChecked(true);
                }
                break;
            case R.id.item_vip_missed_call_keeptrack:
                if (vipPrefs.getSwitchRightScreen()) {
                    vipSwitchTwo.setChecked(false);
                } else {
                    vipSwitchTwo.setChecked(true);
                }
                break;
            case R.id.item_vip_sms_keeptrack:
                if (vipPrefs.getSwitchScreenTool()) {
                    vipSwitchThree.setChecked(false);
                } else {
                    vipSwitchThree.setChecked(true);
                }
                break;
            // The contact and efb rows can be tapped only while they are visible, that is while
            // the missed-call value is false.
            case R.id.item_vip_contact_keeptrack:
                if (vipPrefs.getSwitchRightScreenWeather()) {
                    vipSwitchFour.setChecked(false);
                } else {
                    vipSwitchFour.setChecked(true);
                }
                break;
            case R.id.item_vip_efb_keeptrack:
                if (vipPrefs.getSwitchRightScreenNews()) {
                    vipSwitchFive.setChecked(false);
                } else {
                    vipSwitchFive.setChecked(true);
                }
                break;
            case R.id.item_vip_setting_sms_keeptrack:
                if (vipPrefs.getSwitchScreenSearch()) {
                    vipSwitchSix.setChecked(false);
                } else {
                    vipSwitchSix.setChecked(true);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        switch (paramCompoundButton.getId()) {
            case R.id.vip_setting_keeptrack:
                vipPrefs.setSwitchAd(paramBoolean);
                break;
            case R.id.vip_missed_call_keeptrack:
                // Visibility is updated before the value is saved and follows the same rule as
                // onSelectionChanged: true hides rows A and B, false shows them.
                if (paramBoolean) {
                    vipLayoutA.setVisibility(View.GONE);
                    vipLayoutB.setVisibility(View.GONE);
                } else {
                    vipLayoutA.setVisibility(View.VISIBLE);
                    vipLayoutB.setVisibility(View.VISIBLE);
                }
                vipPrefs.setSwitchRightScreen(paramBoolean);
                break;
            case R.id.vip_sms_keeptrack:
                vipPrefs.setSwitchScreenTool(paramBoolean);
                break;
            case R.id.vip_setting_contact_keeptrack:
                vipPrefs.setSwitchRightScreenWeather(paramBoolean);
                break;
            case R.id.vip_setting_efb_keeptrack:
                vipPrefs.setSwitchRightScreenNews(paramBoolean);
                break;
            case R.id.vip_setting_sms_keeptrack:
                vipPrefs.setSwitchScreenSearch(paramBoolean);
                break;
            default:
                break;
        }

    }

}

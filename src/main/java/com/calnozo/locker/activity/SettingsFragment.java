/*
 * Settings panel shown inside a BaseLockActivity, whose switches and seek bars pass changes
 * straight to host setters. newInstance stores the initial values in static fields rather than
 * arguments, and onViewCreated reads them back; mode chooses which rows are hidden. Row taps
 * toggle the matching switch and call the host setter directly, and switch changes call the same
 * setters from onCheckedChanged. Seek bars report through three listener classes, which call back
 * setAlpha, setBrightness and applyVolume, each mapping bar progress to a host value.
 */
package com.calnozo.locker.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.calnozo.locker.R;
import com.calnozo.locker.ztui.materialdesign.SwitchButton;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class SettingsFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private BaseLockActivity host;

    private SwitchButton notificationSwitch, brightnessAutoSwitch, hideSwitch;
    private DiscreteSeekBar brightnessSeekBar, alphaSeekBar, volumeSeekBar;

    /**
     * These values are static rather than per instance: each newInstance overwrites them for every
     * instance, and a recreated fragment reads whatever the last call or row tap left.
     */
    private static int brightness;
    private static int volume;
    private static int mode;
    private static boolean notificationEnabled;
    private static boolean brightnessAuto;
    private static boolean hideEnabled;
    private static float alpha;

    /**
     * The boolean named brightness sets brightnessAuto, while brightnessValue is the level that
     * onViewCreated turns into bar progress by subtracting 55; alphaValue becomes progress as
     * alpha * 100 - 70.
     */
    public static SettingsFragment newInstance(boolean notification, boolean brightness, int brightnessValue, int mode, boolean hide, float alphaValue, int vol) {
        SettingsFragment fragment = new SettingsFragment();
        SettingsFragment.notificationEnabled = notification;
        SettingsFragment.brightnessAuto = brightness;
        SettingsFragment.hideEnabled = hide;
        SettingsFragment.brightness = brightnessValue;
        SettingsFragment.mode = mode;
        SettingsFragment.alpha = alphaValue;
        SettingsFragment.volume = vol;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException unless the fragment sits in a BaseLockActivity; every
        // host call below uses this field.
        host = (BaseLockActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each mode hides the rows that do not apply and attaches row tap handlers only where its
        // branch does.
        switch (mode) {
            // Mode 11 leaves only the notification row visible, and that row is tappable.
            case 11:
                view.findViewById(R.id.alpha_wrapper).setVisibility(View.GONE);
                view.findViewById(R.id.hidden_mode_wrapper).setVisibility(View.GONE);
                view.findViewById(R.id.brightness_auto_wrapper).setVisibility(View.GONE);
                view.findViewById(R.id.brightness_wrapper).setVisibility(View.GONE);
                view.findViewById(R.id.volume_wrapper).setVisibility(View.GONE);

                view.findViewById(R.id.notification_wrapper).setOnClickListener(this);
                break;
            // Mode 9 leaves only the volume row visible.
            case 9:
                view.findViewById(R.id.alpha_wrapper).setVisibility(View.GONE);
                view.findViewById(R.id.hidden_mode_wrapper).setVisibility(View.GONE);
                view.findViewById(R.id.brightness_auto_wrapper).setVisibility(View.GONE);
                view.findViewById(R.id.brightness_wrapper).setVisibility(View.GONE);

                view.findViewById(R.id.notification_wrapper).setVisibility(View.GONE);
                break;
            // Modes 6 and 7 keep the automatic-brightness, brightness and volume rows.
            case 6:
            case 7:
                view.findViewById(R.id.alpha_wrapper).setVisibility(View.GONE);
                view.findViewById(R.id.hidden_mode_wrapper).setVisibility(View.GONE);
                view.findViewById(R.id.notification_wrapper).setVisibility(View.GONE);
                break;
            // Mode 4 keeps the alpha, automatic-brightness and brightness rows.
            case 4:
                view.findViewById(R.id.hidden_mode_wrapper).setOnClickListener(this);
                view.findViewById(R.id.notification_wrapper).setVisibility(View.GONE);
                view.findViewById(R.id.hidden_mode_wrapper).setVisibility(View.GONE);
                view.findViewById(R.id.volume_wrapper).setVisibility(View.GONE);
                break;
            // Any other mode keeps the alpha, brightness and notification rows and hides volume.
            default:
                view.findViewById(R.id.hidden_mode_wrapper).setVisibility(View.GONE);
                view.findViewById(R.id.volume_wrapper).setVisibility(View.GONE);

                view.findViewById(R.id.hidden_mode_wrapper).setOnClickListener(this);
                view.findViewById(R.id.notification_wrapper).setOnClickListener(this);
                break;
        }
        // Attached in every mode, including 11 and 9, where this row is hidden.
        view.findViewById(R.id.brightness_auto_wrapper).setOnClickListener(this);

        notificationSwitch = (SwitchButton) view.findViewById(R.id.notification_switch);
        notificationSwitch.setChecked(notificationEnabled);
        notificationSwitch.setOnCheckedChangeListener(this);

        brightnessAutoSwitch = (SwitchButton) view.findViewById(R.id.brightness_auto_switch);
        brightnessAutoSwitch.setChecked(brightnessAuto);
        brightnessAutoSwitch.setOnCheckedChangeListener(this);

        hideSwitch = (SwitchButton) view.findViewById(R.id.hidden_mode_switch);
        hideSwitch.setChecked(hideEnabled);
        hideSwitch.setOnCheckedChangeListener(this);

        brightnessSeekBar = (DiscreteSeekBar) view.findViewById(R.id.brightness_seek_bar);
        // The listener is attached before setProgress, but it ignores changes until its onStartTrackingTouch
        // sets tracking, so the initial value is not sent back to the host.
        brightnessSeekBar.setOnProgressChangeListener(new BrightnessProgressListener(this));
        brightnessSeekBar.setMax(200);
        brightnessSeekBar.setProgress(brightness - 55);
        // The bar is enabled exactly when brightnessAuto is true, the same rule onClick and
        // onCheckedChanged apply.
        brightnessSeekBar.setEnabled(brightnessAuto);

        alphaSeekBar = (DiscreteSeekBar) view.findViewById(R.id.alpha_seek_bar);
        alphaSeekBar.setOnProgressChangeListener(new AlphaProgressListener(this));
        alphaSeekBar.setMax(60);
        // Alpha 1.0 gives (int) 100 - 70 = 30, the middle of 0..60; the int cast truncates, so
        // 0.999f gives 29.
        alphaSeekBar.setProgress((int) (alpha * 100) - 70);

        volumeSeekBar = (DiscreteSeekBar) view.findViewById(R.id.volume_seek_bar);
        volumeSeekBar.setOnProgressChangeListener(new LastValueProgressListener(this));
        volumeSeekBar.setMax(100);
        // Volume progress is used unchanged on a 0..100 scale; LastValueProgressListener passes it
        // back through applyVolume on release.
        volumeSeekBar.setProgress(volume);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notification_wrapper:
                // Flips the switch, then forwards the switch's new state to the host.
                notificationSwitch.setChecked(notificationSwitch.isChecked() ? false : true);
                host.setAnimating(notificationSwitch.isChecked());
                break;

            case R.id.hidden_mode_wrapper:
                // This case and the brightness_auto_wrapper case also write the static field, so
                // later views start from the new value; the notification case and onCheckedChanged
                // write no static.
                hideEnabled = hideSwitch.isChecked() ? false : true;
                hideSwitch.setChecked(hideEnabled);
                host.setVisibleFlag(hideEnabled);
                break;

            case R.id.brightness_auto_wrapper:
                brightnessAuto = brightnessAutoSwitch.isChecked() ? false : true;

                brightnessAutoSwitch.setChecked(brightnessAuto);
                brightnessSeekBar.setEnabled(brightnessAuto);
                host.setLocked(brightnessAuto);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.notification_switch:
                host.setAnimating(b);
                break;

            case R.id.hidden_mode_switch:
                host.setVisibleFlag(b);
                break;

            case R.id.brightness_auto_switch:
                brightnessSeekBar.setEnabled(b);
                host.setLocked(b);
                break;
        }
    }

    // Seek bar progress 0..60 maps to alpha 0.70..1.30
    void setAlpha(int alpha) {
        // Progress 30 gives (30 + 70) / 100f = 1.0f, and 0 gives 0.7f.
        host.setScale((alpha + 70) / 100f);
    }

    // Seek bar progress 0..200 maps to brightness 55..255
    void setBrightness(int brightness) {
        // Anything above 200 is capped at 255; otherwise 0 becomes 55 and 200 becomes 255.
        if (brightness > 200) {
            host.setOffset(255);
        } else {
            host.setOffset(brightness + 55);
        }
    }

    void applyVolume(int targetVolume) {
        host.setBlurRadius(targetVolume);
    }
}

/*
 * Gives LockSlideStyleActivity two seek bars. In layout mode 0, a font size bar sends each change
 * to applyFontSize. In every mode, a bar from 0 to 100 starts at initialProgress and sends its
 * value to setBlurRadius when the drag ends. newInstance keeps mode and progress in static fields,
 * so all instances share them and the last call wins.
 */
package com.calnozo.locker.activity.lockstyle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnozo.locker.R;
import com.calnozo.locker.prefs.AppSettings;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class StyleConfig extends Fragment {
    private AppSettings settings;
    private DiscreteSeekBar brightnessSeekBar;
    private DiscreteSeekBar transparencySeekBar;
    /**
     * Static and set only by newInstance. A fragment the system recreates keeps whatever value was
     * last stored.
     */
    private static int layoutMode = 0;
    private static int initialProgress;
    LockSlideStyleActivity activity;

    public StyleConfig() {
    }

    public static StyleConfig newInstance(int mode, int progress) {
        StyleConfig fragment = new StyleConfig();
        layoutMode = mode;
        initialProgress = progress;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.settings = AppSettings.getInstance(this.getActivity());
        // The host activity must be a LockSlideStyleActivity, or this cast throws.
        this.activity = (LockSlideStyleActivity) this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View customView = inflater.inflate(R.layout.fragment_font, container, false);
        if (layoutMode == 0) {
            this.brightnessSeekBar = (DiscreteSeekBar) customView.findViewById(R.id.seekBarBrightnessOffset);
            // The font size is scaled by 0.6 for the bar: 100 shows as 60.
            this.brightnessSeekBar.setProgress((int) ((float) this.settings.getSlideFontSize() * 0.6F));
            this.brightnessSeekBar.setOnProgressChangeListener(new BrightnessSeekBarListener(this));
        } else {
            // In any mode other than 0 the whole font section is hidden, and no font listener is
            // attached.
            customView.findViewById(R.id.font_container).setVisibility(View.GONE);
        }

        this.transparencySeekBar = (DiscreteSeekBar) customView.findViewById(R.id.seekBarTimeoutOffset);
        this.transparencySeekBar.setOnProgressChangeListener(new TransparencySeekBarListener(this));
        this.transparencySeekBar.setMax(100);
        this.transparencySeekBar.setProgress(initialProgress);
        return customView;
    }

    /**
     * Called by TransparencySeekBarListener when a drag ends. The bar value is used as the blur
     * radius.
     */
    void applyValue(int progress) {
        this.activity.setBlurRadius(progress);
    }
}

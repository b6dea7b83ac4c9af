/*
 * Shows a seek bar and three alignment choices for a lock screen plugin and relays the user's
 * changes to the hosting LockPluginActivity. The type comes from newInstance or the restored
 * arguments and sets the seek bar's starting value. For type 0 the start is text size minus 30 and
 * the alignment row is shown; for type 5 it is opacity times 0.6. Seek bar moves go to
 * onSeekValueChanged and alignment taps go to onOptionSelected with 0, 1 or 2; the fragment writes
 * nothing to settings itself.
 */
package com.calnozo.locker.activity.plugin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calnozo.locker.prefs.AppSettings;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import com.calnozo.locker.R;

public class PluginStyleFragment extends Fragment implements View.OnClickListener,
        DiscreteSeekBar.OnProgressChangeListener {
    private DiscreteSeekBar seekBar;
    /**
     * The host is cast in onCreate, so attaching the fragment to any other activity type throws
     * ClassCastException.
     */
    private LockPluginActivity activity;
    private ImageView firstOptionIcon;
    private ImageView secondOptionIcon;
    private ImageView thirdOptionIcon;
    /**
     * Plugin kind; only 0 and 5 get special handling in onCreateView.
     */
    private int type;
    private AppSettings settings;

    /**
     * type is also kept in the arguments, so a fragment recreated by the system keeps it.
     */
    public static PluginStyleFragment newInstance(int type) {
        PluginStyleFragment fragment = new PluginStyleFragment();
        fragment.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_plugin_style, group, false);
        seekBar = (DiscreteSeekBar) view.findViewById(R.id.plugin_style_seek_bar);
        firstOptionIcon = (ImageView) view.findViewById(R.id.plugin_style_align_left_check);
        secondOptionIcon = (ImageView) view.findViewById(R.id.plugin_style_align_center_check);
        thirdOptionIcon = (ImageView) view.findViewById(R.id.plugin_style_align_right_check);
        view.findViewById(R.id.plugin_style_align_left).setOnClickListener(this);
        view.findViewById(R.id.plugin_style_align_center).setOnClickListener(this);
        view.findViewById(R.id.plugin_style_align_right).setOnClickListener(this);
        switch (type) {
            case 0:
                // The mapping makes a size of 30 equal progress 0; for example, a text size of
                // 42.5 gives progress 12 after the cast truncates.
                seekBar.setProgress((int) (settings.getTextSize() - 30.0F));
                view.findViewById(R.id.plugin_style_align_layout).setVisibility(View.VISIBLE);
                break;
            case 5:
                // Opacity is scaled down, so an opacity of 100 starts the bar at 60.
                seekBar.setProgress((int) (settings.getOpacity() * 0.6F));
                break;
            default:
                break;
        }
        // The listener is attached only after the initial progress is set, so that setup value is
        // not reported to the activity.
        seekBar.setOnProgressChangeListener(this);
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            // If the key is absent, the field's current value is kept. After recreation that field
            // is back to 0, so the argument is what restores the real type.
            type = getArguments().getInt("type", type);
        }
        // Settings must be set here because onCreateView, which runs later, reads them.
        settings = AppSettings.getInstance(getActivity());
        activity = (LockPluginActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mark the currently stored option
        if (settings.textAlignment == 0) {
            firstOptionIcon.setVisibility(View.VISIBLE);
            secondOptionIcon.setVisibility(View.GONE);
            thirdOptionIcon.setVisibility(View.GONE);
        } else if (settings.textAlignment == 1) {
            firstOptionIcon.setVisibility(View.GONE);
            secondOptionIcon.setVisibility(View.VISIBLE);
            thirdOptionIcon.setVisibility(View.GONE);
        } else {
            // Any stored alignment other than 0 or 1 marks the third option.
            firstOptionIcon.setVisibility(View.GONE);
            secondOptionIcon.setVisibility(View.GONE);
            thirdOptionIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar bar, int value, boolean fromUser) {
        // Changes made in code are forwarded too, because fromUser is not checked.
        if (activity != null) {
            activity.onSeekValueChanged(value);
        }
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar bar) {}

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar bar) {}

    @Override
    public void onClick(View view) {
        // Each tap reports 0, 1 or 2 and then shows only the matching check icon, the same mapping
        // onResume uses for textAlignment.
        if (activity != null) {
            switch (view.getId()) {
                case R.id.plugin_style_align_left:
                    activity.onOptionSelected(0);
                    firstOptionIcon.setVisibility(View.VISIBLE);
                    secondOptionIcon.setVisibility(View.GONE);
                    thirdOptionIcon.setVisibility(View.GONE);
                    break;
                case R.id.plugin_style_align_center:
                    activity.onOptionSelected(1);
                    firstOptionIcon.setVisibility(View.GONE);
                    secondOptionIcon.setVisibility(View.VISIBLE);
                    thirdOptionIcon.setVisibility(View.GONE);
                    break;
                case R.id.plugin_style_align_right:
                    activity.onOptionSelected(2);
                    firstOptionIcon.setVisibility(View.GONE);
                    secondOptionIcon.setVisibility(View.GONE);
                    thirdOptionIcon.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }
}

// Stand-in for AnderWeb's DiscreteSeekBar (org.adw.library.widgets.discreteseekbar.DiscreteSeekBar),
// which is not served. A plain android.widget.SeekBar underneath: setMin/setMax/setProgress/getProgress
// come from it, and its change and touch callbacks are handed on to the OnProgressChangeListener.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Extends android.widget.SeekBar, unlike AnderWeb's class, which extends View, draws its own value
 * indicator and reads dsb_ XML attributes; none of that happens here.
 */
public class DiscreteSeekBar extends SeekBar {

    /** Told of every change of the value, and of the start and end of each drag. */
    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    private OnProgressChangeListener listener;
    private int lastValue;

    public DiscreteSeekBar(Context context) {
        super(context);
        init();
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        lastValue = getProgress();
        // Calling the inherited setOnSeekBarChangeListener later would replace this forwarder and
        // silence the OnProgressChangeListener.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // SeekBar also reports a refresh that left the value as it was (e.g. setMax);
                // only a real change is handed on.
                if (progress == lastValue) {
                    return;
                }
                lastValue = progress;
                if (listener != null) {
                    listener.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(DiscreteSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(DiscreteSeekBar.this);
                }
            }
        });
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }
}

/*
 * Passes each scroll change and each touch event to one ScrollTouchListener while keeping
 * ScrollView's own behaviour.
 */
package com.calnozo.locker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll offsets and touch events to one listener.
 */
public class ObservableScrollView extends ScrollView {
    private ScrollTouchListener scrollViewListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Holds one listener at a time. Setting null stops the reports.
     */
    public void setScrollViewListener(ScrollTouchListener listener) {
        this.scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The listener hears after ScrollView has applied the scroll, with the new offsets first
        // and the old ones after.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The listener sees every event first but cannot consume it, because the result returned
        // is always ScrollView's.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollViewTouch(ev);
        }
        return super.onTouchEvent(ev);
    }
}

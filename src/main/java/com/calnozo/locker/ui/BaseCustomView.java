/*
 * Abstract base for custom views driven by a progress value. The shorter constructors pass a null
 * attribute set and a zero default style down, and subclasses supply setProgress and reset.
 */
package com.calnozo.locker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class BaseCustomView extends View {
    public BaseCustomView(Context context) {
        this(context, null);
    }

    public BaseCustomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCustomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void setProgress(float progress);

    public abstract void reset();
}

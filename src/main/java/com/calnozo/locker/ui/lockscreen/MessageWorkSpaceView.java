/*
 * A RecyclerView that disables overscroll effects when inflated from XML on API 9 or later; built
 * with only a Context, it keeps the default overscroll mode.
 */
package com.calnozo.locker.ui.lockscreen;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MessageWorkSpaceView extends RecyclerView {

    public MessageWorkSpaceView(Context context) {
        super(context);
    }

    public MessageWorkSpaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
    }
}

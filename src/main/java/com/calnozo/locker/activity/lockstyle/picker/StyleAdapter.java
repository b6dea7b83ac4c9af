/*
 * Backs a grid of saved lock styles with a list of StyleItem rows, recycling each row view with a
 * StyleHolder kept in its tag. Edit mode changes and removals refresh the whole list.
 * isRecentlyClicked gives the holder's listeners a shared click debounce to check before calling
 * the StyleClickListener.
 */
package com.calnozo.locker.activity.lockstyle.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calnozo.locker.R;
import com.calnozo.locker.activity.lockstyle.storage.StyleItem;

import java.util.ArrayList;
import java.util.List;

public class StyleAdapter extends BaseAdapter {

    /**
     * This is static, so the debounce window is shared by every StyleAdapter instance.
     */
    private static long lastClickTime;

    private List<StyleItem> styles = new ArrayList<>();
    StyleClickListener listener;
    private LayoutInflater inflater;
    boolean editMode = false;
    Context context;

    public StyleAdapter(Context context, List<StyleItem> styles) {
        this.context = context;
        // Keeps the caller's list object itself, so removeStyle and getStyles act on that same
        // list. A null list gives a count of zero.
        this.styles = styles;
        inflater = LayoutInflater.from(context);
    }

    public void setOnStyleClickListener(StyleClickListener l) {
        this.listener = l;
    }

    public List<StyleItem> getStyles() {
        return styles;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        this.notifyDataSetChanged();
    }

    public void removeStyle(int position) {
        // List.remove throws IndexOutOfBoundsException for a position outside the list.
        styles.remove(position);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.styles == null ? 0 : this.styles.size();
    }

    public StyleItem getStyleAt(int position) {
        return this.styles == null ? null : this.styles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public Object getItem(int position) {
        return getStyleAt(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        StyleHolder holder;
        // A new view gets a StyleHolder stored as its tag, and a recycled view reuses it, so
        // findViewById runs once per view.
        if(view == null) {
            view = inflater.inflate(R.layout.lockscreen_main_screen_layout, parent, false);
            holder = new StyleHolder(this, view);
            view.setTag(holder);
        }
        else {
            holder = (StyleHolder) view.getTag();
        }
        StyleItem item = getStyleAt(position);
        if(item != null) {
            holder.bind(position, item);
        }
        return view;
    }

    // Reports true for a click within 400 ms of the last accepted one.
    final boolean isRecentlyClicked() {
        final long LATENCY = 400L;
        long current = System.currentTimeMillis();
        long elapsed = current - lastClickTime;
        // Example: if the last accepted click was at 1000 ms and now is 1300, elapsed 300 counts
        // as recent and the mark is kept. At 1500, elapsed 500 does not, so 1500 becomes the new
        // mark. An elapsed time of zero or less is not recent.
        boolean clicked = 0 < elapsed && elapsed < LATENCY;
        if(clicked == false) {
            lastClickTime = current;
        }
        return clicked;
    }
}

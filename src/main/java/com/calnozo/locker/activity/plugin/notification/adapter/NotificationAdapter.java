/*
 * Shows a list of NotificationItem rows, each with a check box, under one fixed title row. The
 * constructor copies the given items and puts an empty placeholder item at index 0, so list index
 * and adapter position line up and position 0 maps to the header view type. onCreateViewHolder
 * builds a HeaderViewHolder or an ItemViewHolder by view type, and onBindViewHolder hands item
 * rows to ItemViewHolder.bindItem. The click listeners set up there write checked states back into
 * the shared items list and call the registered ChangeListener. The static helpers resolve theme
 * colors and tint check boxes for their checked and unchecked states.
 */
package com.calnozo.locker.activity.plugin.notification.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.facebook.ads.R;
import com.calnozo.locker.activity.plugin.notification.model.NotificationItem;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    /**
     * View type values returned by getItemViewType and matched in onCreateViewHolder: 0 is the
     * header and 1 is every other row.
     */
    private int TYPE_HEADER = 0;
    private int TYPE_ITEM = 1;

    /**
     * Optional and may stay null; both click listeners check for null before calling it.
     */
    ChangeListener changeListener;

    /**
     * Color for checked boxes, resolved in the constructor and passed to tintCheckBox on every
     * bind.
     */
    public int accentColor;
    Context context;

    /**
     * Index 0 holds the header placeholder, so real items sit at positions 1 to size-1; the row
     * listeners read and write this list directly.
     */
    ArrayList<NotificationItem> items = new ArrayList<>();

    public NotificationAdapter(Context context, ArrayList<NotificationItem> notificationItems) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        items.addAll(notificationItems);
        // Placeholder item for the header row at position 0
        items.add(0, new NotificationItem());
        // Uses the theme's subtitle attribute color, or the pool_blue resource when the theme does
        // not define it.
        accentColor = resolveColor(context, R.attr.subtitle, context.getResources().getColor(R.color.pool_blue));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            accentColor = resolveColor(context, R.attr.subtitle, accentColor);
        }
    }

    public void setChangeListener(ChangeListener changeListener){
        this.changeListener = changeListener;
    }

    @Override
    public int getItemCount() {
        // Counts the header placeholder too; for example, three items give a count of four.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Fetched for both view types, so the header row receives the placeholder item.
        final NotificationItem item = items.get(position);
        final View v = holder.itemView;
        if (holder instanceof HeaderViewHolder) {
            // Nothing to be done since Header is static.
        } else if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bindItem(position, v);
        }
        // Tags the row view with its item after binding, for header and item rows alike.
        v.setTag(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the header falls through to an item row.
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(this, inflater.inflate(R.layout.item_notification_header, parent, false));
        }
        return new ItemViewHolder(this, inflater.inflate(R.layout.item_notification, parent, false));
    }

    /**
     * Returns the live list, header placeholder at index 0 included, holding the checked states
     * the listeners have written.
     */
    public ArrayList<NotificationItem> getItems() {
        return items;
    }

    public static void tintCheckBox(CheckBox checkBox, int color) {
        // The first matching state wins: unchecked boxes take colorControlNormal and checked boxes
        // take the given color.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        };
        // colorControlNormal resolves to 0 when the theme lacks it, because the two-argument
        // resolveColor passes 0 as the fallback.
        int[] colors = new int[]{
                resolveColor(checkBox.getContext(), R.attr.colorControlNormal),
                color
        };
        // The comparison is strictly greater, so API 22 and up use the button tint list while API
        // 21 and lower take the wrapped drawable path.
        boolean useLolliTint = Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP;
        // Prefer new API where possible
        if (useLolliTint) {
            ColorStateList stateList = new ColorStateList(states, colors);
            checkBox.setButtonTintList(stateList);
        } else {
            // Wraps the compat check-mark drawable so the same state list can tint it on older
            // releases, then installs it as the button.
            Drawable checkMarkDrawable = ContextCompat.getDrawable(checkBox.getContext(),
                    R.drawable.abc_btn_check_to_on_mtrl_000);
            Drawable wrappedCheckMarkDrawable = DrawableCompat.wrap(checkMarkDrawable);
            DrawableCompat.setTintList(wrappedCheckMarkDrawable, new ColorStateList(states, colors));
            checkBox.setButtonDrawable(wrappedCheckMarkDrawable);
        }
    }

    public static int resolveColor(Context context, @AttrRes int attr) {
        return resolveColor(context, attr, 0);
    }

    /**
     * Resolve the Color for an attribute.
     *
     * @param context             a Context to resolve the color
     * @param attr                the attribute containing the color
     * @param fallbackColorIfNull use this color if the attribute was not found
     * @return The color
     */
    public static int resolveColor(Context context, @AttrRes int attr, int fallbackColorIfNull) {
        // Reads the single attribute from the context's current theme, so index 0 of the
        // TypedArray is that attribute.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return typedArray.getColor(0, fallbackColorIfNull);
        } finally {
            // Recycled in finally, so the TypedArray is released even when getColor throws.
            typedArray.recycle();
        }
    }

}

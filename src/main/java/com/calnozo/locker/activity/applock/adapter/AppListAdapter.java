/*
 * Drives a RecyclerView of apps the user can check to lock, with a header row at position 0 and
 * then one row per app. The constructor copies the given entries and inserts a blank entry at
 * index 0 for the header, so list index equals adapter position. App rows are AppViewHolder
 * instances. Their click listeners write the checked state back into items and notify the
 * SelectionListener. The header is a FooterViewHolder whose layout depends on whether a fixed
 * package is installed. Static helpers resolve theme colours and tint checkboxes.
 */
package com.calnozo.locker.activity.applock.adapter;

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
import com.calnozo.locker.activity.applock.data.AppEntry;
import com.calnozo.locker.utils.AppUtils;

import java.util.ArrayList;

/**
 * 软件列表，用于选择
 */
public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Optional; both click listeners check for null before calling it.
     */
    SelectionListener listener;
    /**
     * Only position 0 uses this type; every other position uses itemViewType.
     */
    private int headerViewType = 0;
    private int itemViewType = 1;
    /**
     * Holds the header placeholder at index 0 followed by the app entries; getItems returns this
     * list itself, so callers read and change the same entries.
     */
    ArrayList<AppEntry> items = new ArrayList<AppEntry>();
    /**
     * Checked colour for row checkboxes, read by AppViewHolder on each bind.
     */
    public int accentColor;

    private final LayoutInflater inflater;
    private Context context;

    public AppListAdapter(Context context, ArrayList<AppEntry> apps)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Entries go into this adapter's own list, but the AppEntry objects stay shared with the
        // caller.
        this.items.addAll(apps);
        // 第0项为列表头的占位
        this.items.add(0, new AppEntry());
        // Fallback used when the theme has no value for the attribute.
        int defaultColor = context.getResources().getColor(com.calnozo.locker.R.color.m_default_color);
        // E.g. if the theme leaves the attribute unset, accentColor stays the default colour read
        // above.
        this.accentColor = resolveThemeColor(context, R.attr.subtitle, defaultColor);
        if (Build.VERSION.SDK_INT >= 21)
            this.accentColor = resolveThemeColor(context, R.attr.subtitle, this.accentColor);
    }

    public void setListener(SelectionListener selectionListener) {
        this.listener = selectionListener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // E.g. with 3 apps the count is 4: position 0 is the header and positions 1 to 3 are app
        // rows.
        return position == 0 ? headerViewType : itemViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // At the header position this is the blank placeholder entry.
        AppEntry appEntry = this.items.get(position);
        View view = holder.itemView;
        // Header rows get no item binding; only app rows fill in icon, label and checkbox.
        if(!(holder instanceof FooterViewHolder)) {
            if(holder instanceof AppViewHolder) {
                ((AppViewHolder) holder).bindItem(position, view);
            }
        }
        // Every row view, header included, is tagged with its entry.
        view.setTag(appEntry);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        RecyclerView.ViewHolder viewHolder;
        // The header layout is chosen at creation time, one layout when the fixed package is
        // installed and another otherwise.
        if (viewType == this.headerViewType) {
            if (AppUtils.isAppInstalled(this.context, "com.diy.applock"))
                viewHolder = new FooterViewHolder(inflater.inflate(com.calnozo.locker.R.layout.privacy_settings_footer_pro, viewGroup, false));
            else
                viewHolder = new FooterViewHolder(this.inflater.inflate(com.calnozo.locker.R.layout.privacy_settings_footer, viewGroup, false));
        }else {
            viewHolder = new AppViewHolder(this, this.inflater.inflate(com.calnozo.locker.R.layout.app_item_edit, viewGroup, false));
        }
        return viewHolder;
    }

    /**
     * Returns the live list, including the header placeholder at index 0.
     */
    public ArrayList<AppEntry> getItems() {
        return this.items;
    }

    /**
     * Builds a two-state colour list: unchecked boxes take the theme's checkbox colour and checked
     * boxes take checkedColor.
     */
    public static void tintCheckBox(CheckBox checkBox, int checkedColor)
    {
        // A negated attribute id matches when that state is absent, so the first entry covers
        // unchecked boxes.
        int[][] states = new int[][] { new int[] { -android.R.attr.state_checked }, new int[] { android.R.attr.state_checked } };
        int uncheckedColor = getThemeColor(checkBox.getContext(), com.calnozo.locker.R.attr.checkbox);
        int[] colors = new int[] { uncheckedColor, checkedColor };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        // Above API 21 the button tint is set directly; otherwise a support-wrapped checkbox
        // drawable is tinted and set as the button.
        if (Build.VERSION.SDK_INT > 21)
            checkBox.setButtonTintList(colorStateList);
        else {
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(checkBox.getContext(), R.drawable.abc_btn_check_to_on_mtrl_000));
            DrawableCompat.setTintList(drawable, colorStateList);
            checkBox.setButtonDrawable(drawable);
        }
    }

    /**
     * Returns 0 when the theme has no value for attr.
     */
    public static int getThemeColor(Context context, @AttrRes int attr) {
        return resolveThemeColor(context, attr, 0);
    }

    public static int resolveThemeColor(Context context, @AttrRes int attr, int defaultColor)
    {
        int[] attrs = new int[] { attr };
        // Resolves the single attribute against the context's current theme.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs);
        try
        {
            int color = typedArray.getColor(0, defaultColor);
            return color;
        } finally {
            // Recycled in finally, so the typed array is released even if getColor throws.
            typedArray.recycle();
        }
    }
}

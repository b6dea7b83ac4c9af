/*
 * getView delegates straight to the subclass's getItemView, and subclasses call obtainView to
 * reuse or inflate a row layout. The count treats a null list as empty, but getItem reads the list
 * directly. Item ids are simply the positions.
 */
package com.talvivia.android.browserlibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over the caller's list, which is kept by reference: changes to it show after
 * notifyDataSetChanged. Subclasses bind rows in getItemView.
 */
public abstract class BaseSuggestAdapter extends BaseAdapter {
    protected Context context;
    protected List items;
    private LayoutInflater inflater;

    public BaseSuggestAdapter(Context context, List list) {
        this.context = context;
        this.items = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // Unlike getCount, this does not guard against a null list or an out-of-range index.
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return getItemView(i, view, viewGroup);
    }

    /**
     * Returns the recycled view when there is one, else a new view of the layout.
     */
    protected View obtainView(View convertView, int layoutId) {
        if (convertView != null) {
            return convertView;
        }
        // Inflated without a parent, so the layout attributes on the root of the layout are not
        // applied.
        return inflater.inflate(layoutId, null);
    }

    public abstract View getItemView(int i, View view, ViewGroup viewGroup);
}

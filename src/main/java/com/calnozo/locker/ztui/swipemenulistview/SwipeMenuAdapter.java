/*
 * Every call except getView passes straight to the wrapped adapter, so counts, ids, view types and
 * observers are the wrapped adapter's own. getView hands the wrapped adapter the content view from
 * inside a recycled SwipeLayout. If that same view comes back, the layout is closed and reused;
 * otherwise a new layout with a freshly built menu wraps the returned view. The adapter also
 * receives the button taps from every SwipeMenuView it creates and forwards them to the list's
 * OnMenuItemClickListener.
 */
package com.calnozo.locker.ztui.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps the list's adapter and puts each of its row views into a SwipeLayout with the menu that
 * the list's SwipeMenuCreator builds.
 */
public class SwipeMenuAdapter implements WrapperListAdapter, OnSwipeItemClickListener {
    private final ListAdapter adapter;
    private final Context context;
    private final SwipeMenuListView listView;

    public SwipeMenuAdapter(Context context, ListAdapter adapter, SwipeMenuListView listView) {
        this.context = context;
        this.adapter = adapter;
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView instanceof SwipeLayout) {
            SwipeLayout layout = (SwipeLayout) convertView;
            // A recycled row is reused only when the adapter fills the same content view again.
            View contentView = adapter.getView(position, layout.getContentView(), parent);
            if (contentView == layout.getContentView()) {
                // Closes without animation so that a recycled row never shows up with the previous
                // row's menu open, then binds the row to the new position.
                layout.closeMenu();
                layout.setPosition(position);
                return layout;
            }
            // A different view came back, so a new layout and menu are built around it and the old
            // SwipeLayout is not used.
            return createLayout(position, contentView);
        }
        return createLayout(position, adapter.getView(position, null, parent));
    }

    private SwipeLayout createLayout(int position, View contentView) {
        SwipeMenu menu = new SwipeMenu(context);
        // The row type is recorded first so that the creator can choose a menu for each type.
        menu.setViewType(adapter.getItemViewType(position));
        // With no creator set, the menu stays empty.
        if (listView.getMenuCreator() != null) {
            listView.getMenuCreator().create(menu);
        }
        SwipeMenuView menuView = new SwipeMenuView(menu, listView);
        menuView.setOnSwipeItemClickListener(this);
        SwipeLayout layout = new SwipeLayout(contentView, menuView);
        layout.setPosition(position);
        return layout;
    }

    @Override
    public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
        // When no listener is set, the menu closes.
        boolean keepOpen = false;
        if (listView.getOnMenuItemClickListener() != null) {
            keepOpen = listView.getOnMenuItemClickListener().onMenuItemClick(view.getPosition(), menu, index);
        }
        if (!keepOpen) {
            // Closes the row the list last recorded as touched, which for a tap on a menu button
            // is that button's own row.
            listView.closeMenu();
        }
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}

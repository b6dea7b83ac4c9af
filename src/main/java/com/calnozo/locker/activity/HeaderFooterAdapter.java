/*
 * Base RecyclerView adapter that adds a load-more footer after the data rows until loading is
 * marked finished, with optional empty and loading rows. Subclasses supply the row holders, the
 * binding and loadMore. Binding the footer calls loadMore unless the footer is hidden, so
 * scrolling to the end drives paging. The footer, empty and loading holders are each created once
 * and reused. A static click timestamp shared by every adapter debounces the tap listeners
 * attached to them.
 */
package com.calnozo.locker.activity;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class HeaderFooterAdapter<E, VH extends RecyclerView.ViewHolder> extends android.support.v7.widget.RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared across all instances, so a tap in one list can block a tap in another within the
     * debounce window.
     */
    private static long lastClickTime;
    private final LayoutInflater inflater;
    /**
     * Receives retry taps from the empty row and selections from the loading row; it may be null.
     */
    public OnItemActionListener listener;
    /**
     * Passed to onItemSelected and used by the switch row to choose its title.
     */
    public int layoutMode;
    public boolean loadFinished = false;
    private int emptyLayoutRes;
    private int footerLayoutRes;
    private List<E> items;
    private ActionViewHolder emptyHolder;
    private FooterViewHolder footerHolder;
    private SwitchItemViewHolder loadingHolder;
    private int loadingLayoutRes;

    public HeaderFooterAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemActionListener(OnItemActionListener actionListener) {
        listener = actionListener;
    }

    protected final View inflateView(@LayoutRes int resource, ViewGroup parent) {
        return inflater.inflate(resource, parent, false);
    }

    public E getItem(int position) {
        // A null list gives null for any position; a set list follows List.get and rejects
        // positions out of range.
        return items == null ? null : items.get(position);
    }

    public void addAll(List<E> items) {
        addItems(items, false);
    }

    public void addItems(List<E> newItems, boolean refreshAll) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(newItems);
        if (refreshAll) {
            notifyDataSetChanged();
        } else {
            // The start index is counted after the append: with 10 rows and 5 added, the data
            // count is 15, so rows 10 to 14 are announced.
            notifyItemRangeInserted(getDataCount() - newItems.size(), newItems.size());
        }
    }

    public List<E> getItems() {
        return items;
    }

    // The adapter keeps the given list itself, so later changes to it show on the next refresh.
    public void setItems(List<E> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void clear() {
        // With no list yet, nothing is cleared or announced.
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void setFooterLayoutRes(int resId) {
        footerLayoutRes = resId;
    }

    public void setLoadingLayoutRes(int resId) {
        loadingLayoutRes = resId;
    }

    public int getDataCount() {
        return items == null ? 0 : items.size();
    }

    public boolean isEmpty() {
        return getItems() == null || (getItems() != null && getItems().size() <= 0);
    }

    // view type: 2 for the trailing footer while loading is not finished, 1 for data items
    @Override
    public int getItemViewType(int position) {
        // Only the last position becomes the footer, and only while loading is unfinished: with 5
        // rows the count is 6, and position 5 returns 2.
        return (position != getItemCount() - 1 || loadFinished) ? 1 : 2;
    }

    // item count, including the footer while loading is not finished
    @Override
    public int getItemCount() {
        // No data means no rows at all, footer included; 5 rows give a count of 5 when finished
        // and 6 otherwise.
        return getDataCount() == 0 ? 0 : this.loadFinished ? getDataCount() : getDataCount() + 1;
    }

    // creates the holder for the given view type
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each special holder needs its layout set first; without one, the request falls through
        // to a subclass row holder.
        if (viewType == 2 && footerLayoutRes > 0) {
            if (footerHolder == null) {
                footerHolder = new FooterViewHolder(this, inflateView(footerLayoutRes, parent), true);
            }
            return footerHolder;
        } else if (viewType == 0 && emptyLayoutRes > 0) {
            if (emptyHolder == null) {
                emptyHolder = new ActionViewHolder(this, inflateView(emptyLayoutRes, parent));
            }
            return emptyHolder;
        } else if (viewType != 3 || loadingLayoutRes <= 0) {
            return createItemViewHolder(parent);
        } else {
            if (loadingHolder == null) {
                loadingHolder = new SwitchItemViewHolder(this, inflateView(loadingLayoutRes, parent));
            }
            return loadingHolder;
        }
    }

    public abstract VH createItemViewHolder(ViewGroup viewGroup);

    public abstract void bindItemViewHolder(VH vh, int i);

    // binds the holder according to its view type
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch works out the type again from the position, so each holder is cast to match
        // getItemViewType.
        if (getItemViewType(position) == 1) {
            bindItemViewHolder((VH) holder, position);
        } else if (getItemViewType(position) == 2) {
            bindFooter((FooterViewHolder) holder);
        } else if (getItemViewType(position) == 0) {
            bindHeader((ActionViewHolder) holder);
        } else if (getItemViewType(position) == 3) {
            bindLoading((SwitchItemViewHolder) holder);
        }
    }

    public void bindFooter(FooterViewHolder holder) {
        // Binding the footer is what triggers loadMore; state 1 suppresses it.
        if (holder.getState() != 1) {
            loadMore();
        }
    }

    protected abstract void loadMore();

    public void bindHeader(ActionViewHolder holder) {
        holder.bind();
    }

    public void bindLoading(SwitchItemViewHolder holder) {
        holder.bind();
    }

    public void setLoadFinished(boolean finished) {
        // Announces a change only when the flag flips and rows exist, because there is no footer
        // when there is no data. The footer sits at index getDataCount(): with 8 rows, finishing
        // removes position 8 and unfinishing inserts it.
        boolean changed = loadFinished != finished && getDataCount() > 0;
        loadFinished = finished;
        if (!changed) {
            return;
        }
        if (finished) {
            notifyItemRemoved(getDataCount());
        } else {
            notifyItemInserted(getDataCount());
        }
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void updateFooterState(int state) {
        // Does nothing until onCreateViewHolder has created the footer holder.
        if (footerHolder != null) {
            switch (state) {
                case 0:
                    footerHolder.setState(0);
                    return;
                case 1:
                    footerHolder.setState(1);
                    return;
                case 2:
                    footerHolder.setState(2);
                    return;
                default:
                    return;
            }
        }
    }

    // true when called again within 400 ms of the last accepted click
    public boolean isDoubleClick() {
        // Example: an accepted tap at 1000 ms followed by one at 1300 gives 300, a double click.
        // The timestamp stays at 1000, so a tap at 1450 gives 450 and is accepted. A zero or
        // negative interval counts as a new tap.
        long currentTimeMillis = System.currentTimeMillis();
        long interval = currentTimeMillis - lastClickTime;
        boolean isDouble;
        if (0L < interval && interval < 400L) {
            isDouble = true;
        } else {
            lastClickTime = currentTimeMillis;
            isDouble = false;
        }
        return isDouble;
    }

}

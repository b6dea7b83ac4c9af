/*
 * Supplies the lock-style download grid on top of HeaderFooterAdapter: it inflates GridViewHolder
 * cells, binds each LockStyle item and picks a view type per position. When the base adapter calls
 * loadMore, the request goes to the StyleActionListener, which also receives cell clicks.
 */
package com.calnozo.locker.activity.lockstyle.picker;

import android.content.Context;
import android.support.v7.appcompat.R;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.calnozo.locker.activity.HeaderFooterAdapter;
import com.calnozo.locker.activity.lockstyle.model.LockStyle;

public class PickerAdapter extends HeaderFooterAdapter {

    private boolean hideNewBadges;
    private boolean hideFreeStyles;
    StyleActionListener actionListener;
    Context context;
    private String title;

    public PickerAdapter(Context context) {
        super(context);
        this.context = context;
        title = this.context.getResources().getString(R.string.lock_style_download_label);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((GridViewHolder) holder, position);
    }

    public GridViewHolder createHolder(ViewGroup parent) {
        // The layout comes from the app's own R, written out in full because the imported R is
        // appcompat's.
        return new GridViewHolder(this, this.inflateView(com.calnozo.locker.R.layout.lockstyle_home_picker_item_layout, parent));
    }

    public void bindItem(GridViewHolder holder, int position) {
        // The item is cast to LockStyle. A null item still reaches bind, which then leaves the
        // cell unchanged.
        LockStyle style = (LockStyle) getItem(position);
        holder.bind(holder, style);

    }

    public void setActionListener(StyleActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setHideNewBadges(boolean yes) {
        this.hideNewBadges = yes;
    }


    // 2: footer while more can be loaded, otherwise 3, 0 or 1 by the item's flags
    @Override
    public int getItemViewType(int position) {
        // Example: with 10 items and loading unfinished, position 9 is type 2. Any other selected
        // item is 3 unless new badges are hidden. A hidden one is 0 unless hideFreeStyles is set.
        // Anything else is 1.
        return position == getItemCount() - 1 && ! this.loadFinished
                ? 2
                : ((LockStyle) getItem(position)).isSelected() && ! hideNewBadges ? 3 :
                ((LockStyle) getItem(position)).isHidden() && ! hideFreeStyles ? 0 : 1;
    }

    @Override
    protected void loadMore() {
        if(this.actionListener != null) {
            this.actionListener.onLoadMore();
        }
    }

}

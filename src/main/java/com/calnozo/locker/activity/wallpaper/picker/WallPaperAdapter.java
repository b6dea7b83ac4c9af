/*
 * Wallpaper list adapter built on HeaderFooterAdapter. It inflates WallPaperViewHolder rows,
 * forwards the base class's loadMore to onAddClicked, and reports row taps by reading the Integer
 * position tag that WallPaperViewHolder.bind sets. Both forwards are skipped when no listener was
 * given.
 */
package com.calnozo.locker.activity.wallpaper.picker;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calnozo.locker.R;
import com.calnozo.locker.activity.HeaderFooterAdapter;
import com.calnozo.locker.activity.wallpaper.manager.WallPaper;

public class WallPaperAdapter extends HeaderFooterAdapter implements View.OnClickListener {
    Fragment fragment;
    private WallPaperListener listener2;

    public WallPaperAdapter(Context context, Fragment fragment, WallPaperListener listener) {
        super(context);
        this.fragment = fragment;
        this.listener2 = listener;
    }

    @Override
    public WallPaperViewHolder createItemViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item view type produced by createItemViewHolder is a WallPaperViewHolder, so this
        // cast matches it.
        bindHolder((WallPaperViewHolder) holder, position);
    }

    @Override
    protected void loadMore() {
        if (listener2 != null) listener2.onAddClicked();
    }

    @Override
    public void onClick(View v) {
        if (listener2 != null)
            listener2.onWallPaperClicked((Integer) v.getTag());
    }

    public WallPaperViewHolder createHolder(ViewGroup parent) {
        return new WallPaperViewHolder(this,
                inflateView(R.layout.wallpaper_picker_simple_item, parent));
    }

    public void bindHolder(WallPaperViewHolder holder, int position) {
        // getItem's result is cast to WallPaper, so items supplied to the base adapter must be of
        // that type.
        holder.bind((WallPaper) getItem(position), position);
    }
}

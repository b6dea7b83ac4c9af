/*
 * Feeds downloadable patterns into a RecyclerView through HeaderFooterAdapter and creates a
 * PatternRecyclerHolder for each item row. The adapter is the click listener for every row's
 * download button and delete area. onClick reads the row position from the clicked view's tag and
 * forwards it to the PatternActionListener. Load-more requests from the base class also go to that
 * listener, as onChanged.
 */
package com.calnozo.locker.activity.password.pattern.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calnozo.locker.R;
import com.calnozo.locker.activity.HeaderFooterAdapter;
import com.calnozo.locker.activity.password.pattern.download.PatternItem;

public class PatternRecyclerAdapter extends HeaderFooterAdapter<PatternItem, RecyclerView.ViewHolder>
        implements View.OnClickListener {

    Context context;
    private PatternActionListener itemListener;
    /**
     * Read once from resources and reused as the normal text of every download button.
     */
    String downloadLabel;

    public PatternRecyclerAdapter(Context context) {
        super(context);
        this.context = context;
        downloadLabel = context.getResources().getString(
                R.string.pattern_download_label);
    }

    public void setItemListener(PatternActionListener listener) {
        itemListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        // Header and footer holders are left to the base class; this hook builds only item rows.
        return createHolder(parent);
    }

    public PatternRecyclerHolder createHolder(ViewGroup parent) {
        return new PatternRecyclerHolder(this, inflateView(R.layout.pattern_download_item, parent));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PatternRecyclerHolder) holder, position);
    }

    public void bindItem(PatternRecyclerHolder holder, int position) {
        // getItem comes from the base class; the holder's bind ignores a null result.
        holder.bind((PatternItem) getItem(position), position);
    }

    @Override
    protected void loadMore() {
        if (itemListener != null) {
            itemListener.onChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The tag holds the boxed position set during the holder's bind. Views with neither of
        // these ids are ignored.
        switch (v.getId()) {
            case R.id.pattern_download_progress_button:
                if (itemListener != null) {
                    itemListener.onDownloadClick(v, (Integer) v.getTag());
                }
                break;
            case R.id.pattern_download_item_delete_area:
                if (itemListener != null) {
                    itemListener.onDeleteClick(v, ((Integer) v.getTag()).intValue());
                }
                break;
        }
    }
}

/*
 * RecyclerView adapter over a list of image paths. Each row is bound by ThumbnailHolder, which
 * reads the adapter's paths, selectedIndex, deleteMode and listener directly. Changing deleteMode
 * rebinds every row, and removing a row updates only that one.
 */
package com.calnozo.locker.activity.wallpaper.picker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calnozo.locker.R;

import java.util.ArrayList;

public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailHolder> {
    final Context context;
    private final LayoutInflater inflater;
    /**
     * Row that shows the check mark; ThumbnailHolder never offers delete for it.
     */
    public int selectedIndex;
    boolean deleteMode = false;
    ArrayList<String> paths = new ArrayList<>();
    ItemActionListener listener;

    public ThumbnailAdapter(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(context);
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void removeItem(int index) {
        // Indexes at or past the end are ignored; notifyItemRemoved then updates only that row.
        if (index >= paths.size()) return;
        paths.remove(index);
        notifyItemRemoved(index);
    }

    /**
     * ThumbnailHolder.bind reads this flag, so it is set before notifyItemRangeChanged(0, getItemCount()) runs with the full
     * count.
     */
    public void setDeleteMode(boolean edit) {
        deleteMode = edit;
        notifyItemRangeChanged(0, getItemCount());
    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createHolder(parent, position);
    }

    @Override
    public void onBindViewHolder(ThumbnailHolder holder, int position) {
        bindHolder(holder, position);
    }

    public ThumbnailHolder createHolder(ViewGroup parent, int position) {
        return new ThumbnailHolder(this, inflater.inflate(R.layout.wallpaper_picker_item, parent, false));
    }

    public void bindHolder(ThumbnailHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }
}

/*
 * Caches the views of one downloadable-pattern row and fills them from a PatternItem. It sets the
 * title, loads the thumbnail with Glide from the item's icon, and shows the item's progress on a
 * progress button. bind stores the row position as a tag on the delete area and the download
 * button, and sets the owning adapter as their click listener, so the adapter's onClick can tell
 * which row was touched.
 */
package com.calnozo.locker.activity.password.pattern.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dd.progressbutton.ProcessButton;
import com.calnozo.locker.R;
import com.calnozo.locker.activity.password.pattern.download.PatternItem;

public class PatternRecyclerHolder extends RecyclerView.ViewHolder {

    final PatternRecyclerAdapter adapter;
    public View removeArea;
    public TextView titleView;
    public ImageView thumbnailView;
    public ProcessButton downloadButton;

    public PatternRecyclerHolder(PatternRecyclerAdapter recyclerAdapter, View itemView) {
        super(itemView);
        adapter = recyclerAdapter;
        removeArea = itemView.findViewById(R.id.pattern_download_item_delete_area);
        titleView = (TextView) itemView.findViewById(R.id.pattern_download_item_title);
        thumbnailView = (ImageView) itemView.findViewById(R.id.pattern_download_item_thumb_icon);
        downloadButton = (ProcessButton) itemView.findViewById(R.id.pattern_download_progress_button);
    }

    public void bind(PatternItem pattern, int position) {
        // A null item leaves the row showing whatever it held before.
        if (pattern != null) {

            titleView.setText(pattern.getTitle());
            bindDownloadButton(pattern, position);

            // Re-tagged on every bind because recycled holders move to new positions.
            removeArea.setTag(Integer.valueOf(position));
            removeArea.setOnClickListener(adapter);

            Glide.with(adapter.context)
                    .load(pattern.getIcon())
                    .centerCrop()
                    .crossFade()
                    .into(thumbnailView);
        }
    }

    public void bindDownloadButton(PatternItem pattern, int position) {
        downloadButton.setNormalText(adapter.downloadLabel);
        // Reset on each bind, before the progress is applied, so a recycled button starts from the
        // same state.
        downloadButton.setState(0);
        downloadButton.setTag(position);
        downloadButton.setProgress(pattern.getProgress());
        downloadButton.setOnClickListener(adapter);
    }
}

/*
 * Thumbnail row that loads its path with Glide, center-cropped and cross-faded. It shows the check
 * mark only on the adapter's selected row. The delete button is visible only in delete mode and
 * never on row 0 or the selected row. Taps go to ItemClickListener and delete presses to
 * RemoveClickListener, both of which read the holder's current adapter position.
 */
package com.calnozo.locker.activity.wallpaper.picker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calnozo.locker.R;

public class ThumbnailHolder extends RecyclerView.ViewHolder {
    final ThumbnailAdapter adapter;
    ImageView thumbnail, deleteButton, checkMark;

    public ThumbnailHolder(ThumbnailAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        thumbnail = (ImageView) itemView.findViewById(R.id.wallpaper);
        deleteButton = (ImageView) itemView.findViewById(R.id.delete);
        checkMark = (ImageView) itemView.findViewById(R.id.pick_gallery);
    }

    void bind(int position) {
        String path = adapter.paths.get(position);
        Glide.with(adapter.context).load(path).centerCrop().crossFade().into(thumbnail);

        itemView.setOnClickListener(new ItemClickListener(this));

        // INVISIBLE rather than GONE keeps the icon's space, so the row layout stays the same.
        if (position == adapter.selectedIndex)
            checkMark.setVisibility(View.VISIBLE);
        else
            checkMark.setVisibility(View.INVISIBLE);

        if (adapter.deleteMode && position != 0 && position != adapter.selectedIndex)
            deleteButton.setVisibility(View.VISIBLE);
        else
            deleteButton.setVisibility(View.INVISIBLE);

        deleteButton.setOnClickListener(new RemoveClickListener(this));
    }
}

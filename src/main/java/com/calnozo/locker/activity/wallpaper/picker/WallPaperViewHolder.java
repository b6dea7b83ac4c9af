/*
 * Wallpaper row that records its position as the view tag for WallPaperAdapter.onClick and loads a
 * preview through Glide tied to the adapter's fragment.
 */
package com.calnozo.locker.activity.wallpaper.picker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calnozo.locker.R;
import com.calnozo.locker.activity.wallpaper.manager.WallPaper;

public class WallPaperViewHolder extends RecyclerView.ViewHolder {
    final WallPaperAdapter adapter;
    public ImageView preview;

    public WallPaperViewHolder(WallPaperAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        preview = (ImageView) itemView.findViewById(R.id.preview);
    }

    public void bind(WallPaper wallPaper, int position) {
        // The tag is rewritten on each bind, so a recycled view reports its current row.
        itemView.setTag(Integer.valueOf(position));
        itemView.setOnClickListener(adapter);

        // The preview is requested from the wallpaper's url with the _320x480.jpg suffix appended.
        String url = wallPaper.url + "_320x480.jpg";
        Glide.with(adapter.fragment).
                load(url).
                centerCrop().
                crossFade().
                diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).
                into(preview);
    }
}

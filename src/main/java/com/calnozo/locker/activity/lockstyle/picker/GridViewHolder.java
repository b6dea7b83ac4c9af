/*
 * Holds the views of one picker grid cell, loads its thumbnail with Glide and turns a LockStyle's
 * count value into a badge or a progress wheel. PickerAdapter creates the holder and calls bind
 * for each position. Clicks on the frame go through HolderClickListener to the adapter's
 * StyleActionListener.
 */
package com.calnozo.locker.activity.lockstyle.picker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnozo.locker.R;
import com.calnozo.locker.activity.lockstyle.model.LockStyle;
import com.calnozo.locker.ztui.materialdesign.ProgressWheel;

public class GridViewHolder extends RecyclerView.ViewHolder {
    final PickerAdapter adapter;
    FrameLayout frame;
    ImageView thumb;
    TextView badge;
    ProgressWheel progress;

    public GridViewHolder(PickerAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        frame = (FrameLayout) itemView.findViewById(R.id.image_frame);
        thumb = (ImageView) itemView.findViewById(R.id.image_thumb);
        badge = (TextView) itemView.findViewById(R.id.badges);
        progress = (ProgressWheel) itemView.findViewById(R.id.pb_icon_download);
    }

    /**
     * Returns without touching the views when style is null, so a recycled cell keeps its previous
     * image and badge. The holder argument becomes the click target, and its layout position is
     * read only when the click happens.
     */
    public void bind(GridViewHolder holder, LockStyle style) {
        if(style == null) {
            return;
        }
        Glide.with(adapter.context).load(style.getDescription()).crossFade().centerCrop().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(thumb);
        showStatus(style);
        frame.setOnClickListener(new HolderClickListener(this, holder));
    }

    public void showStatus(LockStyle style) {
        // Resets to badge shown and wheel hidden first, because cells are recycled. Values other
        // than 1, 2, 4, 8 and 16 then leave the badge visible with whatever text and background it
        // last had.
        progress.setVisibility(View.GONE);
        badge.setVisibility(View.VISIBLE);

        int status = style.getCount();
        switch (status) {
            case 1:
                badge.setText("");
                badge.setBackgroundResource(R.drawable.style_badge_download);
                break;
            case 2:
            case 4:
                progress.setVisibility(View.VISIBLE);
                badge.setVisibility(View.GONE);
                break;
            case 8:
                badge.setText("");
                badge.setBackgroundResource(R.drawable.style_badge_downloaded);
                break;
            case 16:
                badge.setText("");
                badge.setBackgroundResource(R.drawable.style_badge_failed);
                break;
        }
    }

}

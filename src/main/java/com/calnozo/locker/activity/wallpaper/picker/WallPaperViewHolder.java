package com.calnozo.locker.activity.wallpaper.picker;

import android.support.v7.widget.df;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.h_2;
import com.calnozo.locker.R;
import com.calnozo.locker.activity.wallpaper.manager.WallPaper;

public class WallPaperViewHolder extends df {
    final WallPaperAdapter adapter;
    public ImageView preview;

    public WallPaperViewHolder(WallPaperAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        preview = (ImageView) itemView.findViewById(R.id.preview);
    }

    public void bind(WallPaper wallPaper, int position) {
        // onClick in WallPaperAdapter casts this tag back to Integer. It is set on every bind, so
        // a reused view reports its current position.
        a.setTag(Integer.valueOf(position));
        a.setOnClickListener(adapter);

        // A fixed suffix is appended to the url. For example, "…/w1" loads "…/w1_320x480.jpg".
        String url = wallPaper.url + "_320x480.jpg";
        h_2.a(adapter.fragment).
                a(url).
                a().
                c().
                a(com.bumptech.glide.load.b.e.ALL).
                a(preview);
    }
}

package com.calnozo.locker.activity.wallpaper;

import android.content.Context;
import android.support.v4.view.bt;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.h_2;

import java.util.UUID;

/**
 * Each item is the inflated view itself. a(View, Object) compares by identity, and a(ViewGroup,
 * int, Object) removes that view.
 */
public class PreviewPagerAdapter extends bt {
    final WallpaperLocalPreviewActivity activity;

    PreviewPagerAdapter(WallpaperLocalPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public int b() {
        // The count follows wallpaperPaths, so positions index that list directly.
        return this.activity.wallpaperPaths.size();
    }

    @Override
    public boolean a(View view, Object obj) {
        return view == obj;
    }

    @Override
    public void a(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((View) obj);
        h_2.a((Context) this.activity).h();
    }

    @Override
    public Object a(ViewGroup viewGroup, int i) {
        View inflate = this.activity.inflater.inflate(2130903219, viewGroup, false);
        ImageView imageView = (ImageView) inflate.findViewById(2131689998);
        viewGroup.addView(inflate);
        // A fresh random UUID string is passed on every instantiation, so no two loads share that
        // value.
        h_2.a(this.activity).a((String) this.activity.wallpaperPaths.get(i)).a(new com.bumptech.glide.h.b_2(UUID.randomUUID().toString())).a(imageView);
        return inflate;
    }
}

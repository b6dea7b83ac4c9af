/*
 * Pager adapter that shows each path in the activity's filePaths as a full-page image.
 * instantiateItem inflates a page, adds it to the container and starts a Glide load. destroyItem
 * removes the page and clears Glide's memory cache on every removal, so pages shown again are
 * loaded again.
 */
package com.calnozo.locker.activity.wallpaper;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.UUID;
import com.calnozo.locker.R;

/**
 * Each item is the inflated view itself. isViewFromObject(View, Object) compares by identity, and
 * destroyItem(ViewGroup, int, Object) removes that view.
 */
public class PreviewPagerAdapter extends PagerAdapter {
    final WallpaperLocalPreviewActivity activity;

    PreviewPagerAdapter(WallpaperLocalPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count follows filePaths, so positions index that list directly.
        return this.activity.filePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((View) obj);
        Glide.get((Context) this.activity).clearMemory();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the view is added to the container by hand on the next
        // step. The same view is then returned as the page key.
        View inflate = this.activity.inflater.inflate(R.layout.item_wallpaper_preview, viewGroup, false);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.item_image_view);
        viewGroup.addView(inflate);
        // A new random UUID signature makes every load miss Glide's cache, so the file at that
        // path is read again each time a page is built, even for a path shown before.
        Glide.with(this.activity).load((String) this.activity.filePaths.get(i)).signature(new com.bumptech.glide.signature.StringSignature(UUID.randomUUID().toString())).into(imageView);
        return inflate;
    }
}

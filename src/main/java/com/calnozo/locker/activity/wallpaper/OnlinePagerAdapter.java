/*
 * Pager adapter for online wallpapers. Each page inflates the activity's preview layout and loads
 * the wallpaper URL into it with Glide. A listener flags the WallPaper as downloaded when the
 * image is ready. The list is replaced wholesale through setWallpapers, and each removed page is
 * taken out of the container while Glide's memory cache is cleared.
 */
package com.calnozo.locker.activity.wallpaper;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calnozo.locker.activity.wallpaper.manager.WallPaper;

import java.util.ArrayList;
import java.util.List;
import com.calnozo.locker.R;

/**
 * One full-size online wallpaper per page. A wallpaper counts as downloaded once its image has
 * loaded, which enables save, apply and share.
 */
public class OnlinePagerAdapter extends PagerAdapter {
    final WallpaperOnlinePreviewActivity activity;
    /**
     * setWallpapers keeps the caller's list rather than a copy, and getWallpapers returns that
     * same list, so the flags set on pages are visible to the caller.
     */
    private List<WallPaper> wallpapers = new ArrayList<WallPaper>();

    OnlinePagerAdapter(WallpaperOnlinePreviewActivity activity) {
        this.activity = activity;
    }

    public void setWallpapers(List<WallPaper> wallpapers) {
        this.wallpapers = wallpapers;
        // Without this the pager keeps its old page count and pages.
        notifyDataSetChanged();
    }

    public List<WallPaper> getWallpapers() {
        return wallpapers;
    }

    @Override
    public int getCount() {
        return wallpapers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // The page key is the root view returned by instantiateItem, so a plain identity check is
        // enough.
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((View) obj);
        // Clears Glide's entire memory cache, not only this page's image, every time a page leaves
        // the pager.
        Glide.get((Context) this.activity).clearMemory();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        // The activity's inflater must be set before the pager builds its first page.
        View page = this.activity.inflater.inflate(R.layout.item_wallpaper_preview, viewGroup, false);
        ImageView imageView = (ImageView) page.findViewById(R.id.item_image_view);
        // The page is added to the container before it is returned, as PagerAdapter requires when
        // the view itself is the key.
        viewGroup.addView(page);
        // final so the request listener below can set the flag on this exact item.
        final WallPaper wallPaper = wallpapers.get(i);
        Glide.with(this.activity).load(wallPaper.url).diskCacheStrategy(DiskCacheStrategy.ALL).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // Returning false lets Glide carry on with its default failure handling;
                // downloaded stays false.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                wallPaper.downloaded = true;
                // Returning false lets Glide still put the image into the ImageView.
                return false;
            }
        }).into(imageView);
        return page;
    }
}

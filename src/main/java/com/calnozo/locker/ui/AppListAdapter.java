/*
 * Shows one icon per AppItem in a list, looking each icon up by package name through the
 * PackageManager. The constructor copies the given items into the adapter's own list. getView
 * reuses recycled rows through an AppViewHolder stored as the view's tag and resolves the icon
 * again each time a row is bound. Item ids are simply positions.
 */
package com.calnozo.locker.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calnozo.locker.R;
import com.calnozo.locker.activity.plugin.applauncher.cache.AppItem;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends BaseAdapter {

    private static final String className = AppListAdapter.class.getCanonicalName();

    private List<AppItem> items = new ArrayList<AppItem>();
    private Context context;
    private LayoutInflater inflater;
    private PackageManager pm;

    public AppListAdapter(ArrayList<AppItem> apps, Context context) {

        if (items != null && items.size() > 0) {

            items.clear();

        }

        // The adapter keeps its own copy, so later changes to apps are not seen; a null apps list
        // throws a NullPointerException here.
        items.addAll(apps);

        this.context = context;

        this.inflater = LayoutInflater.from(this.context);

        this.pm = this.context.getPackageManager();

    }

    @Override
    public int getCount() {

        return items.size();
    }

    public AppItem getAppItem(int position) {

        return items.get(position);
    }

    @Override
    public Object getItem(int position) {

        return getAppItem(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AppItem applicationInfo = getAppItem(position);
        // A null item or one without a package name leaves this empty, and the icon lookup below
        // is skipped.
        String packageName = "";

        if (applicationInfo != null) {

            packageName = applicationInfo.pkgName;

        }

        AppViewHolder holder;

        // A new row is inflated only when no recycled view is offered; recycled rows already carry
        // their holder as tag.
        if (convertView == null) {

            holder = new AppViewHolder(this);
            convertView = this.inflater.inflate(R.layout.item_app_icon, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.image_item_app_icon);
            convertView.setTag(holder);

        } else {

            holder = (AppViewHolder) convertView.getTag();
        }

        if (!TextUtils.isEmpty(packageName)) {

            try {

                // GET_UNINSTALLED_PACKAGES lets the lookup also find apps uninstalled with their
                // data kept; a package that cannot be found throws and is caught below.
                ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                Drawable icon = pm.getApplicationIcon(appInfo);

                if (icon != null) {
                    holder.iconView.setImageDrawable(icon);
                    holder.iconView.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                // package not found: leave the icon unchanged
            }

        }

        return convertView;
    }

}

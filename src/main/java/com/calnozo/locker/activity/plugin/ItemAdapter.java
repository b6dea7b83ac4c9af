/*
 * Backs a list with a reusable row layout. getView inflates a row once, keeps its child views in a
 * ViewHolder stored as the view's tag, and on every call hands the row to bindViewHolder.
 * Subclasses override bindViewHolder and fill the row with bindViews or bindCard. Each bind also
 * attaches an ItemClickListener holding the row's position, so clicks reach the listener given to
 * setOnItemClickListener.
 */
package com.calnozo.locker.activity.plugin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnozo.locker.R;

import java.util.ArrayList;

public class ItemAdapter<E> extends BaseAdapter {

    /**
     * setItems copies into this list rather than replacing it, so a reference from getItems keeps
     * pointing at the adapter's data.
     */
    private ArrayList<E> items = new ArrayList<>();
    private LayoutInflater inflater;

    OnItemClickListener listener;

    public ItemAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Clears and then copies, so passing this adapter's own list from getItems would empty it
     * before addAll; callers pass a copy. A null argument leaves the list empty, and observers are
     * notified either way.
     */
    public void setItems(ArrayList<E> items) {
        if (this.items != null) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live backing list, not a copy; edits show after the next notifyDataSetChanged.
     */
    public ArrayList<E> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public E getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow row order.
        return position;
    }

    public void bindViewHolder(int position, ViewHolder holder) {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A non-null convertView is a recycled row that already carries its holder as the tag, so
        // the findViewById lookups run once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_custom_item, null);
            holder = new ViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_custom_item_icon);
            holder.title = (TextView) convertView.findViewById(R.id.item_custom_item_title);
            holder.badge = (ImageView) convertView.findViewById(R.id.item_custom_item_badge);
            holder.container = (LinearLayout) convertView.findViewById(R.id.container);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindViewHolder(position, holder);
        // Set on every bind because a recycled row may now show a different position.
        holder.container.setOnClickListener(new ItemClickListener(this, position));

        return convertView;
    }

    /**
     * The badge is hidden for selected items and shown otherwise. An empty title or a null icon
     * leaves the view's current text or image as it was.
     */
    public void bindViews(ViewHolder holder, boolean selected, String title, Drawable icon) {
        if (selected) {
            holder.badge.setVisibility(View.GONE);
        } else {
            holder.badge.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(title)) {
            holder.title.setText(title);
        }

        if (icon != null) {
            holder.icon.setImageDrawable(icon);
        }
    }

    public void hideIcon(ViewHolder holder) {
        holder.icon.setVisibility(View.GONE);
    }

    public void bindCard(ViewHolder holder, String title, Drawable icon) {
        if (!TextUtils.isEmpty(title)) {
            holder.title.setText(title);
        }

        if (icon != null) {
            holder.icon.setImageDrawable(icon);
        }

        // Only the badge image changes; its visibility is left untouched.
        holder.badge.setImageResource(R.drawable.ic_drawer);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}

/*
 * Backs the pattern grid with an in-memory list of PatternItem and recycles rows through a
 * PatternViewHolder stored in each view's tag. The icon depends on the resource type: 1001 uses a
 * bundled icon by category, 1002 loads an image file through Glide, and -1 shows the add icon.
 * Each bound row gets a click listener carrying its item.
 */
package com.calnozo.locker.activity.password.pattern.mixpattern;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.calnozo.locker.R;
import com.calnozo.locker.activity.password.pattern.db.PatternItem;
import com.calnozo.locker.utils.AppConstants;
import com.calnozo.locker.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

class PatternGridAdapter extends BaseAdapter
{
	final MixPatternFragment fragment;

	/**
	 * Each mutator below calls notifyDataSetChanged so the grid redraws.
	 */
	List<PatternItem> items = new ArrayList<PatternItem>();

	public PatternGridAdapter(MixPatternFragment fragment)
	{
		this.fragment = fragment;
	}

	public void addItems(List<PatternItem> items)
	{
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public void addItem(PatternItem item)
	{
		items.add(item);
		notifyDataSetChanged();
	}

	public void clearItems()
	{
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int i)
	{
		return items.get(i);
	}

	@Override
	public long getItemId(int i)
	{
		// The id is just the position, so ids shift when items are cleared and re-added.
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		PatternViewHolder holder;

		if (view == null)
		{
			view = fragment.inflater.inflate(R.layout.list_item_pattern, parent, false);
			holder = new PatternViewHolder(this, view);
			view.setTag(holder);
		}
		else
		{
			holder = (PatternViewHolder) view.getTag();
		}

		PatternItem item = items.get(position);
		// For any other type the icon is left untouched, so a recycled row may keep its previous
		// image.
		if (item.resourceType == 1001)
		{
			// The category must be a valid index into styleIconIds, which holds for the seeded
			// categories 0 to 3.
			holder.icon.setImageResource(AppConstants.styleIconIds[item.category]);
		}
		else
		if (item.resourceType == 1002)
		{
			Glide.with(fragment)
					.load(AppUtils.getNormalImagePath(item.filePath, 1))
					.fitCenter()
					.crossFade()
					.into(holder.icon);
		}
		else
		if (item.resourceType == -1)
		{
			holder.icon.setImageResource(R.mipmap.add_pattern);
		}

		// A new listener is set on every bind so that a recycled row acts on its current item.
		holder.container.setOnClickListener(new PatternItemClickListener(this, item));
		return view;
	}
}

/*
 * Backs a list of lock patterns in which each row shows a thumbnail, a title, a delete icon and an
 * on/off switch. The adapter keeps the shared singleChecked flag, which is true while at most one
 * pattern is open. Its notifyDataSetChanged recomputes that flag before rows rebind, and getView
 * uses it to lock the switch and hide the delete icon of the last open pattern. Each bound switch
 * gets a PatternCheckListener, which writes the new state into the PatternItem, refreshes the
 * adapter and reports the item to the OnPatternChangeListener.
 */
package com.calnozo.locker.activity.password.pattern.adapter;

import android.content.Context;
import android.view.LayoutInflater;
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

public class PatternAdapter extends BaseAdapter {

    private static final String TAG = PatternAdapter.class.getName();

    private Context context;
    private LayoutInflater inflater;
    /**
     * This is the live list. getPatterns hands it out, so edits made through that reference skip
     * the refresh unless the caller then calls notifyDataSetChanged.
     */
    private List<PatternItem> patterns = new ArrayList<>();
    /**
     * Package-visible so PatternCheckListener can call it; it may be null.
     */
    OnPatternChangeListener listener;

    private boolean editable = false;
    /**
     * Written directly by PatternCheckListener as well as by updateSingleChecked.
     */
    boolean singleChecked = false;

    public PatternAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setListener(OnPatternChangeListener listener) {
        this.listener = listener;
    }

    public void addPatterns(List<PatternItem> patternItems) {
        if (patternItems != null) {
            patterns.addAll(patternItems);
            notifyDataSetChanged();
        }
    }

    public void addPattern(PatternItem pattern) {
        if (pattern != null) {
            patterns.add(pattern);
            notifyDataSetChanged();
        }
    }

    /**
     * The position must lie within the list; List.remove throws otherwise.
     */
    public void removePattern(int position) {
        patterns.remove(position);
        notifyDataSetChanged();
    }

    public void insertPattern(int position, PatternItem pattern) {
        patterns.add(position, pattern);
        notifyDataSetChanged();
    }

    public List<PatternItem> getPatterns() {
        return patterns;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    public boolean isSingleChecked() {
        return singleChecked;
    }

    /**
     * Returns the first pattern with resource type 1002 in list order, or null when there is none.
     */
    public PatternItem findOnlinePattern() {
        for (PatternItem pattern : patterns) {
            if (pattern.resourceType == 1002) {
                return pattern;
            }
        }
        return null;
    }

    @Override
    public void notifyDataSetChanged() {
        // Recounting first means the rows drawn in this pass see the current open count.
        updateSingleChecked();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return patterns.size();
    }

    @Override
    public Object getItem(int position) {
        return patterns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatternViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pattern_item, parent, false);
            holder = new PatternViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (PatternViewHolder) convertView.getTag();
        }
        PatternItem pattern = patterns.get(position);
        holder.titleView.setText(pattern.title);
        if (pattern.resourceType == 1001) {
            // Bundled patterns show the icon indexed by their category; other types load a
            // thumbnail from a path built out of the stored file path.
            holder.thumbnail.setImageResource(AppConstants.styleIconIds[pattern.category]);
        } else {
            String url = AppUtils.getNormalImagePath(pattern.filePath, 1);
            Glide.with(context)
                    .load(url)
                    .centerCrop()
                    .crossFade()
                    .into(holder.thumbnail);
        }
        // the last open pattern can be neither deleted nor switched off
        if (editable && pattern.resourceType == 1002) {
            // Example: two patterns, one open. singleChecked is true, so the open row hides its
            // delete icon and, below, gets a disabled switch, while the closed row keeps both.
            if (singleChecked && pattern.openState == 1) {
                holder.deleteIcon.setVisibility(View.GONE);
            } else {
                holder.deleteIcon.setVisibility(View.VISIBLE);
            }
        } else {
            holder.deleteIcon.setVisibility(View.GONE);
        }
        if (singleChecked && pattern.openState == 1) {
            holder.openSwitch.setEnabled(false);
        } else {
            holder.openSwitch.setEnabled(true);
        }
        // The recycled row's listener is cleared first, so the bind's own setChecked reaches no
        // pattern; a fresh listener then ties the row to its current pattern.
        holder.openSwitch.setOnCheckedChangeListener(null);
        holder.openSwitch.setChecked(pattern.openState
                == 1, false);
        holder.openSwitch.setOnCheckedChangeListener(new PatternCheckListener(this, pattern));
        return convertView;
    }

    final void updateSingleChecked() {
        int openCount = 0;
        for (PatternItem item : getPatterns()) {
            if (item.openState == 1) {
                openCount++;
            }
        }
        // Example: 0 or 1 open patterns give true, 2 give false. With 0 open, no row is locked,
        // because only rows whose openState is 1 are checked.
        singleChecked = openCount <= 1 ? true : false;
    }
}

/*
 * Feeds the FAQ screen's expandable list straight from the FAQActivity groups and childStyles
 * fields. Group rows are recycled through a view holder kept in the view tag, numbered from 1,
 * with the first group in its own color. Child rows are inflated anew on each call, and one of
 * them is the contact row.
 */
package com.calnozo.locker.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnozo.locker.ui.NoteImageview;

import java.util.List;
import com.calnozo.locker.R;

/**
 * childStyles must hold one list per group at the same index. Each list holds string resource ids as
 * Integer, apart from the contact row.
 */
class FaqAdapter extends BaseExpandableListAdapter {
    final FAQActivity faqActivity;
    private LayoutInflater inflater;

    public FaqAdapter(FAQActivity activity, Context context) {
        this.faqActivity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return this.faqActivity.groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if childStyles has fewer entries than groups, since each group index is looked up
        // directly.
        return ((List)this.faqActivity.childStyles.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.faqActivity.groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((List)this.faqActivity.childStyles.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so a child id is unique only within its group.
        return (long)groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return (long)childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FaqGroupViewHolder groupHolder;
        // A new row is inflated and its three views looked up once; a recycled row gets them back
        // from its tag instead.
        if(convertView == null) {
            groupHolder = new FaqGroupViewHolder(this.faqActivity);
            convertView = this.inflater.inflate(R.layout.item_faq_group, parent, false);
            groupHolder.noteView = (NoteImageview)convertView.findViewById(R.id.faq_group_note);
            groupHolder.titleView = (TextView)convertView.findViewById(R.id.faq_group_title);
            groupHolder.iconView = (ImageView)convertView.findViewById(R.id.faq_group_indicator);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (FaqGroupViewHolder)convertView.getTag();
        }

        FaqGroup group = (FaqGroup)this.faqActivity.groups.get(groupPosition);
        groupHolder.titleView.setText(this.faqActivity.resources.getString(group.titleRes));
        // The badge is 1-based, so group 0 shows "1".
        groupHolder.noteView.setNoteNumber(String.valueOf(groupPosition + 1));
        // Group 0 gets its own color on both badge and title; every other group uses the note
        // color with a black title.
        if(groupPosition == 0) {
            groupHolder.noteView.setmNoteColor(this.faqActivity.getResources().getColor(R.color.faq_first_group));
            groupHolder.titleView.setTextColor(this.faqActivity.resources.getColor(R.color.faq_first_group));
        } else {
            groupHolder.noteView.setmNoteColor(this.faqActivity.getResources().getColor(R.color.faq_group_note));
            groupHolder.titleView.setTextColor(this.faqActivity.resources.getColor(android.R.color.black));
        }

        // The indicator is set on every bind, because a recycled row may still show the other
        // state.
        if(isExpanded) {
            groupHolder.iconView.setImageResource(R.drawable.faq_group_expanded);
        } else {
            groupHolder.iconView.setImageResource(R.drawable.faq_group_collapsed);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View newView;
        // Group 0, child 2 is the contact row with a click listener, and its childStyles entry is
        // not read. convertView is ignored for all children, so a contact row is never rebound as
        // a text row.
        if(groupPosition == 0 && childPosition == 2) {
            newView = this.inflater.inflate(R.layout.item_faq_child_contact, parent, false);
            View childHolder = newView.findViewById(R.id.faq_child_contact);
            childHolder.setOnClickListener(new ContactClickListener(this));
        } else {
            newView = this.inflater.inflate(R.layout.item_faq_child, parent, false);
            TextView childHolder1 = (TextView)newView.findViewById(R.id.faq_child_text);
            // Every other child entry must be an Integer resource id, or the cast throws.
            childHolder1.setText(this.faqActivity.resources.getString(((Integer)((List)this.faqActivity.childStyles.get(groupPosition)).get(childPosition)).intValue()));
        }

        return newView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

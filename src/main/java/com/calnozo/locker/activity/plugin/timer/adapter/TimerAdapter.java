/*
 * Turns a list of TimerItem records into list rows and picks one of two row layouts for each item.
 * getItemViewType sends items with sub type 100201 to the combo layout with a SpecialViewHolder,
 * and every other item to the regular layout with a ViewHolder. getView inflates or reuses the
 * row, then a switch on the sub type picks a bind method: 100000 and 100002 are bound as one-time
 * rows, 100001 as a repeating row, each with its own icon and color. addItems, clear and
 * removeItem each call notifyDataSetChanged; edits made through the list returned by getItems do
 * not.
 */
package com.calnozo.locker.activity.plugin.timer.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.activity.plugin.timer.data.TimerItem;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.TimeUtils;
import com.calnozo.locker.ui.ColorPictureView;
import com.calnozo.locker.ui.RecyclingImageView;

import java.util.ArrayList;
import java.util.List;
import com.calnozo.locker.R;

public class TimerAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Backing list in the order items were added; every position argument indexes into it
     * directly.
     */
    private List<TimerItem> items = new ArrayList<TimerItem>();

    /**
     * View type ids must lie in 0 to getViewTypeCount()-1, so the two types are 0 and 1 and the
     * count is 2.
     */
    private int viewTypeSpecial=0;
    private int viewTypeNormal=1;
    private int viewTypeCount=2;

    public TimerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }
    /**
     * Throws IndexOutOfBoundsException for a position outside 0..getCount()-1, as do
     * getItemViewType and removeItem.
     */
    public TimerItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable: after removeItem(0), the item that was
        // at position 1 reports id 0.
        return position;
    }

    public void addItems(List<TimerItem> data) {
        // A null list is ignored and causes no redraw; new items are appended after the existing
        // ones.
        if(data != null) {
            items.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if(items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so changes made through it skip notifyDataSetChanged.
     */
    public List<TimerItem> getItems() {
        return items;
    }

    // true if any item has the special sub type 100201
    public boolean hasSpecialItem(){
        // Once any item matches, flag stays true for the rest of the loop, and an empty list gives
        // false.
        boolean flag=false;
        for(TimerItem item : items){
            flag = item.subType== 100201 ? true : flag;
        }
        return flag;
    }

    @Override
    public int getItemViewType(int position) {
        TimerItem item=items.get(position);
        // Must agree with the switch in getView: rows with sub type 100201 get the special type,
        // so a recycled view of that type always carries a SpecialViewHolder tag.
        int type =item.subType==100201 ? viewTypeSpecial : viewTypeNormal;
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        SpecialViewHolder sholder=null;
        // The list view reuses a view only for a row of the same type, so the tag on a non-null
        // view matches the holder class chosen here. Only the holder variable for this type is
        // set; the other stays null.
        int viewType=getItemViewType(position);
        if (view == null) {
            if(viewType == viewTypeSpecial)
            {
                sholder=new SpecialViewHolder(this);
                // Passing parent with false takes layout params from the list without attaching
                // the view, because the list attaches it itself.
                view = inflater.inflate(R.layout.item_timer_combo,parent, false);
                sholder.background=(RecyclingImageView)view.findViewById(R.id.timer_combo_background);
                sholder.icon=(RecyclingImageView)view.findViewById(R.id.timer_combo_icon);
                sholder.timeText=(TextView)view.findViewById(R.id.timer_time_text);
                view.setTag(sholder);
            }else{
                holder = new ViewHolder(this);
                view = inflater.inflate(R.layout.item_timer, parent, false);
                holder.container = (RelativeLayout)view.findViewById(R.id.timer_item_container);
                holder.icon = (ImageView)view.findViewById(R.id.timer_item_icon);
                holder.title = (TextView)view.findViewById(R.id.timer_item_title);
                holder.countdown = (TextView)view.findViewById(R.id.timer_time_text);
                holder.extraText = (TextView)view.findViewById(R.id.timer_item_extra_text);
                holder.colorPicture = (ColorPictureView)view.findViewById(R.id.timer_item_color_picture);
                view.setTag(holder);
            }
        } else {
            // get holder back...much faster than inflate
            if(viewType == viewTypeSpecial){
                sholder=(SpecialViewHolder)view.getTag();
            }else{
                holder = (ViewHolder)view.getTag();
            }
        }

        TimerItem item = getItemAt(position);
        // Only these four sub types bind data; a normal-type row with any other sub type is
        // returned as it was inflated or last bound.
        switch(item.subType){
            case 100000:
                // The one-time and repeating binds receive an icon resource id and a resolved
                // color int, so the three normal variants share one layout and differ only in icon
                // and color.
                bindOneTimeItem(holder, item, R.drawable.plugin_timer_icon_correct, context.getResources().getColor(R.color.plugin_timer_color_correct));
                break;
            case 100001:
                bindRepeatingItem(holder, item, R.drawable.plugin_timer_icon_cycle, context.getResources().getColor(R.color.plugin_timer_color_cycle));
                break;
            case 100002:
                bindOneTimeItem(holder, item, R.drawable.plugin_timer_icon_once, context.getResources().getColor(R.color.plugin_timer_color_once));
                break;
            case 100201:
                bindSpecialItem(sholder,item);
                break;
        }
        return view;
    }

    private void bindSpecialItem(SpecialViewHolder holder,TimerItem item){
        // Background and icon both come from the same iconPath string through two different
        // AppUtils decoders, and are wrapped as drawables with the application's resources.
        holder.background.setBackgroundDrawable(AppUtils.toDrawable(LockerApplication.getInstance().getResources(),
                AppUtils.decodeBackground(item.iconPath)
        ));

        holder.icon.setBackgroundDrawable(AppUtils.toDrawable(LockerApplication.getInstance().getResources(),
                AppUtils.decodeIcon(item.iconPath)
        ));

        // Shows the time elapsed since the item's timestamp: an item saved 90000 ms ago passes
        // 90000 to formatElapsed.
        holder.timeText.setText(TimeUtils.formatElapsed(context,
                System.currentTimeMillis()-(item.time)
        ));
    }
    /**
     * Repeating rows always show the countdown picture; the target is the item's next occurrence,
     * measured against today's getDayTime value.
     */
    private void bindRepeatingItem(ViewHolder holder, TimerItem item, int imageResource, int color) {

        holder.title.setText(item.title);

        // set container background color
        GradientDrawable shape = (GradientDrawable)holder.container.getBackground();
        shape.setColor(color);

        // set up color picture
        holder.colorPicture.setColor(color);

        // set up count down
        holder.countdown.setTextColor(color);
        holder.colorPicture.setPictureResource(R.drawable.plugin_timer_picture_countdown);

        // set up icon
        holder.icon.setImageResource(imageResource);
        //time
        int days= TimeUtils.getYear(System.currentTimeMillis());
        String interval="";
        // When the item's getDayTime value is still later than today's, that date is the target
        // and the year is not adjusted.
        if(TimeUtils.getDayTime(item.time,0,0)>
           TimeUtils.getDayTime(System.currentTimeMillis(),0,0)){
            interval=TimeUtils.formatDuration((double) (
                TimeUtils.getDayTime(item.time,0,1)-
                TimeUtils.getDayTime(System.currentTimeMillis(),0,0)
            ));
        }
        else{
            // already passed in this period, count down to the next one
            if(TimeUtils.getDayTimeInYear(item.time,days,0,1)
               < TimeUtils.getDayTime(System.currentTimeMillis(),0,0)){
                days++;
            }

            interval = TimeUtils.formatDuration((double) (
                TimeUtils.getDayTimeInYear(item.time, days, 0, 1)
                - TimeUtils.getDayTime(System.currentTimeMillis(), 0, 0)
            ));
        }
        holder.countdown.setText(interval);
    }

    /**
     * Type 1002 counts up from the item's date; every other type counts down to it.
     */
    private void bindOneTimeItem(ViewHolder holder, TimerItem item, int imageResource, int color) {

        holder.title.setText(item.title);

        // set container background color
        GradientDrawable shape = (GradientDrawable)holder.container.getBackground();
        shape.setColor(color);

        // set up color picture
        holder.colorPicture.setColor(color);

        // set up count down
        holder.countdown.setTextColor(color);

        // set up icon
        holder.icon.setImageResource(imageResource);

        String text="";

        // Elapsed case: if the item's getDayTime value was 86400000 ms ago, this passes 86400000.0
        // to formatDuration.
        if(item.type==1002){
            holder.colorPicture.setPictureResource(R.drawable.plugin_timer_picture_elapsed);
            text=TimeUtils.formatDuration((double)
            (System.currentTimeMillis()-TimeUtils.getDayTime(item.time,0,0)));
        }
        else {
            holder.colorPicture.setPictureResource(R.drawable.plugin_timer_picture_countdown);

            // Subtracts today's getDayTime (last argument 0) from the item's getDayTime (last
            // argument 1); a negative result means the target is behind today.
            long time=TimeUtils.getDayTime(item.time, 0, 1)
                    - TimeUtils.getDayTime(
                    System.currentTimeMillis(), 0, 0);

            // A target in the past shows the fixed passed string and hides the extra text instead
            // of formatting a negative duration.
            if(time<0){
                text=context.getString(R.string.plugin_timer_time_passed);
                holder.extraText.setVisibility(View.GONE);
            }
            else {
                text=TimeUtils.formatDuration((double) time);
            }
        }
          holder.countdown.setText(text);
    }
}

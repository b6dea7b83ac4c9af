/*
 * Turns a list of timer items into card views stacked in a LinearLayout, rebuilding the whole set
 * on every call to renderCards. For each item, createCardView picks a layout and a bind method
 * from item.subType, attaches a CardClickListener2, and setCardAt puts the card at the item's
 * index. The two timer binders use one colour for the card background, the picture view and the
 * time text, and fill the time from TimeUtils values. The banner binder loads its icon and
 * background from the item's iconPath. Each card is inflated fresh, so no view state carries over
 * between renders.
 */
package com.calnozo.locker.lockscreen.suggest;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.R;
import com.calnozo.locker.activity.plugin.timer.data.TimerItem;
import com.calnozo.locker.ui.ColorPictureView;
import com.calnozo.locker.ui.RecyclingImageView;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.TimeUtils;

import java.util.Iterator;
import java.util.List;

public class CardRenderer {
    private Context context;
    private LinearLayout container;
    private LayoutInflater inflater;

    /**
     * inflater is taken once from context and reused for every card.
     */
    public CardRenderer(Context context, LinearLayout container) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.container = container;
    }

    /**
     * After removeAllViews, the container holds exactly i children when setCardAt(view, i) runs,
     * so getChildAt(i) is null and each card is appended in list order. For three items the cards
     * land at 0, 1 and 2, and an empty list just leaves the container empty.
     */
    public void renderCards(List<TimerItem> timerItemList) {
        container.removeAllViews();

        int i = 0;
        Iterator iterator = timerItemList.iterator();
        while (iterator.hasNext()) {
            View view = this.createCardView((TimerItem) iterator.next());
            this.setCardAt(view, i);
            i++;
        }
    }

    /**
     * Maps subType to layout, icon and colour. 100000 and 100002 are countdown cards that differ
     * only in icon and colour, 100001 is a duration card and 100201 is a banner card.
     */
    private View createCardView(TimerItem item) {
        View view = null;
        int timerType = item.subType;
        // item.subType must be 100000, 100001, 100002 or 100201. Any other value leaves view null,
        // and the setOnClickListener call below throws NullPointerException.
        switch (timerType) {
            case 100000:
                view = inflateLayout(R.layout.lockscreen_card_timer);
                bindCountdownCard(view, item, R.drawable.timer_countdown_d_icon, context.getResources().getColor(R.color.lock_card_color1));
                break;
            case 100001:
                view = inflateLayout(R.layout.lockscreen_card_timer);
                bindDurationCard(view, item, R.drawable.timer_duration_d_icon, context.getResources().getColor(R.color.lock_card_color2));
                break;
            case 100002:
                view = inflateLayout(R.layout.lockscreen_card_timer);
                bindCountdownCard(view, item, R.drawable.timer_countdown_t_icon, context.getResources().getColor(R.color.lock_card_color3));
                break;
            case 100201:
                view = inflateLayout(R.layout.lockscreen_card_banner);
                bindBannerCard(view, item);
                break;
        }
        view.setOnClickListener(new CardClickListener2(this));
        return view;
    }

    private void bindBannerCard(View view, TimerItem item) {
        RecyclingImageView ivCardIcon = (RecyclingImageView) view.findViewById(R.id.card_icon_banner);
        RecyclingImageView iv_card_bg = (RecyclingImageView) view.findViewById(R.id.card_bg_banner_card);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        // The icon and the background are both decoded from the same item.iconPath, by two
        // different AppUtils methods.
        ivCardIcon.setBackgroundDrawable(AppUtils.toDrawable(LockerApplication.getInstance().getResources(), AppUtils.decodeIcon(item.iconPath)));
        iv_card_bg.setBackgroundDrawable(AppUtils.toDrawable(LockerApplication.getInstance().getResources(), AppUtils.decodeBackground(item.iconPath)));
        // Elapsed time is shown only when type is 1002. Otherwise tv_time keeps the text from
        // the layout.
        if (item.type == 1002) {
            tv_time.setText(TimeUtils.formatElapsed(context, System.currentTimeMillis() - item.time));
        }
    }

    private void bindDurationCard(View view, TimerItem item, int iconRes, int color) {
        RelativeLayout rlTimer = (RelativeLayout) view.findViewById(R.id.rl_content);
        ImageView ivTimerIcon = (ImageView) view.findViewById(R.id.iv_timer_icon);
        TextView tv_timer_title = (TextView) view.findViewById(R.id.tv_timer_title);
        TextView tv_timer_time = (TextView) view.findViewById(R.id.tv_time);
        ColorPictureView mColorPictureView_card = (ColorPictureView) view.findViewById(R.id.mColorPictureView_card);

        // The rl_content background must be a GradientDrawable, or this cast throws
        // ClassCastException; bindCountdownCard has the same precondition.
        GradientDrawable gradientDrawable = (GradientDrawable) rlTimer.getBackground();
        tv_timer_title.setText(item.title);
        gradientDrawable.setColor(color);
        mColorPictureView_card.setColor(color);
        tv_timer_time.setTextColor(color);
        ivTimerIcon.setImageResource(iconRes);

        int yearDay = TimeUtils.getYear(System.currentTimeMillis());
        String time = null;

        // Both sides pass through getDayTime with the trailing arguments 0, 0 before they are
        // compared. If the item's value is later, the span runs from getDayTime(item.time, 0, 1)
        // to today's getDayTime value.
        if (TimeUtils.getDayTime(item.time, 0, 0) > TimeUtils.getDayTime(System.currentTimeMillis(), 0, 0)) {
            long timeStart = TimeUtils.getDayTime(item.time, 0, 1);
            long timeEnd = TimeUtils.getDayTime(System.currentTimeMillis(), 0, 0);
            time = TimeUtils.formatDuration((double) (timeStart - timeEnd));
        }else {
            // the date has passed this year, so count to its next occurrence
            if (TimeUtils.getDayTimeInYear(item.time, yearDay, 0, 1) < TimeUtils.getDayTime(System.currentTimeMillis(), 0, 0)) {
                yearDay += 1;
            }
            // timeEnd is the same value in both branches, so only timeStart depends on which
            // branch and which yearDay were taken.
            long timeStart = TimeUtils.getDayTimeInYear(item.time, yearDay, 0, 1);
            long timeEnd = TimeUtils.getDayTime(System.currentTimeMillis(), 0, 0);
            time = TimeUtils.formatDuration((double) (timeStart - timeEnd));
        }

        tv_timer_time.setText(time);
    }

    private void bindCountdownCard(View view, TimerItem item, int iconRes, int color) {
        RelativeLayout rlTimer = (RelativeLayout) view.findViewById(R.id.rl_content);
        ImageView ivTimerIcon = (ImageView) view.findViewById(R.id.iv_timer_icon);
        TextView tv_timer_title = (TextView) view.findViewById(R.id.tv_timer_title);
        TextView tv_timer_time = (TextView) view.findViewById(R.id.tv_time);
        TextView unit = (TextView) view.findViewById(R.id.tv_time_unit);
        ColorPictureView mColorPictureView_card = (ColorPictureView) view.findViewById(R.id.mColorPictureView_card);

        GradientDrawable gradientDrawable = (GradientDrawable) rlTimer.getBackground();
        tv_timer_title.setText(item.title);
        gradientDrawable.setColor(color);
        mColorPictureView_card.setColor(color);
        tv_timer_time.setTextColor(color);
        ivTimerIcon.setImageResource(iconRes);

        String time = null;
        // Type 1002 counts up from the item's day, using getDayTime(item.time, 0, 0). Every
        // other type counts down.
        if (item.type == 1002) {
            mColorPictureView_card.setPictureResource(R.drawable.timer_mask_second_up);
            // Counting up measures from the item's getDayTime value to the current millisecond,
            // not to today's getDayTime value as the countdown does.
            time = TimeUtils.formatDuration((double) (System.currentTimeMillis() - TimeUtils.getDayTime(item.time, 0, 0)));
        } else {
            mColorPictureView_card.setPictureResource(R.drawable.timer_mask_second_down);
            long timeStart = TimeUtils.getDayTime(item.time, 0, 1);
            long timeEnd = TimeUtils.getDayTime(System.currentTimeMillis(), 0, 0);

            // A difference below zero shows the expired string and hides tv_time_unit, while zero
            // still goes to formatDuration. The unit is never made visible again here, which is
            // enough because every card is freshly inflated.
            long timeSecond = timeStart - timeEnd;
            if (timeSecond < 0) {
                time = context.getString(R.string.timer_expired);
                unit.setVisibility(View.GONE);
            }else {
                time = TimeUtils.formatDuration((double) (timeStart - timeEnd));
            }
        }

        tv_timer_time.setText(time);
    }

    private View inflateLayout(int layoutRes) {
        // With a null root the inflated view has no parent, so setCardAt can add it to container;
        // the layout's own root layout_ attributes are not turned into LayoutParams.
        return inflater.inflate(layoutRes, null);
    }

    /**
     * Removes any child already at index before inserting, so the slot ends up holding only the
     * new view; a null view only removes.
     */
    private void setCardAt(View view, int index) {
        if (container.getChildAt(index) != null) {
            container.removeViewAt(index);
        }
        if (view != null) {
            container.addView(view, index);
        }
    }
  
}

/*
 * Backs a single-choice list in which each row shows a label from items and a RadioButton, checked
 * only at selectedIndex and tinted with a theme-derived color. Callers change the choice with
 * setSelectedIndex followed by notifyDataSetChanged, as UnitSelectListener does. While
 * trackChecked is set, getView also records the checked row's button in checkedButton. The static
 * helpers resolve theme color attributes and build a checked/unchecked tint for both older and
 * newer platform versions.
 */
package com.calnozo.locker.activity.plugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.ads.R;

public class RadioListAdapter extends BaseAdapter {
    /**
     * getView does not clear this field, so it keeps the last checked button it saw, even after
     * that view is recycled for another row.
     */
    public RadioButton checkedButton;
    public boolean trackChecked;
    private final String[] items;
    @LayoutRes
    private final int layoutRes;
    private Context context;
    private int selectedIndex;
    public int tintColor;
    private boolean styleFirstItem;

    public RadioListAdapter(Context context, String[] items, int selectedIndex, @LayoutRes int layoutRes,
            boolean styleFirstItem) {
        this.items = items;
        this.layoutRes = layoutRes;
        this.context = context;
        this.selectedIndex = selectedIndex;
        // Uses the theme's color for the attribute, or the dialog_button_positive color when the
        // theme does not define it.
        tintColor = resolveColor(context, R.attr.subtitle, context.getResources().getColor(R.color.dialog_button_positive));
        if (Build.VERSION.SDK_INT >= 21) {
            tintColor = resolveColor(context, R.attr.subtitle, tintColor);
        }
        this.styleFirstItem = styleFirstItem;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("WrongViewCast")
    public View getView(int position, View view, ViewGroup group) {
        View itemView;
        if (view == null) {
            itemView = LayoutInflater.from(context).inflate(layoutRes, group, false);
        } else {
            itemView = view;
        }
        TextView titleView = (TextView) itemView.findViewById(R.id.item_title_text);
        RadioButton button = (RadioButton) itemView.findViewById(R.id.item_radio_button);
        boolean checked;
        if (selectedIndex == position) {
            checked = true;
        } else {
            checked = false;
        }
        // Tint and checked state are set on every bind because a recycled row may carry another
        // position's state.
        tintRadioButton(button, tintColor);
        button.setChecked(checked);
        if (checked && trackChecked) {
            checkedButton = button;
        }
        titleView.setText(items[position]);
        // With styleFirstItem set, row 0's label is replaced by the music_player_mode_own string
        // instead of items[0]. That string must contain a line break, since indexOf returning -1
        // would make the span bounds invalid.
        if (styleFirstItem && position == 0) {
            // Two-line label: the text before and after the line break get different appearances
            String string = context.getString(com.calnozo.locker.R.string.music_player_mode_own);
            SpannableString spannable = new SpannableString(string);
            spannable.setSpan(new TextAppearanceSpan(context, R.style.TextAppearance_RadioItem_Title), 0, string.indexOf("\n"),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new TextAppearanceSpan(context, R.style.TextAppearance_RadioItem_Summary), string.indexOf("\n"), string.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(spannable, TextView.BufferType.SPANNABLE);
        }
        // The tag has the form position:label; for example, items[2] = "abc" gives "2:abc".
        itemView.setTag(position + ":" + items[position]);
        // On API 21 and above, a row with exactly two children loses the background of its first
        // CompoundButton, checking child 0 before child 1.
        if (Build.VERSION.SDK_INT >= 21) {
            ViewGroup itemGroup = (ViewGroup) itemView;
            if (itemGroup.getChildCount() == 2) {
                if (itemGroup.getChildAt(0) instanceof CompoundButton) {
                    itemGroup.getChildAt(0).setBackground(null);
                } else if (itemGroup.getChildAt(1) instanceof CompoundButton) {
                    itemGroup.getChildAt(1).setBackground(null);
                }
            }
        }
        return itemView;
    }

    public static void tintRadioButton(RadioButton button, int color) {
        // The first state set matches unchecked (negated state_checked) and the second matches
        // checked, so unchecked buttons use colorControlNormal and checked ones use the given
        // color.
        ColorStateList list = new ColorStateList(new int[][]{{-android.R.attr.state_checked},
                {android.R.attr.state_checked}}, new int[]{resolveColor(button.getContext(), R.attr.colorControlNormal), color});
        // Above API 21 the platform tint list is used; at 21 and below, a wrapped radio drawable
        // is tinted through DrawableCompat and set as the button image.
        if (Build.VERSION.SDK_INT > 21) {
            button.setButtonTintList(list);
        } else {
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(button.getContext(),
                    R.drawable.abc_btn_radio_material));
            DrawableCompat.setTintList(drawable, list);
            button.setButtonDrawable(drawable);
        }
    }

    public static int resolveColor(Context context, @AttrRes int attr) {
        // Falls back to 0, transparent black, when the theme does not define attr.
        return resolveColor(context, attr, 0);
    }

    public static int resolveColor(Context context, @AttrRes int attr, int fallback) {
        TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{attr});
        // The TypedArray is recycled in finally, after the color is read, even if reading throws.
        try {
            return array.getColor(0, fallback);
        } finally {
            array.recycle();
        }
    }
}

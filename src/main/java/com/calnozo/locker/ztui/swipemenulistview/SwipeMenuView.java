/*
 * Lays out the buttons of one swipe menu as a horizontal row of clickable cells, one per
 * SwipeMenuItem, each showing its icon above its title. The constructor builds the cells in the
 * menu's item order and gives each cell its index as its view id. onClick turns a tap back into
 * that index and reports it, with this view and the menu, to the registered listener. Clicks are
 * reported only while the SwipeLayout given through setLayout is open, and position is only stored
 * for callers to read back.
 */
package com.calnozo.locker.ztui.swipemenulistview;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * recyClerViewListViewSwipe menu View. contains recyClerViewListViewSwipe menu items to make a menu
 * Layout.
 * 
 */
public class SwipeMenuView extends LinearLayout implements View.OnClickListener {

    private SwipeMenuListView listView;
    private SwipeMenu menu;
    private OnSwipeItemClickListener onSwipeItemClickListener;
    private int position;
    /**
     * Return the position.
     * @return
     */
    public int getPosition() {
        return position;
    }

    /**
     * Set the position.
     * @param position
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public SwipeMenuView(SwipeMenu menu, SwipeMenuListView listView) {
        super(menu.getContext());
        this.listView = listView;
        this.menu = menu;
        int id = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            // Ids run 0, 1, 2 in item order, so a menu with three items yields cells with ids 0 to
            // 2, and these are the index values later passed to onItemClick.
            addItem(item, id++);
        }
    }

    private void addItem(SwipeMenuItem item, int id) {
        // Each cell is as wide as its item's width and as tall as the menu view.
        LayoutParams params = new LayoutParams(item.getWidth(),
                LayoutParams.MATCH_PARENT);
        LinearLayout parent = new LinearLayout(getContext());
        parent.setId(id);
        parent.setGravity(Gravity.CENTER);
        parent.setOrientation(VERTICAL);
        parent.setLayoutParams(params);
        parent.setBackgroundDrawable(item.getBackground());
        parent.setOnClickListener(this);
        addView(parent);

        // The icon is added before the title so it sits above it in the vertical cell; an item
        // with neither still gets an empty clickable cell with its background.
        if (item.getIcon() != null) {
            parent.addView(createIcon(item));
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            parent.addView(createTitle(item));
        }

    }

    private ImageView createIcon(SwipeMenuItem item) {
        ImageView iv = new ImageView(getContext());
        iv.setImageDrawable(item.getIcon());
        return iv;
    }

    private TextView createTitle(SwipeMenuItem item) {
        TextView tv = new TextView(getContext());
        tv.setText(item.getTitle());
        tv.setGravity(Gravity.CENTER);
        // setTextSize with a single float argument takes scaled pixels (sp).
        tv.setTextSize(item.getTitleSize());
        tv.setTextColor(item.getTitleColor());
        return tv;
    }

    @Override
    public void onClick(View v) {
        // When a listener is registered, setLayout must have been called before a tap arrives,
        // because isOpen is called on layout; taps while the menu is closed are dropped.
        if (onSwipeItemClickListener != null && layout.isOpen()) {
            onSwipeItemClickListener.onItemClick(this, menu, v.getId());
        }
    }

    /**
     * Return the onSwipeItemClickListener
     * @return
     */
    public OnSwipeItemClickListener getOnSwipeItemClickListener() {
        return onSwipeItemClickListener;
    }

    /**
     * Register a callback to be invoked when an item in this SwipeMenuItemView
     * has been clicked.
     * 
     * @param onSwipeItemClickListener
     *            The callback that will be invoked.
     */
    public void setOnSwipeItemClickListener(
            OnSwipeItemClickListener onSwipeItemClickListener) {
        this.onSwipeItemClickListener = onSwipeItemClickListener;
    }

    private SwipeLayout layout;
    /**
     * Set the layout.
     * @param layout
     */
    public void setLayout(SwipeLayout layout) {
        this.layout = layout;
    }

}

/*
 * Shows or hides the load-more footer from an integer state: 0 shows it, 1 hides it, and any other
 * value, such as 2, leaves its visibility unchanged.
 */
package com.calnozo.locker.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FooterViewHolder extends RecyclerView.ViewHolder {
    final HeaderFooterAdapter adapter;
    private View loaderView;
    /**
     * State 1 also stops the adapter from asking for more data when the footer is bound.
     */
    public int state;

    public FooterViewHolder(HeaderFooterAdapter adapter, View view, boolean visible) {
        super(view);
        this.adapter = adapter;
        loaderView = view;
        setState(visible ? 0 : 1);
    }

    public void refreshVisibility() {
        switch (getState()) {
            case 0:
                loaderView.setVisibility(View.VISIBLE);
                return;
            case 1:
                loaderView.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    /**
     * Every state change applies the matching visibility at once.
     */
    public void setState(int state) {
        this.state = state;
        refreshVisibility();
    }

    public int getState() {
        return this.state;
    }
}

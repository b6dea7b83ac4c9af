/*
 * Base list screen for one tab. It inflates a card-list layout with a progress wheel and an
 * empty-state label, and it treats the host activity as its BaseTabActivity callback. It expects a
 * subclass to create the adapter in onCreate. Subclasses receive data through updateItems and pass
 * it to showItems, which switches the progress and empty views and loads the adapter.
 */
package com.calnozo.locker.activity.plugin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnozo.locker.R;
import com.calnozo.locker.ztui.materialdesign.ProgressWheel;

import java.util.ArrayList;

public class ListFragment<E> extends android.support.v4.app.ListFragment implements OnItemClickListener {

    protected BaseTabActivity callback;

    protected TextView emptyView;
    protected ProgressWheel progressWheel;

    protected ItemAdapter<E> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_list, container, false);
        progressWheel = (ProgressWheel) view.findViewById(R.id.fragment_card_list_progress);
        emptyView = (TextView) view.findViewById(R.id.fragment_card_list_empty_view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the host activity is not a BaseTabActivity.
        callback = (BaseTabActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter must be set by this point; the subclasses assign it in onCreate.
        adapter.notifyDataSetChanged();
    }

    public void updateItems(ArrayList<E> items) {

    }

    public void showItems(ArrayList<E> items) {
        // Before the adapter exists the call is ignored and the progress wheel stays visible. Null
        // or empty input shows the empty label.
        if (adapter != null) {
            progressWheel.setVisibility(View.GONE);
            if (items != null && items.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            adapter.setItems(items);
        }
    }

    @Override
    public void onItemClick(int position) {
    }
}

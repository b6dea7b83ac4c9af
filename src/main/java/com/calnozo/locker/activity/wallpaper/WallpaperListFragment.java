/*
 * Shows one category of online wallpapers as a paged three-column grid with pull-to-refresh.
 * WallpaperListManager fetches a page and calls back onWallpapersLoaded, onEmpty or onError, and
 * these update WallPaperAdapter, advance page on success and call hideLoading. The loading flag
 * keeps at most one fetch running, whether started by onStart, refresh, error retry or the
 * adapter's add callback. onDestroyView stores the items and page in the fragment arguments, so
 * onViewCreated can show them again without a fetch. Tapping an item copies the list into
 * LockerApplication.onlineWallpapers before opening the online preview.
 */
package com.calnozo.locker.activity.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.activity.wallpaper.manager.WallPaper;
import com.calnozo.locker.activity.wallpaper.manager.WallpaperFetchListener;
import com.calnozo.locker.activity.wallpaper.manager.WallpaperListManager;
import com.calnozo.locker.activity.wallpaper.picker.WallPaperAdapter;
import com.calnozo.locker.activity.wallpaper.picker.WallPaperListener;
import com.calnozo.locker.utils.AppConstants;
import com.calnozo.locker.utils.TimeUtils;
import com.calnozo.locker.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import com.calnozo.locker.R;

public class WallpaperListFragment extends Fragment implements View.OnClickListener, WallPaperListener, WallpaperFetchListener {
    GridLayoutManager layoutManager;
    Activity activity;
    WallpaperListManager manager;
    private View emptyView;
    private View errorView;
    SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    WallPaperAdapter adapter;
    /**
     * The next page number to request. It starts at 1, rises by one after each successful load and
     * goes back to 1 in RefreshListener.
     */
    int page = 1;
    /**
     * Set by loadWallpapers and cleared only by hideLoading, so overlapping requests are blocked
     * until a callback or refresh calls hideLoading.
     */
    boolean loading = false;
    /**
     * The default when no arguments are given; onCreate replaces it with EXTRA_CATEGORY.
     */
    String category = AppConstants.categoryNames[0];
    /**
     * When true, onStart clears the manager before the first load into an empty adapter.
     */
    boolean needUpdate = false;

    /**
     * Puts the category and needUpdate into the arguments bundle, which onCreate reads back.
     * saveState later writes the list state into the same bundle.
     */
    public static WallpaperListFragment newInstance(String str, boolean needUpdate) {
        WallpaperListFragment fragment = new WallpaperListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_CATEGORY", str);
        bundle.putBoolean("EXTRA_NEED_UPDATE", needUpdate);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.category = arguments.getString("EXTRA_CATEGORY");
            this.needUpdate = arguments.getBoolean("EXTRA_NEED_UPDATE");
        }
        this.activity = getActivity();
        // The manager is built once per fragment instance, so it outlives any view recreation and
        // is released only in onDestroy.
        this.manager = new WallpaperListManager(this.activity, this.category);
        this.manager.setListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_wallpaper_list, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.wallpaper_swipe_refresh);
        this.swipeRefresh.setColorSchemeResources(R.color.brand_color);
        this.swipeRefresh.setOnRefreshListener(new RefreshListener(this));
        this.recyclerView = (RecyclerView) view.findViewById(R.id.wallpaper_recycler_view);
        this.recyclerView.clearOnScrollListeners();
        this.recyclerView.setHasFixedSize(true);
        this.errorView = view.findViewById(R.id.wallpaper_error_view);
        this.emptyView = view.findViewById(R.id.wallpaper_empty_view);
        this.adapter = new WallPaperAdapter(this.activity, this, this);
        this.adapter.setFooterLayoutRes(R.layout.wallpaper_list_header);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(this.adapter);
        // Three columns. WallpaperSpanSizeLookup gives view type 1 one column and lets view type 2
        // span the full row.
        this.layoutManager = new GridLayoutManager(view.getContext(), 3);
        this.layoutManager.setSpanSizeLookup(new WallpaperSpanSizeLookup(this));
        this.recyclerView.setLayoutManager(this.layoutManager);
        // While a refresh is running, RefreshTouchListener consumes touches on the grid.
        this.recyclerView.setOnTouchListener(new RefreshTouchListener(this));
        this.errorView.setOnClickListener(this);
        this.emptyView.setOnClickListener(this);
        // Restores the state saved by saveState. page is set to the saved value minus one because
        // onWallpapersLoaded adds one again: a saved page of 4 becomes 3 and then 4, so the next
        // load asks for page 4.
        Bundle arguments = getArguments();
        if (arguments != null) {
            ArrayList parcelableArrayList = arguments.getParcelableArrayList("STATE_WALLPAPER_LIST");
            int i = arguments.getInt("STATE_WALLPAPER_PAGE");
            if (parcelableArrayList != null) {
                this.page = i - 1;
                onWallpapersLoaded(parcelableArrayList);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only an empty adapter starts the first fetch, so a restored list is not fetched again on
        // each start.
        if (this.adapter.isEmpty()) {
            if (this.needUpdate && this.manager != null) {
                this.manager.clear();
            }
            showLoading();
            loadWallpapers();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Glide.get((Context) getActivity()).clearMemory();
        // The items go into the arguments bundle, so a later onViewCreated on the same instance
        // can show them without a network call.
        saveState();
    }

    private void saveState() {
        Bundle arguments = getArguments();
        // getItems must return an ArrayList, or the cast below throws ClassCastException.
        if (this.adapter.getItems() != null) {
            arguments.putParcelableArrayList("STATE_WALLPAPER_LIST", (ArrayList) this.adapter.getItems());
            arguments.putInt("STATE_WALLPAPER_PAGE", this.page);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.manager != null) {
            this.manager.release();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the error view starts a retry. Clicks on the empty view reach default and do
        // nothing.
        switch (view.getId()) {
            case R.id.wallpaper_error_view:
                loadWallpapers();
                // Runs right after the request is issued and picks the empty or error view from
                // the network state at that moment.
                updateEmptyState();
                return;
            default:
                return;
        }
    }

    /**
     * emptyView also serves as the loading indicator: showLoading reveals it and hideLoading hides
     * it.
     */
    private void showLoading() {
        if (!this.emptyView.isShown()) {
            this.emptyView.setVisibility(0);
        }
    }

    private void updateEmptyState() {
        // Visibility 0 is VISIBLE and 8 is GONE. With a network the empty view replaces the error
        // view; without one it is the other way round.
        if (TimeUtils.isNetworkAvailable(this.activity)) {
            this.emptyView.setVisibility(0);
            this.errorView.setVisibility(8);
            return;
        }
        this.emptyView.setVisibility(8);
        this.errorView.setVisibility(0);
    }

    @Override
    public void onWallPaperClicked(int i) {
        // Copies the adapter's items into the shared static list, so index i names the same
        // wallpaper in both. Nothing is copied when that list is null.
        if (LockerApplication.onlineWallpapers != null) {
            LockerApplication.onlineWallpapers.clear();
            if (this.adapter.getItems() != null) {
                LockerApplication.onlineWallpapers.addAll(this.adapter.getItems());
            }
        }
        Intent intent = new Intent(this.activity, WallpaperOnlinePreviewActivity.class);
        intent.putExtra("EXTRA_POSITION", i);
        // Started through the host activity, so the result for request code 64 goes to the
        // activity's onActivityResult, not to this fragment's.
        this.activity.startActivityForResult(intent, 64);
    }

    @Override
    public void onAddClicked() {
        loadWallpapers();
    }

    protected void loadWallpapers() {
        // Ignored while a request is running. If manager is null, loading stays true until
        // hideLoading runs.
        if (!this.loading) {
            this.loading = true;
            if (this.manager != null) {
                this.manager.load(this.page);
            }
        }
    }

    @Override
    public void onWallpapersLoaded(List<WallPaper> list) {
        // Each successful page sets the footer state, adds the items and raises page by one, so
        // the next loadWallpapers asks for the following page.
        this.adapter.updateFooterState(0);
        this.adapter.addAll(list);
        this.page++;
        hideLoading();
    }

    @Override
    public void onError() {
        // With nothing loaded the full error view is shown; otherwise the existing items stay and
        // a toast reports the failure.
        if (this.adapter.isEmpty()) {
            this.errorView.setVisibility(0);
        } else {
            ToastUtils.showToastResId(this.activity, R.string.toast_network_error);
        }
        this.adapter.updateFooterState(2);
        hideLoading();
    }

    @Override
    public void onEmpty() {
        if (this.adapter.isEmpty()) {
            this.errorView.setVisibility(0);
        } else {
            ToastUtils.showToastResId(this.activity, R.string.toast_no_more_wallpapers);
        }
        // Only RefreshListener sets this back to false, which it does just before reloading from
        // page 1.
        this.adapter.setLoadFinished(true);
        this.adapter.updateFooterState(1);
        hideLoading();
    }

    /**
     * Every load outcome and RefreshListener call this. It must run to clear loading, or later
     * loadWallpapers calls are ignored.
     */
    final void hideLoading() {
        if (this.emptyView.isShown()) {
            this.emptyView.setVisibility(8);
        }
        if (this.swipeRefresh.isRefreshing()) {
            this.swipeRefresh.setRefreshing(false);
        }
        this.loading = false;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get((Context) getActivity()).clearMemory();
    }
}

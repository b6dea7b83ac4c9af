/*
 * Shows a paged list of downloadable patterns in a RecyclerView with pull-to-refresh.
 * PatternLoader fetches page pageIndex and answers through onPatternsLoaded, onEmpty or
 * onLoadFailed. Each answer ends in finishLoading, which hides the indicators and clears the
 * loading flag that makes requestPage ignore repeat calls. PatternDownloader (the cache field)
 * enqueues, cancels and imports downloads and reports to the host activity. The host in turn calls
 * updatePattern and updateItemAt to push download state into list rows. The activity must
 * implement DownloadListener, because onCreate casts it.
 */
package com.calnozo.locker.activity.password.pattern;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnozo.locker.R;
import com.calnozo.locker.activity.password.pattern.adapter.PatternActionListener;
import com.calnozo.locker.activity.password.pattern.adapter.PatternRecyclerAdapter;
import com.calnozo.locker.activity.password.pattern.adapter.PatternRecyclerHolder;
import com.calnozo.locker.activity.password.pattern.download.DownloadListener;
import com.calnozo.locker.activity.password.pattern.download.PatternItem;
import com.calnozo.locker.activity.password.pattern.download.PatternDownloader;
import com.calnozo.locker.activity.password.pattern.download.PatternLoader;
import com.calnozo.locker.activity.password.pattern.download.PatternLoadListener;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.TimeUtils;
import com.calnozo.locker.utils.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PatternListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        PatternActionListener, PatternLoadListener {
    private static final String TAG = PatternListFragment.class.getName();
    /**
     * Next page to request. It goes up by one only after a page loads and is reset to 0 on a
     * refresh.
     */
    private int pageIndex = 0;
    /**
     * Holds only the latest page. It is cleared and refilled before each page is appended to the
     * adapter.
     */
    private CopyOnWriteArrayList<PatternItem> items;
    private PatternRecyclerAdapter adapter;
    private PatternLoader loader;
    private PatternDownloader cache;
    /**
     * Set in requestPage before the loader is called and cleared in finishLoading.
     */
    private boolean loading;
    private DownloadListener host;
    private RecyclerView recyclerView;
    /**
     * Package-private because PatternListTouchListener reads it on every touch.
     */
    SwipeRefreshLayout refreshLayout;
    private View offlineView;
    private View progressView;

    public PatternListFragment() {
        items = new CopyOnWriteArrayList<>();
        loading = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loader = new PatternLoader(getActivity().getApplicationContext());
        cache = new PatternDownloader(getActivity().getApplicationContext(), true);
        // A ClassCastException here means the activity does not implement DownloadListener.
        host = (DownloadListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_password_pattern_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        offlineView = view.findViewById(R.id.password_pattern_no_access_wrapper);
        progressView = view.findViewById(R.id.password_pattern_progress_wrapper);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.password_pattern_refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.password_pattern_recycler);
        refreshLayout.setColorSchemeColors(-12548109, -1424845, -147706,
                -12548109, -13587886, -1424845);
        refreshLayout.setOnRefreshListener(this);
        adapter = new PatternRecyclerAdapter(getActivity().getApplicationContext());
        adapter.setFooterLayoutRes(R.layout.item_password_pattern);
        adapter.setItemListener(this);
        // Drops any scroll listeners and adds none. Further pages are requested only through
        // requestPage, as from onChanged, onClick or onRefresh.
        recyclerView.clearOnScrollListeners();
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        // The list consumes touches whenever refreshLayout.isRefreshing() is true.
        recyclerView.setOnTouchListener(new PatternListTouchListener(this));
        // Page results come back to this fragment, while download progress goes straight to the
        // host activity.
        loader.setListener(this);
        cache.setListener(host);
        offlineView.setOnClickListener(this);
        progressView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty adapter on resume means nothing has loaded yet, so the current pageIndex is
        // requested. Otherwise the existing rows are simply redrawn.
        if (adapter == null || adapter.getItems() == null ||
                adapter.getItems().size() <= 0) {
            showProgress();
            requestPage();
        } else {
            adapter.notifyDataSetChanged();
        }
        // onStop always unregisters the download receiver, so every resume registers it again.
        cache.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (cache != null) {
            cache.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the adapter's rows before releasing the downloader and loader. Null checks cover
        // a view that was never created.
        if (adapter != null && adapter.getItems() != null) {
            adapter.getItems().clear();
        }
        if (cache != null) {
            cache.release();
        }
        if (loader != null) {
            loader.release();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the offline view reacts. The progress view's clicks match no case, so they are
            // absorbed with no effect.
            case R.id.password_pattern_no_access_wrapper:
                requestPage();
                // With a network, this swaps the offline view for the progress view while the page
                // loads. Without one, the offline view stays.
                updateEmptyViews();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Offline, or with a load already running, the spinner is just stopped. finishLoading also
        // clears the loading flag.
        if (!TimeUtils.isNetworkAvailable(getActivity())) {
            finishLoading();
        } else if (loading) {
            finishLoading();
        } else {
            // Restarts from page 0: the adapter is emptied and marked not finished, loader
            // requests are cancelled, then the first page is requested.
            pageIndex = 0;
            if (adapter != null && cache != null) {
                adapter.setLoadFinished(false);
                adapter.clear();
                loader.cancelAll();
                requestPage();
            }
        }
    }

    @Override
    public void onDownloadClick(View view, int position) {
        PatternItem item = (PatternItem) adapter.getItem(position);
        updateItem(item, position);
    }

    private void updateItem(PatternItem item, int position) {
        // State 1 enqueues a download for this position. States 2, 4 and 16 cancel it. Any other
        // state, such as 8, is ignored.
        switch (item.getState()) {
            case 1:
                if (cache != null) {
                    cache.enqueueDownload(position, item.getPattern(), item.getTitle());
                }
                break;
            case 2:
            case 4:
            case 16:
                if (cache != null) {
                    cache.cancelDownload(item.getPattern(), item.getTitle());
                }
                break;
        }
    }

    @Override
    public void onDeleteClick(View view, int position) {
        try {
            // Opens LockPatternPreviewActivity with the position and the item. The result goes to
            // the activity under request code 1001. A failed Serializable cast or a bad index is
            // swallowed.
            Intent intent = new Intent(getActivity(), LockPatternPreviewActivity.class);
            intent.putExtra("EXTRA_POSITION", position);
            intent.putExtra("EXTRA_PATTERN_INFO", (Serializable) adapter.getItems().get(position));
            getActivity().startActivityForResult(intent, 1001);
        } catch (Exception e) {
        }
    }

    @Override
    public void onChanged() {
        requestPage();
    }

    protected void requestPage() {
        // Calls while loading is set are dropped. The flag is set before loadPage so a re-entrant
        // call is ignored too.
        if (!loading) {
            loading = true;
            if (loader != null) {
                loader.loadPage(pageIndex);
            }
        }
    }

    @Override
    public void onPatternsLoaded(List patterns) {
        // The raw List is copied into the buffer, replacing the previous page.
        items.clear();
        items.addAll(patterns);
        onItemsLoaded();
    }

    @Override
    public void onEmpty() {
        // With no rows yet, the offline view is shown. Otherwise a no-more-patterns toast appears.
        // Either way the list is marked finished and pageIndex is not advanced.
        if (adapter != null && adapter.isEmpty()) {
            offlineView.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.showToastResId(getActivity(),
                    R.string.toast_no_more_patterns);
        }
        adapter.setLoadFinished(true);
        adapter.updateFooterState(1);
        finishLoading();
    }

    @Override
    public void onLoadFailed() {
        // pageIndex is left as is, so the next requestPage retries the same page.
        if (adapter != null && adapter.isEmpty()) {
            offlineView.setVisibility(View.VISIBLE);
        }
        adapter.updateFooterState(2);
        finishLoading();
    }

    /**
     * Updates the first row whose pattern equals the argument. pattern must be non-null. State 2
     * on a row outside the visible range returns null and leaves the row untouched. State 8 checks
     * the file at getPatternFilePath: if the file is missing, the download is cancelled and null
     * returned; if present, the pattern is imported and that record returned after the row
     * updates. For example, state 2 with progress 40 for index 3, with rows 0 to 5 visible,
     * updates the row and rebinds it.
     */
    public com.calnozo.locker.activity.password.pattern.db.PatternItem updatePattern(String pattern, int state, int progress, String title, boolean flag) {
        com.calnozo.locker.activity.password.pattern.db.PatternItem cached = null;
        if (adapter != null && adapter.getItems() != null) {
            int i = 0;
            for (PatternItem item : adapter.getItems()) {
                if (pattern.equals(item.getPattern())) {
                    if (state == 2) {
                        if (!isItemVisible(i)) {
                            return cached;
                        }
                    }
                    if (state == 8) {
                        File file = new File(AppUtils.getPatternFilePath(getActivity(), pattern));
                        if (!file.exists()) {
                            cache.cancelDownload(pattern, title);
                            return cached;
                        }
                        cached = cache.importPattern(pattern, title);
                    }
                    item.setState(state);
                    item.setProgress(progress);
                    item.setApplied(flag);
                    notifyItemChanged(i, item);
                    return cached;
                }
                i++;
            }
            return cached;
        }
        return cached;
    }

    public void updateItemAt(int index, int state, int progress) {
        // index must be non-negative. Values at or beyond the row count are ignored.
        if (adapter != null && adapter.getItems() != null &&
                adapter.getItems().size() > index) {
            PatternItem item = (PatternItem) adapter.getItems().get(index);
            item.setState(state);
            item.setProgress(progress);
            notifyItemChanged(index, item);
        }
    }

    /**
     * Only cancels the download for this pattern and title through the downloader.
     */
    public void cachePattern(String pattern, String title) {
        if (cache != null) {
            cache.cancelDownload(pattern, title);
        }
    }

    private void updateEmptyViews() {
        if (TimeUtils.isNetworkAvailable(getActivity())) {
            progressView.setVisibility(View.VISIBLE);
            offlineView.setVisibility(View.GONE);
        } else {
            progressView.setVisibility(View.GONE);
            offlineView.setVisibility(View.VISIBLE);
        }
    }

    private void showProgress() {
        if (!progressView.isShown()) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    private void onItemsLoaded() {
        // Resets the footer, appends the page, lets the downloader refresh, then advances
        // pageIndex. The index therefore moves only after a page has loaded.
        adapter.updateFooterState(0);
        adapter.addItems(items, true);
        cache.refresh();
        pageIndex++;
        finishLoading();
    }

    private void finishLoading() {
        // Every load outcome ends here, whether success, empty, failure or a skipped refresh.
        if (progressView.isShown()) {
            progressView.setVisibility(View.GONE);
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        loading = false;
    }

    private boolean isItemVisible(int index) {
        // The layout manager must be a LinearLayoutManager. True when index lies between
        // llm.findFirstVisibleItemPosition() and llm.findLastVisibleItemPosition(), inclusive.
        LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstPosition = llm.findFirstVisibleItemPosition();
        int lastPosition = llm.findLastVisibleItemPosition();
        // For example, with first 2 and last 6, index 6 gives true and index 7 gives false.
        return firstPosition <= index && index <= lastPosition;
    }

    private void notifyItemChanged(int position, PatternItem item) {
        // Only a holder returned by recyclerView.findViewHolderForAdapterPosition is rebound. If
        // there is none, or the call throws, the new state lives only in the item object.
        PatternRecyclerHolder holder = null;
        try {
            holder = (PatternRecyclerHolder) recyclerView.findViewHolderForAdapterPosition(position);
        } catch (Exception e) {
        }
        if (holder != null) {
            holder.bindDownloadButton(item, position);
        }
    }
}

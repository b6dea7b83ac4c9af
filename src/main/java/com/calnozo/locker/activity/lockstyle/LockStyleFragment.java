/*
 * Shows a paged two-column grid of online lock styles and handles their download and use.
 * PatternListLoader pages come back through onPatternsLoaded, onEmpty or onError. loadCount names
 * the next page, and the loading flag lets one request run at a time until finishLoading clears
 * it. PatternDownloader reports download states, which are written into each LockStyle's count and
 * redrawn on its holder if that holder is visible. A tap either shows a countdown image dialog
 * first, when ads are on and the style is not yet unlocked, or goes straight to handleStyleAction,
 * which enqueues, cancels or opens the style according to its count.
 */
package com.calnozo.locker.activity.lockstyle;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.R;
import com.calnozo.locker.activity.BaseFragment;
import com.calnozo.locker.activity.MainActivity;
import com.calnozo.locker.activity.OnItemActionListener;
import com.calnozo.locker.activity.lockstyle.download.DownloadListener;
import com.calnozo.locker.activity.lockstyle.download.PatternDownloader;
import com.calnozo.locker.activity.lockstyle.download.PatternListCallback;
import com.calnozo.locker.activity.lockstyle.download.PatternListLoader;
import com.calnozo.locker.activity.lockstyle.model.LockStyle;
import com.calnozo.locker.activity.lockstyle.picker.GridViewHolder;
import com.calnozo.locker.activity.lockstyle.picker.PickerAdapter;
import com.calnozo.locker.activity.lockstyle.picker.StyleActionListener;
import com.calnozo.locker.activity.lockstyle.storage.StyleDao;
import com.calnozo.locker.activity.lockstyle.storage.StyleItem;
import com.calnozo.locker.prefs.LockStateStore;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.utils.AppConstants;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.ToastUtils;
import com.calnozo.locker.utils.TimeUtils;
import com.calnozo.locker.utils.ZipUtils;
import com.calnozo.locker.utils.ads.AdState;
import com.calnozo.locker.ui.ConfirmListener;
import com.calnozo.locker.ui.ImageCountdownDialog;
import com.calnozo.locker.ui.TimeoutListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LockStyleFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, OnItemActionListener, StyleActionListener, DownloadListener, PatternListCallback, ConfirmListener, TimeoutListener {
    /**
     * Read from the EXTRA_NEED_UPDATE argument. When true and the list is empty on resume, the
     * loader's queue is released before the first page is requested.
     */
    private boolean needUpdate = false;
    /**
     * Read from the "style_show_ad" preference, default false. When true, taps on styles that are
     * not unlocked go through the countdown dialog.
     */
    private boolean showAd = false;
    private RecyclerView recyclerView;
    private ImageCountdownDialog styleDialog;
    private View emptyView;
    private View loadingView;
    /**
     * Started in onResume, stopped in onStop and released in onDestroy, so download callbacks come
     * only while the fragment is started.
     */
    private PatternDownloader styleRepository;
    PickerAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    /**
     * Set by onItemAction and read again when the countdown ends, so the style applied after the
     * dialog is the one last tapped.
     */
    int selectedPosition;
    private MainScreenUpdateReceiver updateReceiver;
    /**
     * Set to 1 or 2 by shouldShowActivePlaceholder and passed to the adapter as its layout mode
     * for the placeholder row.
     */
    private int lockReason;
    private LockStateStore lockStateManager;
    /**
     * Index of the next page to request. refreshList increments it after each loaded page, and
     * onRefresh resets it to 0. While it is 0, the next result replaces the list instead of
     * extending it.
     */
    private int loadCount = 0;
    private PatternListLoader stylePresenter;
    /**
     * Passed to adapter.setItems. When refreshList has inserted the activation placeholder, that
     * placeholder is at index 0, which onItemSelected and onNotificationResult remove.
     */
    private CopyOnWriteArrayList<LockStyle> styles = new CopyOnWriteArrayList();
    /**
     * True from loadStyles until finishLoading, which blocks a second page request such as
     * onLoadMore while one is in flight.
     */
    private boolean loading = false;
    private String lastStyleTitle = "";
    private StyleDao styleStorage;
    private final AdState eventTracker = AdState.getInstance();

    public LockStyleFragment() {
    }

    public static LockStyleFragment newInstance(boolean update) {
        LockStyleFragment fragment = new LockStyleFragment();
        Bundle extras = new Bundle();
        extras.putBoolean("EXTRA_NEED_UPDATE", update);
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.loadCount = 0;
        this.stylePresenter = new PatternListLoader(LockerApplication.getInstance());
        this.styleRepository = new PatternDownloader(this.getActivity().getApplicationContext());
        this.lockStateManager = new LockStateStore(this.getActivity());
        this.showAd = this.prefs.getBoolean("style_show_ad", false);
        // styleStorage has to exist before seedDefaultStyles runs below, because that method reads
        // and fills it.
        this.styleStorage = new StyleDao(this.activity);
        if (this.getArguments() != null) {
            this.needUpdate = this.getArguments().getBoolean("EXTRA_NEED_UPDATE");
        }

        // Registered here and unregistered in onDestroy, so broadcasts reach saveStyle for the
        // whole life of the fragment.
        this.updateReceiver = new MainScreenUpdateReceiver(this);
        this.updateReceiver.register();
        this.seedDefaultStyles();
        this.setHasOptionsMenu(true);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = this.inflateView(inflater, container, R.layout.fragment_black_list);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.bindViews(view);
    }

    private void bindViews(View view) {
        this.emptyView = view.findViewById(R.id.empty);
        this.loadingView = view.findViewById(R.id.loading);
        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // The load and download listeners are set here, in onViewCreated, so they are in place
        // before onResume makes the first loadStyles call.
        this.stylePresenter.setListener(this);
        this.styleRepository.setListener(this);
        this.emptyView.setOnClickListener(this);
        this.loadingView.setOnClickListener(this);
        this.adapter = new PickerAdapter(this.getActivity());
        this.adapter.setLoadingLayoutRes(R.layout.lock_style_list_title);
        this.adapter.setHideNewBadges(AppUtils.isNotificationEnabled(this.getActivity()));
        this.adapter.setFooterLayoutRes(R.layout.item_main_style);
        this.adapter.setOnItemActionListener(this);
        this.adapter.setActionListener(this);
        this.recyclerView.clearOnScrollListeners();
        this.recyclerView.setHasFixedSize(true);
        // Two columns. GridSpanSizeLookup gives view types 0, 2 and 3 the full width and type 1 a
        // single cell.
        GridLayoutManager mLayoutManager = new GridLayoutManager(view.getContext(), 2);
        mLayoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this, mLayoutManager));
        this.recyclerView.setLayoutManager(mLayoutManager);
        this.recyclerView.setAdapter(this.adapter);
        // Touches are consumed while the swipe spinner runs, so items can't be tapped during a
        // refresh.
        this.recyclerView.setOnTouchListener(new SwipeRefreshTouchListener(this));
        this.refreshLayout.setColorSchemeColors(new int[]{-12548109, -1424845, -147706, -12548109, -13587886, -1424845});
        this.refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The downloader stopped in onStop is restarted on every resume. An empty list also loads
        // the first page.
        this.styleRepository.start();
        if (this.adapter == null || this.adapter.getItemCount() <= 0) {
            // A fragment created with update true drops the loader's queued work before asking for
            // page loadCount.
            if (this.needUpdate && this.stylePresenter != null) {
                this.stylePresenter.releaseQueue();
            }

            this.showLoading();
            this.loadStyles();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.styleRepository != null) {
            this.styleRepository.stop();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.updateReceiver != null) {
            this.updateReceiver.unregister();
        }

        if (this.styleRepository != null) {
            this.styleRepository.release();
        }

        if (this.stylePresenter != null) {
            this.stylePresenter.destroy();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.empty:
                if (this.stylePresenter != null) {
                    // Asks for page loadCount directly, without setting loading, then
                    // updateEmptyState shows the loading view when the network is up or keeps the
                    // empty view when it is not.
                    this.stylePresenter.loadPage(this.loadCount);
                    this.updateEmptyState();
                }
                break;
            default:
                return;
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main_style, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_actions_mywallpapar:
                Intent intent = new Intent(this.activity, LocalMainScreenStyleActivity.class);
                // Started through the activity, so the result for request 2 goes to the activity's
                // onActivityResult and not to this fragment's.
                this.activity.startActivityForResult(intent, 2);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        // Both branches return the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MainActivity mainActivity = this.activity;
        // -1 is Activity.RESULT_OK, and 5 is the request code used by launchOnlineStyle.
        if (resultCode == -1 && requestCode == 5) {
            String name = data.getStringExtra("EXTRA_MAINSCREEN_STYLE_FILE_NAME");
            if (!TextUtils.isEmpty(name)) {
                List<StyleItem> selectedEntities = this.styleStorage.getAll();
                if (selectedEntities != null) {
                    // For example, if rows A (path x, selected 1) and B (path y, selected 0) exist
                    // and the name returned is y, A is written back with 0 and B with 1. Rows that
                    // were already 0 and don't match are not written.
                    Iterator iterator = selectedEntities.iterator();

                    // Mark the returned style as applied and clear the previously applied one
                    while(iterator.hasNext()) {
                        StyleItem selectedEntity = (StyleItem)iterator.next();
                        if (name.equals(selectedEntity.filePath)) {
                            selectedEntity.selected = 1;
                            this.styleStorage.updateSelected(selectedEntity);
                        } else if (selectedEntity.selected == 1) {
                            selectedEntity.selected = 0;
                            this.styleStorage.updateSelected(selectedEntity);
                        }
                    }
                }
            }

            // Runs for every OK result of request 5, even when no file name came back.
            if (this.activity != null) {
                this.activity.showStyleDialog();
            }
        }

    }

    @Override
    public void onRefresh() {
        // Without network, or with a page request in flight, the pull only stops the spinner.
        // Otherwise paging restarts at 0, with the list unfinished again until showEmptyState
        // marks it finished.
        if (!TimeUtils.isNetworkAvailable(this.activity)) {
            this.finishLoading();
        } else if (this.loading) {
            this.finishLoading();
        } else {
            this.loadCount = 0;
            if (this.adapter != null && this.stylePresenter != null) {
                this.adapter.setLoadFinished(false);
                // The order of these steps matters. The adapter is reopened and emptied and the
                // loader's queue is released before page 0 is requested, so the first result fills
                // a clean list.
                this.adapter.clear();
                this.stylePresenter.releaseQueue();
                this.loadStyles();
            }
        }

    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onItemSelected(int position) {
        // position is compared with 1 and 2, the same codes lockReason holds. Code 1 marks the
        // locker active, restarts its service and removes the placeholder row at index 0. Code 2
        // only opens the permission settings.
        if (position == 1) {
            this.configStore.putBoolean("ACTIVE_LOCKER_START", true);
            AppUtils.refreshLockerService(LockerApplication.getInstance());
            if (this.adapter != null) {
                this.adapter.setHideNewBadges(true);
                this.styles.remove(0);
                this.adapter.notifyItemRemoved(0);
            }
        } else if (position == 2) {
            AppUtils.openPermissionSettings(this.activity);
        }

    }

    @Override
    public void onItemAction(int position) {
        this.selectedPosition = position;
        LockStyle selectedEntity = (LockStyle) this.adapter.getItem(position);
        // The unlocked state is read from lockStateManager on each tap, default false. After
        // applyPendingStyle saves true for a name, later taps on that style skip the dialog.
        selectedEntity.setLocked(this.lockStateManager.getLockState(selectedEntity.getName(), false));
        if (!selectedEntity.isLocked() && this.showAd) {
            // The dialog is shown only on an activity that exists and is not finishing. Otherwise
            // the tap does nothing.
            if (this.activity != null && (this.activity == null || !this.activity.isFinishing())) {
                // The dialog is built once and reused. This fragment handles its timeout, which
                // applies the pending style.
                if (this.styleDialog == null) {
                    this.styleDialog = new ImageCountdownDialog(this.activity);
                    this.styleDialog.setConfirmListener(this);
                    this.styleDialog.setTimeoutListener(this);
                }

                if (this.styleDialog != null && !this.styleDialog.isShowing()) {
                    // The style's description is used as the dialog's image URL.
                    this.styleDialog.setImageUrl(selectedEntity.getDescription());
                    this.styleDialog.show();
                    this.eventTracker.setState(AdState.STATE_ENABLED);
                }

                this.dataStore.trackEvent("点击样式的次数");
            }
        } else {
            this.handleStyleAction(selectedEntity, position);
        }

    }

    /**
     * Reads the item at selectedPosition when the countdown ends, saves it as unlocked under its
     * name, then posts handleStyleAction to the UI thread.
     */
    private void applyPendingStyle() {
        LockStyle style = (LockStyle) this.adapter.getItem(this.selectedPosition);
        style.setLocked(true);
        this.lockStateManager.setLockState(style.getName(), true);
        this.activity.runOnUiThread(new ApplyStyleRunnable(this, style));
    }

    @Override
    public void onTimeout() {
        // The dialog is dismissed only if it is still up. The style is applied either way.
        if (this.styleDialog != null && this.styleDialog.isShowing()) {
            this.styleDialog.dismiss();
        }

        this.applyPendingStyle();
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onLoadMore() {
        this.loadStyles();
    }

    protected void loadStyles() {
        // Only one page request runs at a time. A call made while loading is true is ignored, for
        // example an onLoadMore that comes while page 1 is still loading.
        if (!this.loading) {
            this.loading = true;
            if (this.stylePresenter != null) {
                this.stylePresenter.loadPage(this.loadCount);
            }
        }

    }

    private void updateEmptyState() {
        // With a network connection the loading view replaces the empty view. Without one the
        // empty view stays so it can be tapped again.
        if (TimeUtils.isNetworkAvailable(this.getActivity())) {
            this.loadingView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
        } else {
            this.loadingView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
        }

    }

    private void showLoading() {
        // Shown only if not already visible. finishLoading hides it.
        if (!this.loadingView.isShown()) {
            this.loadingView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPatternsLoaded(List<LockStyle> styles) {
        // The first page replaces the list contents; later pages are appended to them.
        if (this.loadCount == 0) {
            this.styles.clear();
        }
        this.styles.addAll(styles);
        this.refreshList();
    }

    @Override
    public void onError() {
        // A failed page shows the empty view when there are no items, or a network-error toast
        // when there are some, and then sets footer state 2.
        this.showLoadFailure();
        this.finishLoading();
    }

    @Override
    public void onEmpty() {
        // Shows the end-of-list state, then stops the loading indicators so the next request can
        // go out.
        this.showEmptyState();
        this.finishLoading();
    }

    void handleStyleAction(LockStyle item, int position) {
        // The count field holds the style's download state, as written by applyStyleAndSave and
        // onStatusChanged. 1 enqueues a download with the adapter position, 2, 4 and 16 cancel it,
        // 8 opens the style's file, and any other value does nothing.
        switch (item.getCount()) {
            case 1:
                if (this.styleRepository != null) {
                    this.styleRepository.enqueueDownload(position, item.getName(), item.getId());
                }
            default:
                break;
            case 2:
            case 4:
            case 16:
                if (this.styleRepository != null) {
                    this.styleRepository.cancelDownload(item.getName(), item.getId());
                }
                break;
            case 8:
                this.openStyleFile(item.getName());
        }

    }

    public void onNotificationResult(int requestCode, int resultCode, Intent data) {
        // 33 is the notification-access request. The current state is saved as
        // NOTIFICATION_PREVIEW, and once access is granted the row at index 0 is removed.
        if (requestCode == 33) {
            boolean notificationResult = AppUtils.isNotificationEnabled(this.getActivity());
            this.appLockSettings.setBoolean("NOTIFICATION_PREVIEW", notificationResult);
            if (notificationResult && this.adapter != null) {
                this.adapter.setHideNewBadges(true);
                this.styles.remove(0);
                this.adapter.notifyItemRemoved(0);
            }
        }

    }

    private void refreshList() {
        // Footer state 0 is set before the new page is shown. State 1 comes from showEmptyState
        // and state 2 from showLoadFailure.
        this.adapter.updateFooterState(0);
        // The placeholder goes in only on the first page, at index 0. shouldShowActivePlaceholder
        // is called again for the badge flag, which is false here because the check has just
        // passed.
        if (this.shouldShowActivePlaceholder() && this.loadCount == 0) {
            LockStyle activeStyle = new LockStyle();
            activeStyle.setSelected(true);
            this.adapter.setHideNewBadges(!this.shouldShowActivePlaceholder());
            this.adapter.setLayoutMode(this.lockReason);
            this.styles.add(0, activeStyle);
        }

        // Example: a first page of 10 styles with the placeholder gives 11 items. loadCount then
        // becomes 1, so the next load asks for page 1.
        this.adapter.setItems(this.styles);
        this.styleRepository.refresh();
        ++this.loadCount;
        this.finishLoading();
    }

    // True while the locker is not yet activated or notification access is missing; lockReason records which
    private boolean shouldShowActivePlaceholder() {
        boolean show = false;
        new Preferences(this.getActivity().getApplicationContext());
        // Activation is checked first, so when both conditions hold lockReason is 1. When neither
        // holds, lockReason keeps its old value.
        if (!this.configStore.getBoolean("ACTIVE_LOCKER_START")) {
            this.lockReason = 1;
            show = true;
        } else if (!AppUtils.isNotificationEnabled(this.getActivity().getApplicationContext())) {
            this.lockReason = 2;
            show = true;
        }

        return show;
    }

    private void showLoadFailure() {
        // With no items the empty view is shown, otherwise a toast. Footer state 2 is set in both
        // cases.
        if (this.adapter.getItemCount() <= 0) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.showToastResId(this.activity, R.string.toast_network_error);
        }

        this.adapter.updateFooterState(2);
    }

    private void showEmptyState() {
        if (this.adapter.getItemCount() <= 0) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.showToastResId(this.activity, R.string.toast_no_more_styles);
        }

        // Marks the adapter's list as finished, which onRefresh reverses, and sets footer state 1.
        this.adapter.setLoadFinished(true);
        this.adapter.updateFooterState(1);
    }

    /**
     * Every load outcome ends here. It hides the loading view, stops the swipe spinner and clears
     * loading so the next loadStyles call can proceed.
     */
    private void finishLoading() {
        if (this.loadingView.isShown()) {
            this.loadingView.setVisibility(View.GONE);
        }

        if (this.refreshLayout.isRefreshing()) {
            this.refreshLayout.setRefreshing(false);
        }

        this.loading = false;
    }

    public void openStyleFile(String zip) {
        try {
            // Passes the style's path and the style directory to ZipUtils.createDirectories and
            // launches with the path it returns. If that path is empty, or the call throws,
            // nothing opens.
            String filePath = ZipUtils.createDirectories(AppUtils.getStylePath(this.activity, zip), AppUtils.getStyleDir(this.activity));
            if (!TextUtils.isEmpty(filePath)) {
                this.launchOnlineStyle(filePath);
            }
        } catch (Exception e) {
        }

    }

    private void launchOnlineStyle(String filePath) {
        if (this.activity != null) {
            Intent intent = new Intent(this.activity, LockOnlineStyleActivity.class);
            intent.putExtra("EXTRA_MAINSCREEN_STYLE_FILE_NAME", filePath);
            // Started from the fragment, so request 5 comes back to this fragment's
            // onActivityResult.
            this.startActivityForResult(intent, 5);
        }

    }

    public void saveStyle(String url, String title) {
        if (this.styleRepository != null) {
            // Passes the broadcast's URL and title, in that order, straight to cancelDownload.
            this.styleRepository.cancelDownload(url, title);
        }

    }

    @Override
    public void onDownloadUpdate(String title, int status, String url) {
        // Download updates always mark the matched style as applied.
        this.applyStyleOnly(title, status, url, true);
    }

    @Override
    public void onStatusChanged(int max, int progress) {
        // max is used as an adapter position and progress as the new state. If the position is
        // past the end, the update is dropped. For example, with 5 items a position of 5 is
        // ignored.
        if (this.adapter != null && this.adapter.getItems() != null && this.adapter.getItems().size() > max) {
            LockStyle style = (LockStyle) this.adapter.getItem(max);
            style.setCount(progress);
            this.refreshItem(max, style);
        }

    }

    private void applyStyleOnly(String title, int state, String url, boolean parallax) {
        this.applyStyleAndSave(title, state, url, parallax);
    }

    public StyleItem applyStyleAndSave(String title, int state, String url, boolean parallax) {
        if (this.adapter != null && this.adapter.getItems() != null) {
            int index = 0;
            Iterator wrapper = this.adapter.getItems().iterator();

            while(wrapper.hasNext()) {
                LockStyle style = (LockStyle)wrapper.next();
                // Only the first item whose name equals title is updated, and index follows its
                // adapter position.
                if (title.equals(style.getName())) {
                    StyleItem entity = null;
                    // State 8 is accepted only if the style's folder exists. If it doesn't, the
                    // download is cancelled and nothing changes. A style the repository does not
                    // yet report as downloaded must also get an entity from downloadPattern, or
                    // the update is dropped.
                    if (state == 8) {
                        String styleDir = AppUtils.getStylePath(this.getActivity(), title);
                        File dir = new File(styleDir);
                        if (!dir.exists()) {
                            this.styleRepository.cancelDownload(title, url);
                            return null;
                        }

                        if (!this.styleRepository.isDownloaded(title)) {
                            entity = this.styleRepository.downloadPattern(title, url);
                            if (entity == null) {
                                return null;
                            }
                        }
                    }

                    // Returns the new entity only when downloadPattern just created one. In every
                    // other case it returns null, including when no item matches.
                    style.setCount(state);
                    style.setApplied(parallax);
                    this.refreshItem(index, style);
                    return entity;
                }

                ++index;
            }

            return null;
        } else {
            return null;
        }
    }

    private void refreshItem(int index, LockStyle style) {
        GridViewHolder wrapper = null;

        // Only holders on screen are redrawn. An off-screen position gives null, and a holder that
        // is not a GridViewHolder fails the cast and is skipped.
        try {
            wrapper = (GridViewHolder)this.recyclerView.findViewHolderForAdapterPosition(index);
        } catch (Exception e) {
        }

        if (wrapper != null) {
            wrapper.showStatus(style);
        }

    }

    // Fills the style table with the built-in styles when it is empty
    private void seedDefaultStyles() {
        List<StyleItem> selectedEntities = this.styleStorage.getAll();
        List wrappers;
        if (selectedEntities == null || selectedEntities != null && selectedEntities.size() <= 0) {
            wrappers = new ArrayList();
            List<ContentValues> fileDrafts = new ArrayList();

            // Seeds four rows with titles from lockStyleNames and style ids 0 to 3. Only the row
            // whose id equals MAIN_SCREEN_STYLE is selected. For example, a value of 2 gives
            // selected 0, 0, 1, 0.
            for(int selectedId = 0; selectedId < 4; ++selectedId) {
                StyleItem selectedEntity = new StyleItem();
                selectedEntity.title = AppConstants.lockStyleNames[selectedId];
                selectedEntity.style = selectedId;
                if (selectedId == this.configStore.getInt("MAIN_SCREEN_STYLE")) {
                    selectedEntity.selected = 1;
                } else {
                    selectedEntity.selected = 0;
                }

                wrappers.add(selectedEntity);
                fileDrafts.add(this.styleStorage.toSelectedValues(selectedEntity));
            }

            // All seed rows are written in one insertAll call.
            this.styleStorage.insertAll(fileDrafts);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Glide's memory cache is cleared when the view goes away and again on low memory.
        Glide.get((Context) this.getActivity()).clearMemory();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get((Context) this.getActivity()).clearMemory();
    }
}

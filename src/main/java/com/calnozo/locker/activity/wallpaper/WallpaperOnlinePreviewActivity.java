/*
 * Full-screen pager that previews the online wallpaper list in LockerApplication.onlineWallpapers,
 * starting at the EXTRA_POSITION index. It finishes at once when that index is out of range. Save
 * and apply both go through prepareWallpaper, which loads the current page's URL with Glide into
 * an OnlineWallpaperTarget along with a local file path and name derived from the URL. Share opens
 * a dialog whose choice reaches loadWallpaper through the SelectionListener callbacks. Each POST
 * goes through the shared Volley queue under one tag, so onDestroy can cancel the pending
 * requests.
 */
package com.calnozo.locker.activity.wallpaper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.R;
import com.calnozo.locker.activity.wallpaper.manager.WallPaper;
import com.calnozo.locker.activity.wallpaper.view.WallPaperAnimationView;
import com.calnozo.locker.prefs.AppSettings;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.utils.RequestManager;
import com.calnozo.locker.utils.ShareUtils;
import com.calnozo.locker.utils.TimeUtils;
import com.calnozo.locker.utils.ads.ResultAdManager;
import com.calnozo.locker.ui.LinearLayoutShare;
import com.calnozo.locker.ui.LockPluginCalendarView;
import com.calnozo.locker.ui.SelectionListener;
import com.calnozo.locker.ui.ViewDialog;
import com.nativemob.client.NativeAPI;

import java.util.ArrayList;
import java.util.List;

public class WallpaperOnlinePreviewActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener, SelectionListener {
    OnlinePagerAdapter adapter;
    ImageView saveButton;
    AppSettings config;
    /**
     * Drives the delayed hiding of the button overlay, posted 3000 ms after creation.
     */
    Handler handler = new OnlineHideHandler(this);
    LayoutInflater inflater;
    PreferenceStore wallpaperPrefs;
    /**
     * Cancelled in onDestroy if it has not finished.
     */
    WallpaperSaveTask downloadTask;
    WallPaperAnimationView animationView;
    /**
     * The page index that prev, next and the downloaded checks in onClick work from.
     */
    int position;

    public int pageIndex;

    private Dialog shareDialog;
    private com.android.volley.RequestQueue requestQueue;
    private LockPluginCalendarView calendarView;
    private Preferences prefs;
    private RelativeLayout container;
    private ViewPager viewPager;
    private TextView closeButton;
    private ImageView shareButton;
    private ImageView prevButton;
    private ImageView nextButton;
    private ImageView applyButton;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g_wallpaper_preview);

        NativeAPI.showInterstitialAdOnLaunch(this);

        Window window = getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        // 128 is FLAG_KEEP_SCREEN_ON and 1024 is FLAG_FULLSCREEN.
        attrs.flags |= 128;
        attrs.flags |= 1024;
        window.setAttributes(attrs);
        Intent intent = getIntent();
        List<WallPaper> wallpapers = new ArrayList();
        if (intent != null) {
            this.position = intent.getIntExtra("EXTRA_POSITION", -1);
            if (LockerApplication.onlineWallpapers != null) {
                // The pager is backed by a copy of the shared list taken here, and a null shared
                // list leaves it empty.
                wallpapers.addAll(LockerApplication.onlineWallpapers);
            }
            // Any index outside the list ends the activity: with 10 wallpapers, position 10 or -1
            // finishes.
            if (this.position < 0 || wallpapers == null || wallpapers.size() <= this.position) {
                this.finish();
                return;
            }
            if (this.position >= wallpapers.size()) {
                this.position = wallpapers.size() - 1;
            }
            this.wallpaperPrefs = new PreferenceStore(this);
            this.prefs = new Preferences(LockerApplication.getInstance());
            // Requests go into the app-wide queue from RequestManager, which is why they are
            // tagged for cancellation.
            this.requestQueue = RequestManager.getInstance().getRequestQueue();
            this.config = AppSettings.getInstance(this);
            this.inflater = LayoutInflater.from(this);
            this.container = (RelativeLayout) findViewById(R.id.container);
            this.animationView = (WallPaperAnimationView) this.inflater.inflate(R.layout.g_wallpaper_preview_additions, this.container, false);
            this.container.addView(this.animationView);
            this.handler.postDelayed(new OnlineHideRunnable(this), 3000);
            this.viewPager = (ViewPager) findViewById(R.id.viewpager);
            this.closeButton = (TextView) this.animationView.findViewById(R.id.close_btn);
            this.saveButton = (ImageView) this.animationView.findViewById(R.id.btn_save);
            this.shareButton = (ImageView) this.animationView.findViewById(R.id.btn_share);
            this.applyButton = (ImageView) this.animationView.findViewById(R.id.btn_apply);
            this.nextButton = (ImageView) this.animationView.findViewById(R.id.btn_next);
            this.prevButton = (ImageView) this.animationView.findViewById(R.id.btn_last);
            this.calendarView = (LockPluginCalendarView) findViewById(R.id.preview_calendar);

            // The calendar overlay is only a preview, so it takes no input.
            calendarView.setInteractive(false);
            this.adapter = new OnlinePagerAdapter(this);
            this.adapter.setWallpapers(wallpapers);
            this.viewPager.setAdapter(this.adapter);
            this.viewPager.setCurrentItem(this.position);
            // Only one neighbouring page on each side is kept alive.
            this.viewPager.setOffscreenPageLimit(1);
            this.closeButton.setOnClickListener(this);
            this.saveButton.setOnClickListener(this);
            this.shareButton.setOnClickListener(this);
            this.applyButton.setOnClickListener(this);
            this.nextButton.setOnClickListener(this);
            this.prevButton.setOnClickListener(this);

            this.viewPager.setOnTouchListener(new OnlineTouchListener(this));
            View loading_view = this.inflater.inflate(R.layout.d_loading_dialog, null);
            this.loadingDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            this.loadingDialog.setContentView(loading_view);
            // Button state for the starting page is set before the page listener is added.
            this.updateButtons(this.position);
            this.viewPager.addOnPageChangeListener(new OnlinePageListener(this));
            ResultAdManager adManager = LockerApplication.adManager;
            if (true) {
                // An ad is shown only when one is already loaded, and loading of the next one
                // starts straight away.
                if (LockerApplication.adManager.isLoaded()) {
                    LockerApplication.adManager.showAd();
                    LockerApplication.adManager.loadAd();
                }
            } else if (TimeUtils.isExpired(this.config.lastAdTime) || LockerApplication.adManager.isShown()) {
                LockerApplication.adManager.showAd();
                LockerApplication.adManager.loadAd();
            }
            return;
        }
        this.finish();
    }

    /**
     * Save stays visible unless the entry exists and isDownloaded reports it on disk. At either
     * end the matching arrow is hidden, so a one-item list hides both. Between the ends both
     * arrows are shown.
     */
    void updateButtons(int position) {
        WallPaper wallPaper = (WallPaper) this.adapter.getWallpapers().get(position);
        if (wallPaper == null || !wallPaper.isDownloaded(this)) {
            this.saveButton.setVisibility(View.VISIBLE);
        } else {
            this.saveButton.setVisibility(View.INVISIBLE);
        }
        if (position == 0 || position == this.adapter.getWallpapers().size() - 1) {
            if (position == 0) {
                this.prevButton.setVisibility(View.INVISIBLE);
            } else {
                this.prevButton.setVisibility(View.VISIBLE);
            }
            if (position == this.adapter.getWallpapers().size() - 1) {
                this.nextButton.setVisibility(View.INVISIBLE);
            } else {
                this.nextButton.setVisibility(View.VISIBLE);
            }
            return;
        }
        this.nextButton.setVisibility(View.VISIBLE);
        this.prevButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Share, save and apply all check the downloaded flag of the entry at this.position and do
        // nothing when it is false.
        WallPaper wallPaper = (WallPaper) this.adapter.getWallpapers().get(this.position);
        switch (view.getId()) {
            case R.id.close_btn:
                this.finish();
                break;
            case R.id.btn_share:
                if (wallPaper.downloaded) showShareDialog();
                break;
            case R.id.btn_save:
                if (wallPaper.downloaded) prepareWallpaper(false);
                break;
            case R.id.btn_apply:
                if (wallPaper.downloaded) prepareWallpaper(true);
                break;
            case R.id.btn_last:
                this.viewPager.setCurrentItem(this.position - 1);
                break;
            case R.id.btn_next:
                this.viewPager.setCurrentItem(this.position + 1);
                break;
        }
    }

    /**
     * The share target chosen in the dialog arrives as accountName. The loading dialog is shown,
     * the current pager item's URL is loaded as a bitmap into OnlineBitmapTarget with that value,
     * and the share dialog is then closed.
     */
    private void loadWallpaper(String accountName) {
        this.showLoading();
        Glide.with(this).load(((WallPaper) this.adapter.getWallpapers().get(this.viewPager.getCurrentItem())).url).asBitmap().into(new OnlineBitmapTarget(this, Integer.MIN_VALUE, Integer.MIN_VALUE, accountName));
        this.hideShareDialog();
    }

    void saveBitmap(String fileName, Bitmap bitmap) {
        // Hands the bitmap and file name to WallpaperShareTask on a new thread, keeping the work
        // off the main thread.
        new Thread(new WallpaperShareTask(this, bitmap, fileName)).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Glide.get((Context) this).clearMemory();
        // cancel(true) allows the running task to be interrupted, and a finished task is left
        // alone.
        if (this.downloadTask != null && this.downloadTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.downloadTask.cancel(true);
        }
        if (this.requestQueue != null) {
            this.requestQueue.cancelAll("REQUEST_POST_TAG");
            // Setting the queue to null makes any later sendPostRequest skip adding a request.
            this.requestQueue = null;
        }
        this.hideLoading();
    }

    /**
     * Shows the dialog only when it exists and is not already showing.
     */
    private void showLoading() {
        if (!(this.loadingDialog == null || this.loadingDialog.isShowing())) {
            this.loadingDialog.show();
        }
    }

    /**
     * Dismisses only a dialog that exists and is showing.
     */
    final void hideLoading() {
        if (!(this.loadingDialog == null || !this.loadingDialog.isShowing())) {
            this.loadingDialog.dismiss();
        }
    }

    private void prepareWallpaper(boolean applyToFrontScreen) {
        // The wallpaper is taken from the page actually on screen, and its file path and name are
        // both derived from its URL.
        int currentPosition = this.viewPager.getCurrentItem();
        WallPaper wallPaper = (WallPaper) this.adapter.getWallpapers().get(currentPosition);
        String url = wallPaper.url;
        String filePath = WallpaperPaths.getFilePath(this, url);
        String fileName = WallpaperPaths.getFileName(this, url);
        this.showLoading();
        // DiskCacheStrategy.ALL keeps both the source image and the transformed result in Glide's
        // disk cache. The target receives the entry, the apply flag, and the path and name to
        // write.
        Glide.with(this).load(url).asBitmap().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(new OnlineWallpaperTarget(this, Integer.MIN_VALUE, Integer.MIN_VALUE, wallPaper, applyToFrontScreen, filePath, fileName));
    }

    /**
     * An empty URL sends nothing.
     */
    final void sendPostRequest(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Method 1 is Volley's POST. The response goes to StringCallback and failures go to
            // ErrorCallback.
            com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(1, url, new StringCallback(this), new ErrorCallback(this));
            // The shared tag lets onDestroy cancel all of these requests with one cancelAll call.
            request.setTag((Object) "REQUEST_POST_TAG");
            if (this.requestQueue != null) {
                this.requestQueue.add(request);
            }
        }
    }

    final void finishWithResult() {
        // The hand-off preference is cleared before RESULT_OK is returned to the caller.
        this.prefs.setString("NEW_WALLPAPER_FILE", "");
        this.setResult(RESULT_OK);
        this.finish();
    }

    private void showShareDialog() {
        // No dialog is created while the activity is finishing. The new dialog replaces the
        // previous reference, and the share layout reports back through this activity's
        // SelectionListener methods.
        if (!this.isFinishing()) {
            View contentView = this.inflater.inflate(R.layout.d_share_dialog, null);
            LinearLayoutShare view = (LinearLayoutShare) contentView.findViewById(R.id.layout_share);
            view.setOnClickShareListener(this);
            this.shareDialog = new ViewDialog(this, contentView, R.style.ShareDialog);
            this.shareDialog.show();
        }
    }

    private void hideShareDialog() {
        // Dismisses only a dialog that exists and is showing.
        if (this.shareDialog != null && this.shareDialog.isShowing()) {
            this.shareDialog.dismiss();
        }
    }

    @Override
    public void onItemSelected(String type) {
        // The share choice from the dialog starts the bitmap load for the current page.
        this.loadWallpaper(type);
    }

    @Override
    public void onCancel() {
        // Dismissing the share layout calls ShareUtils.shareToFacebook with 3, then closes the
        // dialog.
        ShareUtils.shareToFacebook(this, 3);
        this.hideShareDialog();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The cache is cleared through the application context rather than the activity.
        Glide.get(getApplicationContext()).clearMemory();
    }

}

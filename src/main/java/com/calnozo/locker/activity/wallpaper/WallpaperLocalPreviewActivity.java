/*
 * Full-screen pager that previews the local wallpapers one at a time, opened from the grid at the
 * position it passes. A calendar overlay is drawn on top and ignores touches. File names from
 * WallpaperPaths.listFiles are turned into full paths, and the button overlay is scheduled to hide
 * after three seconds through PreviewHideHandler. Prev and next move the pager one page from
 * currentPosition. updateButtons hides apply on the wallpaper that is already current and hides
 * the arrows at either end. Apply runs WallpaperApplyTask on the thread-pool executor.
 */
package com.calnozo.locker.activity.wallpaper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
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
import com.calnozo.locker.activity.wallpaper.view.WallPaperAnimationView;
import com.calnozo.locker.prefs.AppSettings;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.utils.TimeUtils;
import com.calnozo.locker.utils.ads.ResultAdManager;
import com.calnozo.locker.ui.LockPluginCalendarView;

import java.util.ArrayList;

public class WallpaperLocalPreviewActivity extends Activity implements View.OnClickListener {
    private static final String TAG = WallpaperLocalPreviewActivity.class.getSimpleName();
    LayoutInflater inflater;
    private AppSettings config;
    Preferences prefs;
    private Dialog loadingDialog;
    /**
     * Read from the "position" extra, or -1 when absent. Prev and next step from this value, so it
     * must track the page on screen.
     */
    int currentPosition;
    private ViewPager viewPager;
    /**
     * Parallel lists: entry i of filePaths is the resolved path of entry i of fileNames.
     */
    ArrayList<String> fileNames = new ArrayList();
    ArrayList<String> filePaths = new ArrayList();
    Handler handler = new PreviewHideHandler(this);
    private PreviewPagerAdapter pagerAdapter;
    private RelativeLayout container;
    WallPaperAnimationView animationView;
    private TextView closeButton;
    private ImageView saveButton;
    private ImageView shareButton;
    private ImageView prevButton;
    private ImageView nextButton;
    private ImageView applyButton;
    private LockPluginCalendarView calendarView;

    public int pageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g_wallpaper_preview);
        Window window = getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        // 128 is FLAG_KEEP_SCREEN_ON and 1024 is FLAG_FULLSCREEN, so the preview keeps the screen
        // awake and hides the status bar.
        attrs.flags |= 128;
        attrs.flags |= 1024;
        window.setAttributes(attrs);
        WallpaperPaths.listFiles(this.fileNames, this);
        // buildFilePaths appends into this.filePaths and returns that same list. The assignment
        // therefore keeps one object, and a second call would duplicate every entry.
        this.filePaths = this.buildFilePaths();
        Intent intent = getIntent();
        // Without a launching intent there is no position to show, so the activity finishes at
        // once.
        if (intent != null) {
            this.currentPosition = intent.getIntExtra("position", -1);
            this.inflater = LayoutInflater.from(this);
            this.config = AppSettings.getInstance(this);
            this.prefs = new Preferences(LockerApplication.getInstance());

            this.container = (RelativeLayout) findViewById(R.id.container);
            this.animationView = (WallPaperAnimationView) this.inflater.inflate(R.layout.g_wallpaper_preview_additions, this.container, false);
            this.container.addView(this.animationView);
            // The button overlay is hidden 3000 ms after opening.
            handler.postDelayed(new PreviewHideRunnable(this), 3000);
            this.viewPager = (ViewPager) findViewById(R.id.viewpager);
            this.closeButton = (TextView) this.animationView.findViewById(R.id.close_btn);
            this.saveButton = (ImageView) this.animationView.findViewById(R.id.btn_save);
            this.shareButton = (ImageView) this.animationView.findViewById(R.id.btn_share);
            this.applyButton = (ImageView) this.animationView.findViewById(R.id.btn_apply);
            this.nextButton = (ImageView) this.animationView.findViewById(R.id.btn_next);
            this.prevButton = (ImageView) this.animationView.findViewById(R.id.btn_last);
            this.calendarView = (LockPluginCalendarView) findViewById(R.id.preview_calendar);
            this.closeButton.setOnClickListener(this);
            this.applyButton.setOnClickListener(this);
            this.nextButton.setOnClickListener(this);
            this.prevButton.setOnClickListener(this);

            //Hide save and share buttons.
            this.saveButton.setVisibility(View.INVISIBLE);
            this.shareButton.setVisibility(View.INVISIBLE);

            // The calendar is shown only as a preview, so it is made non-interactive.
            calendarView.setInteractive(false);
            this.pagerAdapter = new PreviewPagerAdapter(this);
            this.viewPager.setAdapter(this.pagerAdapter);
            this.viewPager.setCurrentItem(this.currentPosition);
            // Only one page on each side of the current page is kept alive.
            this.viewPager.setOffscreenPageLimit(1);
            View view = LayoutInflater.from(this).inflate(R.layout.d_loading_dialog, null);
            // The loading dialog is built once, full screen and translucent, and is only shown or
            // hidden later.
            this.loadingDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            this.loadingDialog.setContentView(view);
            // The initial button state is set before the page listener is attached.
            this.updateButtons(this.currentPosition);

            //Set listener
            this.viewPager.setOnTouchListener(new PreviewTouchListener(this));
            this.viewPager.addOnPageChangeListener(new PreviewPageListener(this));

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
        } else {
            this.finish();
        }
    }

    /**
     * Apply is hidden when the page is the wallpaper that is already selected. Prev is hidden on
     * page 0 and next on the last page; with 5 files, position 4 hides next.
     */
    final void updateButtons(int newPosition) {
        if (newPosition == this.config.currentIndex) {
            applyButton.setVisibility(View.INVISIBLE);
        } else {
            this.applyButton.setVisibility(View.VISIBLE);
        }
        if (newPosition == 0) {
            this.prevButton.setVisibility(View.INVISIBLE);
        } else {
            this.prevButton.setVisibility(View.VISIBLE);
        }
        if (newPosition == this.filePaths.size() - 1) {
            this.nextButton.setVisibility(View.INVISIBLE);
        } else {
            this.nextButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_btn:
                finish();
                break;
            case R.id.btn_apply:
                // executeOnExecutor with THREAD_POOL_EXECUTOR runs the task in parallel rather
                // than on AsyncTask's default serial executor.
                new WallpaperApplyTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                break;
            case R.id.btn_last:
                this.viewPager.setCurrentItem(this.currentPosition - 1);
                break;
            case R.id.btn_next:
                this.viewPager.setCurrentItem(this.currentPosition + 1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Glide.get((Context) this).clearMemory();
        // The loading dialog is dismissed so it is not left attached to the destroyed window.
        hideLoading();
    }

    /**
     * The null and isShowing checks make repeated calls harmless.
     */
    final void showLoading() {
        if (!(this.loadingDialog == null || this.loadingDialog.isShowing())) {
            loadingDialog.show();
        }
    }

    /**
     * Dismisses only a dialog that exists and is showing.
     */
    final void hideLoading() {
        if (!(this.loadingDialog == null || !this.loadingDialog.isShowing())) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Resolves each listed name through WallpaperPaths.getFilePath, keeping the same order as
     * fileNames.
     */
    private ArrayList<String> buildFilePaths() {
        for (String fileName: this.fileNames) {
            this.filePaths.add(WallpaperPaths.getFilePath(this, fileName));
        }
        return this.filePaths;
    }

}

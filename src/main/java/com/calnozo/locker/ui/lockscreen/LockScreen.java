/*
 * Hosts the lock screen: a wallpaper image with a blurred copy and an overlay stacked above it, a
 * paged workspace of cells, a drag layout for camera and tool shortcuts, a transient message tip
 * and a music bar. The constructor reads settings and picks the wallpaper path, inflation binds
 * the views and starts an image load, and initWorkspace must be called afterwards to lay out cells
 * and decide whether camera and tool dragging are allowed. Page scrolls, page selection, drag
 * progress and message changes all feed updateBlurAlpha, whose result depends on the shared flags
 * blurApplied, messageShown, workspaceChanged and unlockMode. applyWallpaperBitmap builds the
 * blurred bitmaps, keeps them in the shared bitmap cache and recycles the ones they replace.
 */
package com.calnozo.locker.ui.lockscreen;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.R;
import com.calnozo.locker.activity.plugin.timer.data.TimerItem;
import com.calnozo.locker.analytics.Analytics;
import com.calnozo.locker.lockscreen.LockNotice;
import com.calnozo.locker.prefs.ActivityStarter;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.receiver.BatteryStatus;
import com.calnozo.locker.settings.SettingsStore;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.DeviceChecks;
import com.calnozo.locker.utils.ScreenConfig;
import com.calnozo.locker.utils.ViewFadeUtils;
import com.calnozo.locker.utils.image.BitmapCache;
import com.calnozo.locker.utils.image.BlurHelper;
import com.calnozo.locker.utils.returntimer.CameraReturnScheduler;
import com.calnozo.locker.ui.RecyclingImageView;

import java.io.File;
import java.util.List;

public class LockScreen extends FrameLayout implements
        OnMessageChangeListener, InteractListener, DragProgressListener {
    private static final String TAG = LockScreen.class.getSimpleName();

    /**
     * Application context taken in the constructor; it is used for analytics, layout inflation,
     * service starts and broadcasts.
     */
    Context context;

    private BaseLockLayout workspace;

    private DragViewLayout dragLayout;

    RecyclingImageView wallpaperView;
    private RecyclingImageView blurView;
    private RecyclingImageView overlayView;

    FrameLayout messageLayout;

    private View musicBar;
    private TextView musicTrackView;
    private TextView musicArtistView;
    private ImageView musicPlayView;

    /**
     * The actions MusicPlayerService's MusicControlReceiver handles, at their MUSIC_FLAG mark - 1.
     */
    private static final String[] MUSIC_ACTIONS = new String[]{
            "com.calnozo.locker.action.play", "com.calnozo.locker.action.next",
            "com.calnozo.locker.action.prev", "com.calnozo.locker.action.con",
            "com.calnozo.locker.action.close"};

    /**
     * Set true by onMessagesAdded for any filter above 0 and false by onMessagesRemoved only for
     * filter 0; while true, updateBlurAlpha keeps the blur opaque and drives the overlay instead.
     */
    private boolean messageShown = false;
    /**
     * Stays false until setBlurBitmap installs a bitmap; before that updateBlurAlpha changes
     * nothing.
     */
    private boolean blurApplied = false;

    /**
     * Only read here, by showMessageText, to decide whether a running tip animation must be
     * cancelled before a new one starts.
     */
    boolean messageAnimating = false;
    boolean blurEnabled = true;

    private AnimatorSet messageAnimator;

    /**
     * Set by showInteractive and showMessage and cleared when the page with id 2 is selected; in
     * unlock mode 0, with the drag layout open, it makes updateBlurAlpha invert the blur alpha.
     */
    private boolean workspaceChanged;

    private String wallpaperPath;

    PreferenceStore lockPreferences;

    /**
     * Read once from the UNLOCK_MODE setting; only mode 0 lets page selection and drag state
     * change the blur.
     */
    private int unlockMode;

    private Analytics analytics;

    private SettingsStore settings;

    private Preferences preferences;

    public LockScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context.getApplicationContext();
        analytics = Analytics.getInstance(this.context);
        settings = SettingsStore.getInstance(LockerApplication.getInstance());
        preferences = new Preferences(LockerApplication.getInstance());
        lockPreferences = new PreferenceStore(LockerApplication.getInstance());
        unlockMode = settings.getInt("UNLOCK_MODE");
        // The second blur layer defaults to on when the VISUAL_BLUR preference is absent.
        blurEnabled = preferences.getBoolean("VISUAL_BLUR", true);

        // Uses the stored wallpaper file when it exists on disk, otherwise a wallpaper bundled in
        // the app assets, so wallpaperPath is set on both branches.
        File wallpaperPathFile = new File(AppUtils.getWallpaperPath(LockerApplication.getInstance()));
        if (wallpaperPathFile.exists()) {
            wallpaperPath = AppUtils.getWallpaperPath(LockerApplication.getInstance());
        } else {
            wallpaperPath = "file:///android_asset/wallpaper/default_wallpaper_4.jpg";
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        initListeners();
    }

    @Override
    protected void onAttachedToWindow() {
        // A black background shows wherever the wallpaper image does not cover the view.
        setBackgroundColor(Color.BLACK);
        super.onAttachedToWindow();
    }

    private void initViews() {
        wallpaperView = (RecyclingImageView) findViewById(R.id.wallpaper_iv);
        blurView = (RecyclingImageView) findViewById(R.id.wallpaper_blur_iv);
        overlayView = (RecyclingImageView) findViewById(R.id.overlay_iv);
        workspace = (BaseLockLayout) findViewById(R.id.lock_workspace);
        dragLayout = (DragViewLayout) findViewById(R.id.drag_layout_container);
        musicBar = findViewById(R.id.lock_music_bar);
        musicTrackView = (TextView) findViewById(R.id.lock_music_track);
        musicArtistView = (TextView) findViewById(R.id.lock_music_artist);
        musicPlayView = (ImageView) findViewById(R.id.lock_music_play);
        // The wallpaper load starts during inflation with the fallback listener; loadWallpaper can
        // later repeat the load with the other listener.
        reloadWallpaper();
    }

    private void initListeners() {
        workspace.setOnInteractListener(this);
        dragLayout.setOnDragToolsListener(this);
        musicPlayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mark 1 toggles between play and pause through onMusicControl.
                onMusicControl(1);
            }
        });
    }

    public void initWorkspace(int currentScreen, int width, int height) {
        // Cells are laid out and the message listener is attached before the camera and tool flags
        // below are applied.
        workspace.layoutCells(currentScreen, width, height);
        workspace.setOnMessageChangeListener(this);
        boolean isFilterCamera = lockPreferences.getBoolean("NOT_SHOW_CAMERA", false);
        boolean byAdminNotCamera = false;

        // On API 21 and later, a device without a secure camera, per CameraReturnScheduler, blocks
        // camera dragging; AppUtils.isBlocked blocks it on any version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && !CameraReturnScheduler.hasSecureCamera(context)) {
            byAdminNotCamera = true;
        }

        byAdminNotCamera = byAdminNotCamera || AppUtils.isBlocked();

        boolean isRestrictedCamera = DeviceChecks.isMeizu();

        // Non-short-circuit ORs, so every check has already run, and any one being true disables
        // dragging to the camera. Example: NOT_SHOW_CAMERA is false but DeviceChecks reports a
        // restricted device, so dragging is still off.
        boolean notAllowDragCamera = isFilterCamera | isRestrictedCamera | byAdminNotCamera;

        // A true result forbids tool dragging, so the workspace receives the inverse as its tool
        // state.
        boolean notAllowDragTool = (new ActivityStarter(context)).getSwitchScreenTool();
        dragLayout.setNotAllowDragCamera(notAllowDragCamera);
        dragLayout.setNotAllowDragTool(notAllowDragTool);
        dragLayout.setLockScreen(this);

        // The first flag follows only the user's NOT_SHOW_CAMERA choice, while device and policy
        // restrictions travel separately as the second flag.
        workspace.setSlidingEnabled(!isFilterCamera, isRestrictedCamera | byAdminNotCamera);
        workspace.setToolState(!notAllowDragTool);
    }

    public BaseLockLayout getWorkspace() {
        return workspace;
    }

    // MAIN PROCESS CORE - 1
    public void applyWallpaperBitmap(Bitmap wallpaperBitmap) {
        // Returns without touching any view if the bitmap is null or recycled.
        // BACKGROUND_BLUR_PROGRESS is integer-divided by 10. A stored 35 gives strength 3, so the
        // main view shows a blurred copy and the blur layer is blurred again from that copy. A
        // stored 9 gives 0, so the main view shows the raw bitmap and the blur layer is made from
        // it. A failed blur returns early and leaves the earlier images in place.
        if (wallpaperBitmap == null || wallpaperBitmap.isRecycled()) {
            return;
        }

        int blurProgress = lockPreferences.getInt("BACKGROUND_BLUR_PROGRESS", 0) / 10;
        if (blurProgress >= 1) {
            // The previous cached bitmap is fetched before the put below replaces it, so it can
            // still be recycled afterwards.
            Bitmap wallpaperBlurBg = BitmapCache.getInstance(LockerApplication.getInstance()).get(
                    "KEY_WALLPAPER_BG_BLUR");

            Bitmap bitmapBlurBg = BlurHelper.blur(wallpaperBitmap, blurProgress);
            if (bitmapBlurBg == null || bitmapBlurBg.isRecycled()) {
                return;
            }
            BitmapCache.getInstance(LockerApplication.getInstance()).put("KEY_WALLPAPER_BG_BLUR", bitmapBlurBg);
            // The view switches to the new bitmap before the old cached one is recycled.
            wallpaperView.setImageBitmap(bitmapBlurBg);

            // The old cached bitmap is recycled once it is replaced. Any other holder of it must
            // not draw it afterwards.
            if (wallpaperBlurBg != null && wallpaperBlurBg != bitmapBlurBg && !wallpaperBlurBg.isRecycled()) {
                wallpaperBlurBg.recycle();
            }

            if (blurEnabled) {
                final Bitmap wallpaperBlur = BitmapCache.getInstance(LockerApplication.getInstance()).get(
                        "KEY_WALLPAPER_BLUR");

                // The one-argument blur takes no strength from the stored progress.
                Bitmap blurBmp = BlurHelper.blur(bitmapBlurBg);
                if (blurBmp == null || blurBmp.isRecycled()) {
                    return;
                }
                BitmapCache.getInstance(LockerApplication.getInstance()).put("KEY_WALLPAPER_BLUR", blurBmp);
                setBlurBitmap(blurBmp);

                if (wallpaperBlur != null && wallpaperBlur != blurBmp && !wallpaperBlur.isRecycled()) {
                    wallpaperBlur.recycle();
                }
            }
        } else {
            // At strength 0 the raw bitmap is shown, and it is neither cached nor recycled here.
            wallpaperView.setImageBitmap(wallpaperBitmap);
            if (blurEnabled) {
                final Bitmap wallpaperBlur = BitmapCache.getInstance(LockerApplication.getInstance()).get(
                        "KEY_WALLPAPER_BLUR");

                Bitmap blurBmp = BlurHelper.blur(wallpaperBitmap);
                if (blurBmp == null || blurBmp.isRecycled()) {
                    return;
                }
                BitmapCache.getInstance(LockerApplication.getInstance()).put("KEY_WALLPAPER_BLUR", blurBmp);
                setBlurBitmap(blurBmp);
                if (wallpaperBlur != null && wallpaperBlur != blurBmp && !wallpaperBlur.isRecycled()) {
                    wallpaperBlur.recycle();
                }

            }
        }
    }

    public void loadWallpaper() {
        // Same load as reloadWallpaper at the ScreenConfig screen size, but the result is reported
        // to WallpaperBlurListener instead of the fallback listener.
        if (!TextUtils.isEmpty(wallpaperPath)) {
            ScreenConfig screenConfig = ScreenConfig.getInstance();
            BitmapCache.getInstance(context).loadImage(
                    wallpaperPath,
                    wallpaperView,
                    screenConfig.screenWidth,
                    screenConfig.screenHeight, true,
                    new WallpaperBlurListener(this));
        }
    }

    private void reloadWallpaper() {
        if (!TextUtils.isEmpty(wallpaperPath)) {
            ScreenConfig screenConfig = ScreenConfig.getInstance();
            BitmapCache.getInstance(context).loadImage(
                    wallpaperPath,
                    wallpaperView,
                    screenConfig.screenWidth,
                    screenConfig.screenHeight, true,
                    new WallpaperBlurFallbackListener(this));
        }
    }

    // MAIN PROCESS CORE - 2
    final void setBlurBitmap(Bitmap blur) {
        // Ignored when the view is not bound or the bitmap is null or recycled. A new blur starts
        // at alpha 0 and only becomes visible when updateBlurAlpha or a message fade raises it;
        // setting blurApplied here is what lets updateBlurAlpha act.
        if (blurView != null && blur != null && !blur.isRecycled()) {
            blurApplied = true;
            blurView.setImageBitmap(blur);
            blurView.setAlpha(0f);
        }
    }

    // WORKSPACE INTERFACE - LISTENER

    @Override
    public void onPageSelected(int index) { // 注意: 这个时候可能正在滚动, 所以, 尽量把有关工具等相关的放到滚动结束后处理
        // Maps the page index to a screen id through getScreenOrder and does nothing when the
        // order is empty. Id 2 hides the blur in unlock mode 0, clears the message package and
        // resets workspaceChanged. Any other id shows full blur in mode 0, and id 3 also makes the
        // workspace interactive and logs an analytics event.
        if (workspace != null && workspace.getScreenOrder().size() > 0) {
            long screen = workspace.getScreenOrder().get(index);
            if (screen == 2L) {
                if (unlockMode == 0) {
                    updateBlurAlpha(0);
                }
                workspace.clearMsgPkgname();
                workspaceChanged = false;
            } else {
                if (unlockMode == 0) {
                    updateBlurAlpha(1);// 无论什么滑动页都打开模糊
                }
                if (screen == 3L) {
                    setWorkspaceInteractive(true);
                    analytics.trackEvent("打开新闻的次数");
                }
            }
            if (dragLayout != null) {
                // Tells the drag layout which screen id is now current.
                dragLayout.setCurrentScreen((int) screen);

                dragLayout.setWorkSpaceScrollState(false); // 强行把滚动状态设为false

                // 如果已经处于打开状态, 则强行关掉
                if (dragLayout.isOpened()) {
                    dragLayout.settleViews();
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int index, float offset) {
        // Scroll direction does not matter: an offset of -0.4 or 0.4 both give a blur alpha of
        // 0.4.
        updateBlurAlpha(Math.abs(offset));
        if (dragLayout != null) {
            dragLayout.setWorkSpaceScrollState(true);
        }
    }

    private void updateBlurAlpha(float offset) { // 改变模糊透明度
        // Skipped until a blur bitmap is set. With no messages shown, the blur alpha follows the
        // offset; with messages shown, it is held at 1. In unlock mode 0, an open drag layout with
        // a changed workspace overrides this with 1 - offset, so an offset of 0.3 gives 0.7. The
        // overlay fades as 1 - offset while messages are shown and is held at 0 otherwise.
        if (blurApplied) {
            try {
                if (blurView != null) {
                    if (!messageShown) {
                        blurView.setAlpha(offset);
                    } else {
                        if (blurView.getAlpha() < 1f) {
                            blurView.setAlpha(1f);
                        }
                    }
                    if (unlockMode == 0) {
                        if (dragLayout != null && dragLayout.isOpened() && workspaceChanged) {
                            blurView.setAlpha(1 - offset);
                        }
                    }
                }
                if (overlayView != null) {
                    if (messageShown) {
                        overlayView.setAlpha(1 - offset);// 蒙版
                    } else {
                        if (overlayView.getAlpha() > 0f) {
                            overlayView.setAlpha(0f);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public void dismiss() { // 取消屏幕, 激活相应的需要等
        // Pauses the cells and closes the drag layout if it is open; nothing happens before the
        // workspace is bound.
        if (workspace != null) {
            workspace.pauseCells();
            collapseDragLayout();
        }
    }

    // DRAG INTERFACE - FUNCTION

    public void collapseDragLayout() {
        if (dragLayout != null && dragLayout.isOpened()) {
            dragLayout.settleViews();
        }
    }

    public void showDragCamera() {
        if (dragLayout != null) {
            dragLayout.resetTools();
        }
    }

    public void showDragTool() {
        if (dragLayout != null) {
            dragLayout.refreshTools();
        }
    }

    // SCREEN INTERFACE - FUNCTION

    public void showMessageScreen() {
        // Resumes the workspace cells; no message state changes here.
        if (workspace != null) {
            workspace.resumeCells();
        }
    }

    public void setWorkspaceInteractive(boolean interactive) {
        if (workspace != null) {
            workspace.onScreenShown(interactive);
        }
    }

    public void hideMessageScreen() {
        if (workspace != null) {
            workspace.refreshWeatherNews();
        }
    }

    public void showInteractive() {
        // Marks the workspace as changed, so that in unlock mode 0 with the drag layout open,
        // scrolling inverts the blur.
        if (workspace != null) {
            workspace.showDefaultScreens();
            workspaceChanged = true;
        }
    }

    public void showMessage(String msgPkgname) {
        // An open drag layout is closed before the workspace switches to the given message
        // package, and the workspace is then marked as changed.
        if (dragLayout.isOpened()) {
            dragLayout.settleViews();
        }
        if (workspace != null) {
            workspace.onMessageChanged(msgPkgname);
            workspaceChanged = true;
        }
    }

    public void setLockListener(LockNotice lockListener) {
        if (workspace != null) {
            workspace.setNotice(lockListener);
        }
    }

    public void setTimerState(String timerIndex, boolean timerIsRunning) {
        if (workspace != null) {
            workspace.setScreenNotice(timerIndex, timerIsRunning);
        }
    }

    @Override
    public void onMessagesAdded(int currentFilter, int messageCount) {
        // Any filter above 0 marks messages as shown, but only filter 1 fades the blur in; the
        // overlay follows in setMessageChange.
        if (currentFilter > 0) {
            messageShown = true;
            if (currentFilter == 1) {
                ViewFadeUtils.fadeIn(blurView, 0f, 1f, View.VISIBLE);
            }
        }
        setMessageChange(messageCount);
    }

    @Override
    public void onMessagesRemoved(int currentFilter, int messageCount) {
        // Only filter 0 clears the shown state and fades the blur out; other filters keep messages
        // shown and only pass on the new count.
        if (currentFilter == 0) {
            messageShown = false;
            if (blurView != null) {
                ViewFadeUtils.fadeOut(blurView, 1, 0, View.INVISIBLE);
            }
        }
        setMessageChange(messageCount);
    }

    @Override
    public void onHeightChanged(int messageCount) {
        setMessageChange(messageCount);
    }

    private void setMessageChange(int messageCount) {
        // Passes the count and the shown flag to the workspace, then fades the overlay in or out
        // to match messageShown; onHeightChanged uses this to resend the count without changing
        // the flag.
        if (workspace != null) {
            workspace.setMessageState(messageCount, messageShown);
        }
        if (messageShown) {
            ViewFadeUtils.fadeIn(overlayView, 0f, 1f, View.VISIBLE);
        } else {
            ViewFadeUtils.fadeOut(overlayView, 1, 0, View.INVISIBLE);
        }
    }

    public void setReceiverState(BatteryStatus status) {
        if (workspace != null) {
            workspace.setBatteryStatus(status);
        }
    }

    // DRAG INTERFACE - LISTENER

    public void setDragTools(String iconUris, String toolLabels, boolean recalApp) {
        if (dragLayout != null) {
            dragLayout.setToolStrings(iconUris, toolLabels);
        }
    }

    public void setDragToolsState(int state) {
        if (dragLayout != null) {
            dragLayout.setToolIndex(state);
        }
    }

    public void setDragLayoutEnabled(boolean enabled) {
        if (dragLayout != null) {
            dragLayout.setToolFlag(enabled);
        }
    }

    // TIMER
    public void setTimerItems(List<TimerItem> timerItems) {
        if (workspace != null) {
            workspace.setTimerItems(timerItems);
        }
    }

    // OTHER FUNCTION

    public void clearWallpaper() {
        // Clears only the wallpaper and blur views; the bitmaps stay in the cache and the overlay
        // is untouched.
        try {
            if (wallpaperView != null) {
                wallpaperView.setImageBitmap(null);
            }
            if (blurView != null) {
                blurView.setImageBitmap(null);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDragProgress(float offset) {
        // Drag progress drives the blur exactly as page scrolling does.
        updateBlurAlpha(Math.abs(offset));
    }

    /**
     * Synchronized on this view, so calls run one at a time.
     */
    public synchronized void showMessageText(int resId) {
        try {
            // The tip layout is inflated once, without a parent, and reused by later calls.
            if (messageLayout == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                messageLayout = (FrameLayout) inflater.inflate(R.layout.layout_message_tip, null);
            }
            if (messageAnimating && messageAnimator != null) {
                messageAnimator.cancel();
                messageAnimator = null;
            }
            TextView msgTipTextView = (TextView) messageLayout.findViewById(R.id.message_tip_tv);
            msgTipTextView.setText(resId);

            // Fades in for 300 ms, waits 800 ms, then fades out for 300 ms, about 1.4 s per tip;
            // ViewAnimatorListener receives the set's callbacks.
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(msgTipTextView, "alpha", new float[]{0f, 1f});
            fadeIn.setDuration(300L);
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(msgTipTextView, "alpha", new float[]{1f, 0f});
            fadeOut.setDuration(300L);
            fadeOut.setStartDelay(800L);

            messageAnimator = new AnimatorSet();
            messageAnimator.playSequentially(fadeIn, fadeOut);
            messageAnimator.addListener(new ViewAnimatorListener(this));

            messageAnimator.start();
        } catch (Exception e) {
        }
    }

    // MUSIC

    /**
     * An empty track hides the bar.
     */
    public void updateMusic(String track, String artist, boolean playing) {
        // No-op before the music bar is bound.
        if (musicBar == null) {
            return;
        }
        if (TextUtils.isEmpty(track)) {
            musicBar.setVisibility(View.GONE);
            return;
        }
        musicTrackView.setText(track);
        musicArtistView.setText(artist);
        setMusicPlaying(playing);
        musicBar.setVisibility(View.VISIBLE);
    }

    /**
     * The icon shows what a tap does: pause while playing, play while paused.
     */
    public void setMusicPlaying(boolean playing) {
        if (musicPlayView != null) {
            musicPlayView.setImageResource(playing ? R.drawable.status_music_pause : R.drawable.status_music_play);
        }
    }

    /**
     * Sends the player the action of the given MUSIC_FLAG mark: 1 play or pause, 2 next,
     * 3 previous, 4 play mode, 5 close. Play (stop while playing), next and previous go as the
     * status extra of MusicPlayerService's onStartCommand, which starts the player; play mode and
     * close are for a running one.
     */
    public void onMusicControl(int control) {
        // Marks outside 1 to 5 are ignored. Example: mark 2 sends MUSIC_ACTIONS[1] to the service.
        // Mark 1 sends the stop action if AppSettings reports music playing, and MUSIC_ACTIONS[0]
        // otherwise. Mark 4 broadcasts MUSIC_ACTIONS[3] with MUSIC_FLAG 4.
        if (control >= 1 && control <= 3) {
            String action = control == 1 && com.calnozo.locker.prefs.AppSettings.getInstance(context).musicPlaying
                    ? "com.calnozo.locker.action.stop" : MUSIC_ACTIONS[control - 1];
            context.startService(new Intent(context, com.calnozo.locker.service.MusicPlayerService.class)
                    .putExtra("com.calnozo.locker.action.status", action));
        } else if (control >= 4 && control <= MUSIC_ACTIONS.length) {
            Intent intent = new Intent(MUSIC_ACTIONS[control - 1]);
            intent.putExtra("MUSIC_FLAG", control);
            context.sendBroadcast(intent);
        }
    }

}

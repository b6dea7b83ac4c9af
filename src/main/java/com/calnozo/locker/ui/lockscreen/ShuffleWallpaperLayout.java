/*
 * Runs the wallpaper-shuffle animation on the lock screen while a new wallpaper is picked and
 * fetched, and reports progress to the rest of the app by broadcast. Attaching sends a start
 * broadcast, and the first layout pass places the two images and starts an endless spin.
 * WallpaperListManager returns the wallpaper list to onWallpapersLoaded, and showNextWallpaper
 * walks the shared LockerApplication.wallpapers list from wallpaperIndex, handing the first entry
 * with no local file to Glide through glideTarget. Helper classes (the Glide target, the save
 * task, LayoutHandler and the animator listeners) call back into this view, partly through the
 * static access$ methods. Errors, an empty list or a tap on the spinning image end in
 * exitAnimation, and detaching cancels the Glide load and releases the manager.
 */
package com.calnozo.locker.ui.lockscreen;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.view.MotionEventCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.R;
import com.calnozo.locker.activity.wallpaper.WallpaperPaths;
import com.calnozo.locker.activity.wallpaper.manager.WallPaper;
import com.calnozo.locker.activity.wallpaper.manager.WallpaperFetchListener;
import com.calnozo.locker.activity.wallpaper.manager.WallpaperListManager;
import com.calnozo.locker.prefs.ActivityStarter;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.settings.SettingsStore;
import com.calnozo.locker.utils.ScreenConfig;
import com.calnozo.locker.ui.RecyclingImageView;

import java.io.File;
import java.util.List;

public class ShuffleWallpaperLayout extends FrameLayout implements View.OnClickListener, WallpaperFetchListener {
    Context context;
    ScreenConfig screenInfo;
    private boolean hasShown = false;
    /**
     * Set once the spin starts; it stops startSpin from restarting on later layout passes and lets
     * a tap on the second image end the spin.
     */
    private boolean isSpinning = false;
    boolean isExiting = false;
    private boolean isWaitingSwitch = false;
    /**
     * Y at which onLayout places mainImage's top; startSpin moves the image from here to
     * mid-screen, so it must be set before the first layout pass.
     */
    private int loadImageBottom;
    private AnimatorSet spinAnimator;
    private WallpaperListManager wallpaperManager;
    private WallpaperSaveTask shuffleTask;
    Bitmap previewBitmap;
    WallPaper currentWallPaper;
    private Preferences downloadPrefs;
    PreferenceStore recordStore;
    private SettingsStore prefs;
    /**
     * True from ACTION_DOWN until the finger moves at least touchSlop or the gesture is cancelled;
     * onInterceptTouchEvent reads it on ACTION_UP.
     */
    private boolean isTapping;
    private int downX;
    private int downY;
    private int touchSlop;
    LinearLayout slideLayout;
    View popupView;
    private RecyclingImageView actionImage;
    private RecyclingImageView closeImage;
    private RecyclingImageView mainImage;
    private WallpaperTarget glideTarget;
    RecyclingImageView secondImage;
    LockScreen lockScreen;
    /**
     * Posts and removes message 1002, used as a 10 s timer by startShuffle and
     * onWallpaperDownloaded.
     */
    LayoutHandler handler;

    // Accessors used by the helper classes of this package
    static void access$5600(ShuffleWallpaperLayout layout, int resid) {
        layout.showMessage(resid);
    }

    static void access$6400(ShuffleWallpaperLayout layout, String wallPath) {
        layout.onWallpaperDownloaded(wallPath);
    }

    static void access$6600(ShuffleWallpaperLayout layout, String pkgName) {
        layout.unlockWithPackage(pkgName);
    }

    public ShuffleWallpaperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        screenInfo = ScreenConfig.getInstance();
        // The manager gets the application context, and this view registers as its listener so
        // list results come back to onWallpapersLoaded, onError and onEmpty.
        wallpaperManager = new WallpaperListManager(context.getApplicationContext());
        wallpaperManager.setListener(this);
        prefs = SettingsStore.getInstance(this.context);
        downloadPrefs = new Preferences(this.context);
        recordStore = new PreferenceStore(this.context);
        touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
        // The Glide target decodes at full screen size.
        glideTarget = new WallpaperTarget(this, screenInfo.screenWidth, screenInfo.screenHeight);
        handler = new LayoutHandler(this);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        mainImage = (RecyclingImageView) findViewById(R.id.main_image);
        secondImage = (RecyclingImageView) findViewById(R.id.second_image);
        slideLayout = (LinearLayout) findViewById(R.id.slide_bt_layout);
        actionImage = (RecyclingImageView) findViewById(R.id.draw_bt);
        closeImage = (RecyclingImageView) findViewById(R.id.unlock_bt);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The start broadcast goes out before the click listeners are set, each time the view is
        // attached.
        sendShuffleStart();
        secondImage.setOnClickListener(this);
        actionImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onDetachCleanup();
        cancelWallpaperLoad();
        // The manager is nulled after release, so a second detach does not release it again.
        if (this.wallpaperManager != null) {
            this.wallpaperManager.release();
            this.wallpaperManager = null;
        }
    }

    /**
     * Lets children get plain taps but takes over any drag. Constants 0, 1 and 2 are ACTION_DOWN,
     * ACTION_UP and ACTION_MOVE. With touchSlop 16 and a down at (100,200), a move to (110,217)
     * gives dy = 17 ≥ 16, so the gesture is intercepted and is no longer a tap.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean z = false;
        int action = MotionEventCompat.getActionMasked(ev);
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (action) {
            case 0:
                z = false;
                this.isTapping = true;
                this.downX = x;
                this.downY = y;
                break;
            case 1:
                z = !this.isTapping;
                break;
            case 2:
                if (Math.abs(x - this.downX) >= this.touchSlop || Math.abs(y - this.downY) >= this.touchSlop) {
                    z = true;
                    this.isTapping = false;
                }
                break;
            // Cancel and pointer actions end the tap and intercept.
            default:
                this.isTapping = false;
                z = true;
                break;
        }
        return z;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches this view is consumed, so nothing beneath the shuffle layer
        // receives it.
        return true;
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Undoes the parent's placement: mainImage's top goes to loadImageBottom and secondImage's
        // top to half the screen height. Only then is the spin started, and its isSpinning guard
        // keeps later layout passes from restarting it.
        if (this.mainImage != null) {
            this.mainImage.layout(this.mainImage.getLeft(), this.loadImageBottom, this.mainImage.getRight(), this.loadImageBottom + this.mainImage.getMeasuredHeight());
            this.secondImage.layout(this.secondImage.getLeft(), this.screenInfo.screenHeight / 2, this.secondImage.getRight(), (this.screenInfo.screenHeight / 2) + this.secondImage.getMeasuredHeight());
            startSpin();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_close_bt /*R.id.card_close_bt*/:
                hideCard();
                return;
            case R.id.second_image /*R.id.second_image*/:
                // A tap on the spinning image stops the Glide load and exits with enter false, but
                // only once, since isExiting is set by exitAnimation.
                if (this.isSpinning && !this.isExiting) {
                    cancelWallpaperLoad();
                    exitAnimation(false);
                    return;
                }
                return;
            case R.id.draw_bt /*R.id.draw_bt*/:
                // draw_bt and unlock_bt both slide the button bar out and differ only in the flag
                // passed to ToggleAnimatorListener.
                slideOut(true);
                return;
            case R.id.unlock_bt /*R.id.unlock_bt*/:
                slideOut(false);
                if (0 == 0 || 0 == 0) {
                    // The cancel broadcast goes out at once while the bar is still sliding out.
                    sendShuffleCancel();
                    return;
                }
                this.isWaitingSwitch = true;
                inflateCard();
                return;
            default:
                return;
        }
    }

    /**
     * Must be called before the first layout pass, because onLayout and startSpin both read this
     * value.
     */
    public void setLoadImageBottom(int bottom) {
        this.loadImageBottom = bottom;
    }

    public void setLockScreen(LockScreen l) {
        this.lockScreen = l;
    }

    /**
     * The card is inflated from the stub and set INVISIBLE (4) first, so showCard's isShown check
     * passes and the fade-in starts from a hidden view.
     */
    private void inflateCard() {
        this.popupView = ((ViewStub) findViewById(R.id.message_box)).inflate();
        if (this.popupView != null) {
            this.popupView.setVisibility(4);
            LinearLayout cardStub = (LinearLayout) this.popupView.findViewById(R.id.body_layout);
            ImageView photoImage = (ImageView) this.popupView.findViewById(R.id.card_photo_image);
            ImageView closeBt = (ImageView) this.popupView.findViewById(R.id.card_close_bt);
            TextView titleText = (TextView) this.popupView.findViewById(R.id.card_title_text);
            TextView summaryText = (TextView) this.popupView.findViewById(R.id.card_summary_text);
            Button okButton = (Button) this.popupView.findViewById(R.id.ok_bt);
            okButton.setText(R.style.TextAppearance_StatusBar_EventContent_Info);
            closeBt.setOnClickListener(this);
            photoImage.setVisibility(0);
            photoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            showCard();
        }
    }

    private void showCard() {
        // Does nothing if the card is missing or already shown; otherwise it fades from 0 to 1 and
        // scales from half to full size over 300 ms.
        if (this.popupView != null && !this.popupView.isShown()) {
            this.popupView.setVisibility(0);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(this.popupView, "alpha", new float[]{0.0f, 1.0f});
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.popupView, "scaleX", new float[]{0.5f, 1.0f});
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.popupView, "scaleY", new float[]{0.5f, 1.0f});
            AnimatorSet showAnimator = new AnimatorSet();
            showAnimator.playTogether(new Animator[]{alpha, scaleX, scaleY});
            showAnimator.setDuration(300);
            showAnimator.start();
        }
    }

    private void hideCard() {
        // Mirror of showCard, running only while the card is shown; HideAnimatorListener receives
        // the end of the 300 ms shrink and fade.
        if (this.popupView != null && this.popupView.isShown()) {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(this.popupView, "alpha", new float[]{1.0f, 0.0f});
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.popupView, "scaleX", new float[]{1.0f, 0.5f});
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.popupView, "scaleY", new float[]{1.0f, 0.5f});
            AnimatorSet hideAnimator = new AnimatorSet();
            hideAnimator.playTogether(new Animator[]{alpha, scaleX, scaleY});
            hideAnimator.setDuration(300);
            hideAnimator.addListener(new HideAnimatorListener(this));
            hideAnimator.start();
        }
    }

    /**
     * Runs three stages in sequence. First mainImage moves down by screenHeight/2 −
     * loadImageBottom in 300 ms (1920 and 600 give 360 px). Next it scales 1 → 2 → 1.5 in 300 ms.
     * Then, from about 600 ms, both images spin once per 600 ms with no end, mainImage fades out
     * after a 300 ms delay and secondImage fades in over 400 ms after 100 ms. Because the
     * rotations repeat endlessly (repeat count −1), the set never finishes on its own; only
     * exitAnimation stops it.
     */
    private void startSpin() {
        if (!this.isSpinning) {
            this.isSpinning = true;
            ObjectAnimator translationY = ObjectAnimator.ofFloat(this.mainImage, "translationY", new float[]{0.0f, (float) ((this.screenInfo.screenHeight / 2) - this.loadImageBottom)});
            translationY.setDuration(300);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.mainImage, "scaleX", new float[]{1.0f, 2.0f, 1.5f});
            scaleX.setDuration(300);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.mainImage, "scaleY", new float[]{1.0f, 2.0f, 1.5f});
            scaleY.setDuration(300);
            AnimatorSet smallSet = new AnimatorSet();
            smallSet.playTogether(new Animator[]{scaleX, scaleY});
            ObjectAnimator firstRotation = ObjectAnimator.ofFloat(this.mainImage, "rotation", new float[]{360.0f});
            firstRotation.setDuration(600);
            firstRotation.setRepeatCount(-1);
            firstRotation.setInterpolator(new LinearInterpolator());
            ObjectAnimator firstFadeOut = ObjectAnimator.ofFloat(this.mainImage, "alpha", new float[]{1.0f, 0.0f});
            firstFadeOut.setDuration(300);
            firstFadeOut.setStartDelay(300);
            ObjectAnimator secondFadeIn = ObjectAnimator.ofFloat(this.secondImage, "alpha", new float[]{0.0f, 1.0f});
            secondFadeIn.setDuration(400);
            secondFadeIn.setStartDelay(100);
            secondFadeIn.addListener(new ShowAnimatorListener(this));
            ObjectAnimator secondRotation = ObjectAnimator.ofFloat(this.secondImage, "rotation", new float[]{360.0f});
            secondRotation.setDuration(600);
            secondRotation.setRepeatCount(-1);
            secondRotation.setInterpolator(new LinearInterpolator());
            AnimatorSet springSet = new AnimatorSet();
            springSet.playTogether(new Animator[]{firstRotation, firstFadeOut, secondFadeIn, secondRotation});
            this.spinAnimator = new AnimatorSet();
            this.spinAnimator.playSequentially(new Animator[]{translationY, smallSet, springSet});
            this.spinAnimator.start();
        }
    }

    private void exitAnimation(boolean enter) {
        // Cancels the endless spin so the exit animators take over from the current rotation,
        // alpha and scale.
        if (this.isSpinning || !this.isExiting) {
            this.isExiting = true;
            if (this.spinAnimator != null) {
                this.spinAnimator.removeAllListeners();
                this.spinAnimator.cancel();
            }
            // For 800 ms both images turn linearly to fixed end angles (second to 480°, main to
            // 720°). Meanwhile mainImage fades back to full alpha over 600 ms and secondImage
            // fades out between 200 and 600 ms.
            ObjectAnimator secondEndRotation = ObjectAnimator.ofFloat(this.secondImage, "rotation", new float[]{480.0f});
            secondEndRotation.setDuration(800);
            secondEndRotation.setInterpolator(new LinearInterpolator());
            ObjectAnimator firstEndRotation = ObjectAnimator.ofFloat(this.mainImage, "rotation", new float[]{720.0f});
            firstEndRotation.setDuration(800);
            firstEndRotation.setInterpolator(new LinearInterpolator());
            ObjectAnimator secondFadeOut = ObjectAnimator.ofFloat(this.secondImage, "alpha", new float[]{this.secondImage.getAlpha(), 0.0f});
            secondFadeOut.setDuration(400);
            secondFadeOut.setStartDelay(200);
            ObjectAnimator firstFadeIn = ObjectAnimator.ofFloat(this.mainImage, "alpha", new float[]{this.mainImage.getAlpha(), 1.0f});
            firstFadeIn.setDuration(600);
            // This starts from 0°, which looks the same as the 720° reached in the first 800 ms,
            // so the jump is not visible.
            ObjectAnimator firstDie = ObjectAnimator.ofFloat(this.mainImage, "rotation", new float[]{0.0f, 270.0f});
            firstDie.setDuration(600);
            firstDie.setInterpolator(new DecelerateInterpolator());
            ObjectAnimator firstScaleX = ObjectAnimator.ofFloat(this.mainImage, "scaleX", new float[]{this.mainImage.getScaleX(), 0.5f});
            firstScaleX.setDuration(600);
            ObjectAnimator firstScaleY = ObjectAnimator.ofFloat(this.mainImage, "scaleY", new float[]{this.mainImage.getScaleY(), 0.5f});
            firstScaleY.setDuration(600);
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this.mainImage, "alpha", new float[]{1.0f, 0.0f});
            fadeOut.setDuration(600);
            AnimatorSet endSpringSet = new AnimatorSet();
            // After 800 ms mainImage turns 0 → 270° while slowing, shrinks to half size and fades
            // out over 600 ms, so the whole exit takes about 1.4 s before FadeAnimatorListener
            // gets the enter flag.
            endSpringSet.setStartDelay(800);
            endSpringSet.playTogether(new Animator[]{firstDie, firstScaleX, firstScaleY, fadeOut});
            AnimatorSet endSet = new AnimatorSet();
            endSet.playTogether(new Animator[]{firstEndRotation, firstFadeIn, secondEndRotation, secondFadeOut, endSpringSet});
            endSet.addListener(new FadeAnimatorListener(this, enter));
            endSet.start();
        }
    }

    final void slideIn() {
        // Moves the button bar up from one bar height below its place to its place; slideOut is
        // the reverse. Both read getHeight, so they need the bar to have been laid out.
        Animator slideInAnimator = ObjectAnimator.ofFloat(this.slideLayout, "translationY", new float[]{(float) this.slideLayout.getHeight(), 0.0f});
        slideInAnimator.setDuration(300);
        slideInAnimator.setInterpolator(new DecelerateInterpolator());
        slideInAnimator.addListener(new SlideInAnimatorListener(this));
        slideInAnimator.start();
    }

    private void slideOut(boolean up) {
        Animator slideOutAnimator = ObjectAnimator.ofFloat(this.slideLayout, "translationY", new float[]{0.0f, (float) this.slideLayout.getHeight()});
        slideOutAnimator.setDuration(300);
        slideOutAnimator.setInterpolator(new DecelerateInterpolator());
        slideOutAnimator.addListener(new ToggleAnimatorListener(this, up));
        slideOutAnimator.start();
    }

    final void checkFirstRun() {
        if (!new ActivityStarter(this.context).getSwitchAd()) {
            if (0 == 0) {
                this.hasShown = true;
            }
            if (this.hasShown) {
                return;
            }
        }
    }

    private void onDetachCleanup() {
    }

    final void showNextWallpaper() {
        try {
            // When the list is missing or used up, a new list is requested and the index reset to
            // 0; the result comes back through onWallpapersLoaded, which calls this method again.
            if (LockerApplication.wallpapers == null || LockerApplication.wallpaperIndex >= LockerApplication.wallpapers.size()) {
                this.wallpaperManager.load();
                LockerApplication.wallpaperIndex = 0;
                return;
            }
            File f = new File(WallpaperPaths.getFilePath(this.context, LockerApplication.wallpapers.get(LockerApplication.wallpaperIndex).url));
            // An entry with no local file is fetched through Glide, and the index moves past it so
            // the next call looks at the following entry.
            if (f == null || !f.exists()) {
                loadWallpaper(LockerApplication.wallpapers.get(LockerApplication.wallpaperIndex));
                LockerApplication.wallpaperIndex++;
                return;
            }
            // Already downloaded, skip to the next one
            LockerApplication.wallpaperIndex++;
            showNextWallpaper();
        } catch (Exception e) {
        }
    }

    public void startShuffle() {
        this.shuffleTask = new WallpaperSaveTask(this);
        // The save task runs on the thread-pool executor, in parallel with other AsyncTasks, and
        // message 1002 is posted for 10 s later unless onWallpaperDownloaded removes it first.
        this.shuffleTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        this.handler.sendEmptyMessageDelayed(1002, 10000);
    }

    public void stopShuffle() {
        // The task is cancelled only if it exists and has not finished; the cancel broadcast is
        // sent either way.
        if (!(this.shuffleTask == null || this.shuffleTask.getStatus() == AsyncTask.Status.FINISHED)) {
            this.shuffleTask.cancel(true);
        }
        sendShuffleCancel();
    }

    private void onWallpaperDownloaded(String wallPath) {
        // Any result, even an empty path, removes the pending 1002 timer; an empty path ends the
        // shuffle with the cancel broadcast.
        this.handler.removeMessages(1002);
        if (TextUtils.isEmpty(wallPath)) {
            sendShuffleCancel();
            return;
        }
        // The flag and path are saved before the broadcasts. The record URL comes from the entry
        // set by the most recent loadWallpaper call.
        this.downloadPrefs.setBoolean("SHUFFLE_WALLPAPER_DOWNLOADED", true);
        this.downloadPrefs.setString("NEW_WALLPAPER_FILE", wallPath);
        Intent wallpaperIntent = new Intent("com.calnozo.locker.action.WALLPAPER_DOWNLOAD_RECEIVE");
        wallpaperIntent.putExtra("DOWNLOAD_FILENAME", wallPath);
        this.context.sendBroadcast(wallpaperIntent);
        sendShuffleBroadcast(this.currentWallPaper.recordUrl);
    }

    @Override
    public void onWallpapersLoaded(List<WallPaper> papers) {
        // A null or empty list is ignored here and does not trigger the fallback.
        if (papers != null && papers.size() > 0) {
            LockerApplication.wallpapers = papers;
            showNextWallpaper();
        }
    }

    @Override
    public void onError() {
        showFallback();
    }

    @Override
    public void onEmpty() {
        // Dropping the shared list makes the next showNextWallpaper call request a new one.
        if (LockerApplication.wallpapers != null) {
            LockerApplication.wallpapers.clear();
            LockerApplication.wallpapers = null;
        }
        showFallback();
    }

    private void loadWallpaper(WallPaper wallpaper) {
        // The entry is recorded even when it is null or has an empty url, in which case nothing is
        // loaded.
        this.currentWallPaper = wallpaper;
        if (wallpaper == null || TextUtils.isEmpty(wallpaper.url)) {
            return;
        }
        Glide.with(this.context).load(wallpaper.url).asBitmap().into(this.glideTarget);
    }

    private void cancelWallpaperLoad() {
        if (this.glideTarget != null) {
            Glide.clear(this.glideTarget);
        }
    }

    final void startExit() {
        exitAnimation(true);
    }

    final void showFallback() {
        exitAnimation(false);
        showMessage(R.string.shuffle_wallpaper_tips_failure);
    }

    private void showMessage(int resid) {
        if (this.lockScreen != null) {
            this.lockScreen.showMessageText(resid);
        }
    }

    private void unlockWithPackage(String pkgName) {
        sendShuffleCancel();
        // UNLOCK_MODE 0 unlocks by broadcast with the package name. Otherwise the package is
        // handed to the workspace, which switches between the screens found at order values 3 and
        // 2.
        if (this.prefs.getInt("UNLOCK_MODE") == 0) {
            Intent unlockIntent = new Intent("com.calnozo.locker.action.ACTION_UNLOCK_WITH_PKG");
            unlockIntent.putExtra("EXTRA_PKGNAME", pkgName);
            this.context.sendBroadcast(unlockIntent);
        } else if (this.lockScreen != null) {
            BaseLockLayout v = this.lockScreen.getWorkspace();
            if (v != null) {
                v.setMsgPkgname(pkgName);
                v.switchScreens(v.getScreenOrder().indexOfValue(3), v.getScreenOrder().indexOfValue(2));
            }
        }
    }

    final void sendShuffleCancel() {
        // An empty record URL is the cancel form of the shuffle broadcast.
        sendShuffleBroadcast("");
    }

    private void sendShuffleBroadcast(String data) {
        Intent shuffleIntent = new Intent("com.calnozo.locker.action.ACTION_SHUFFLE_WALLPAPER");
        // Action value 1 carries the record URL (empty for cancel); sendShuffleStart sends value 2
        // with no URL.
        shuffleIntent.putExtra("EXTRA_ACTION_SHUFFLE_WALLPAPER", 1);
        shuffleIntent.putExtra("EXTRA_SHUFFLE_WALLAPAPER_DOWNLOAD_RECORD_URL", data);
        this.context.sendBroadcast(shuffleIntent);
    }

    private void sendShuffleStart() {
        Intent shuffleStartIntent = new Intent("com.calnozo.locker.action.ACTION_SHUFFLE_WALLPAPER");
        shuffleStartIntent.putExtra("EXTRA_ACTION_SHUFFLE_WALLPAPER", 2);
        this.context.sendBroadcast(shuffleStartIntent);
    }
}

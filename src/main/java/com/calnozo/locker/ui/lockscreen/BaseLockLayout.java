/*
 * Abstract lock-screen container that holds page views as its children and passes lock-screen
 * events on to whichever of its cell views are present. Subclasses assign slidingCellLayout,
 * weatherNewsLayout and messageView and supply layoutCells and switchScreens. Pages enter through
 * inflateScreen or attachScreen, which record each page id in screenOrder under its child index.
 * showDefaultScreens and onMessageChanged later look pages up by id in that map to choose what
 * switchScreens shows. Unlocking goes through scheduleUnlock, which posts UnlockRunnable so the
 * unlock broadcast is sent 400 ms later.
 */
package com.calnozo.locker.ui.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.appcompat.R;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.activity.plugin.timer.data.TimerItem;
import com.calnozo.locker.prefs.ActivityStarter;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.lockscreen.LockNotice;
import com.calnozo.locker.receiver.BatteryStatus;
import com.calnozo.locker.settings.SettingsStore;
import com.calnozo.locker.utils.TimeUtils;

import java.util.List;

public abstract class BaseLockLayout extends ViewGroup {

    private static final String TAG = BaseLockLayout.class.getSimpleName();
    protected Context context;
    protected Preferences settings;
    /**
     * SettingsStore singleton built from the application object; in this class it is read only by
     * showDelayTip, for the stored unlock password style.
     */
    private SettingsStore preferences;
    /**
     * Holds UNLOCK_TIME and the delay value that both delay-tip methods compare.
     */
    protected PreferenceStore lockTimeStore;
    /**
     * Maps child index to page id, for example {0:1, 1:2, 2:3} after three inflateScreen calls;
     * the id-to-page lookups below search its values.
     */
    protected SparseIntArray screenOrder;
    protected int topMargin;
    protected int bottomMargin;
    protected int cellWidth;
    protected int pageIndex;
    protected InteractListener interactListener;
    /**
     * Left null by this class; every method here that calls into these three views or messageView
     * checks for null first.
     */
    protected LockScreenBase slidingCellLayout;
    protected WeatherAndNewsCellLayout weatherNewsLayout;
    protected BaseCellLayout messageView;
    protected ActivityStarter lockStateChecker;
    /**
     * Only stored by setMessageState; nothing in this class reads it.
     */
    protected int messageType = 0;
    protected String msgPkgname = "";
    /**
     * Set to 0 by hideDelayTip while the unlock delay runs, and to the stored
     * UNLOCK_PASSWORD_STYLE by showDelayTip once it has passed.
     */
    protected int passwordStyle;
    /**
     * A Handler made without a looper argument uses the looper of the thread that constructs the
     * view, so UnlockRunnable runs on that thread.
     */
    private Handler handler = new Handler();

    protected int dragToolState;
    protected int touchSlop;

    public BaseLockLayout(Context context) {
        this(context, null);
    }

    public BaseLockLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLockLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        settings = new Preferences(this.context);
        // Both stores are built from the application object rather than the view's context, while
        // settings and lockStateChecker use the view's context.
        preferences = SettingsStore
                .getInstance(LockerApplication.getInstance());
        lockTimeStore = new PreferenceStore(LockerApplication.getInstance());

        lockStateChecker = new ActivityStarter(context);

        screenOrder = new SparseIntArray();

        // Scaled touch slop, in pixels, for the current display density.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        topMargin = getResources().getDimensionPixelSize(R.dimen.lock_workspace_top_margin);
        bottomMargin = getResources().getDimensionPixelSize(R.dimen.lock_workspace_bottom_margin);
    }

    public void setOnInteractListener(InteractListener l) {
        interactListener = l;
    }

    public SparseIntArray getScreenOrder() {
        return screenOrder;
    }

    /**
     * Returns null and records nothing for View.NO_ID. Otherwise it inflates with no parent and
     * appends at index screenOrder.size(), so after two pages the third goes to index 2.
     */
    protected View inflateScreen(int layout, int id) {
        if (layout != View.NO_ID) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(layout, null);

            return attachScreen(v, id, screenOrder.size());
        } else {
            return null;
        }
    }

    /**
     * A null view gives null with no change. Otherwise -1 from screenOrder.get marks a free index;
     * an index already in use throws RuntimeException before addView, so the map and the child
     * list stay in step.
     */
    protected View attachScreen(View v, int id, int index) {
        if (v != null) {
            int existedId = screenOrder.get(index, -1);
            if (existedId == -1) {

                // Turns off the click sound for taps on the page.
                v.setSoundEffectsEnabled(false);
                screenOrder.put(index, id);
                addView(v, index);
            } else {
                throw new RuntimeException("Screen id " + id + " already exists!");
            }
        } else {
            v = null;
        }
        return v;
    }

    public void resumeCells() {
        if (slidingCellLayout != null) {
            slidingCellLayout.onHidden();
        }
    }

    public void pauseCells() {
        if (slidingCellLayout != null) {
            slidingCellLayout.onShown();
        }
    }

    abstract void layoutCells(int screenOrientation, int left, int top);

    public void setOnMessageChangeListener(OnMessageChangeListener listener) {
        if (slidingCellLayout != null) {
            slidingCellLayout.setOnMessageChangeListener(listener);
        }
    }

    public void setMsgPkgname(String msgPkgname) {
        this.msgPkgname = msgPkgname;
    }

    /**
     * The second block hides the right-screen notice only when it is visible. It then stores false
     * under SHOW_APP_NOTICE, so the preference is written once for each notice shown.
     */
    public void onScreenShown(boolean shown) {
        // Weather refresh or update runs only while the weather switch is off.
        if (weatherNewsLayout != null && !lockStateChecker.getSwitchRightScreenWeather()) {
            if (shown) {
                weatherNewsLayout.startRefresh();
            } else {
                weatherNewsLayout.onWeatherUpdated();
            }
        }
        if (slidingCellLayout != null) {
            View v = slidingCellLayout.getRightScreenNotice();
            if (v != null) {
                boolean visible = v.getVisibility() == View.VISIBLE;
                if (visible) {
                    v.setVisibility(View.INVISIBLE);
                    settings.setBoolean("SHOW_APP_NOTICE", false);
                }
            }
        }
    }

    public void refreshWeatherNews() {
        if (weatherNewsLayout != null && lockStateChecker.getSwitchRightScreenNews()) {
            weatherNewsLayout.stopRefresh();
        }
    }

    /**
     * indexOfValue gives the array position of the first entry with that id, or -1. With {0:1,
     * 1:2, 2:3}, page is 1 and fillPercentage is 2, and -1 is passed on unchanged for a missing
     * id.
     */
    public void showDefaultScreens() {
        showDelayTip();

        int page = screenOrder.indexOfValue(2);
        int fillPercentage = screenOrder.indexOfValue(3);
        switchScreens(page, fillPercentage);

        if (weatherNewsLayout != null) {
            weatherNewsLayout.scrollToTop();
        }
    }

    public abstract void switchScreens(int page, int fillPercentage);

    /**
     * A non-empty message shows the pages whose ids are 2 and 1, checking the delay tip first.
     * messageView receives msg even when it is empty or null.
     */
    public void onMessageChanged(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            showDelayTip();

            int fp = screenOrder.indexOfValue(2);
            switchScreens(fp,
                    screenOrder.indexOfValue(1));
        }
        if (messageView != null) {
            messageView.setMsgPkgname(msg);
        }
    }

    public void setNotice(LockNotice lockNotice) {
        if (slidingCellLayout != null) {
            slidingCellLayout.addNotice(lockNotice);
        }
    }

    public void setScreenNotice(String pkg, boolean installed) {
        if (slidingCellLayout != null) {
            slidingCellLayout.removeMessage(pkg, installed);
        }
    }

    /**
     * The type is only stored; the boolean goes to the sliding cell as its has-message state.
     */
    public void setMessageState(int type, boolean style) {
        messageType = type;
        if (slidingCellLayout != null) {
            slidingCellLayout.setHasMessage(style);
        }
    }

    public void clearMsgPkgname() {
        if (messageView != null) {
            messageView.setMsgPkgname("");
        }
    }

    public void setBatteryStatus(BatteryStatus status) {
        if (slidingCellLayout != null) {
            slidingCellLayout.updateBattery(status);
        }
    }

    public void setTimerItems(List<TimerItem> items) {
        if (weatherNewsLayout != null) {
            weatherNewsLayout.addTimerItems(items);
        }
    }

    public void setSlidingEnabled(boolean enabled, boolean dismiss) {
        if (slidingCellLayout != null) {
            slidingCellLayout.setCameraVisible(enabled, dismiss);
        }
    }

    public void setToolState(boolean state) {
        if (slidingCellLayout != null) {
            slidingCellLayout.setToolState(state);
        }
    }

    protected void hideDelayTip() {
        // Both delay-tip methods act only when a non-zero delay is stored; 0 is the default for an
        // unset value. While the delay is still running, passwordStyle drops back to 0 and the tip
        // is hidden.
        if (lockTimeStore.getLong("DELAY_PASSWORD_TIME ", 0l) != 0l) {
            if (TimeUtils.isWithinDelay(lockTimeStore.getLong("UNLOCK_TIME", 0l),
                    lockTimeStore.getLong("DELAY_PASSWORD_TIME ", 0l))) {

                passwordStyle = 0;
                if (messageView != null) {
                    messageView.setViewVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Once the delay counted from UNLOCK_TIME has run out, the stored unlock password style is
     * restored and the tip is shown.
     */
    protected void showDelayTip() {
        if (lockTimeStore.getLong("DELAY_PASSWORD_TIME ", 0l) != 0l) {
            if (!TimeUtils.isWithinDelay(lockTimeStore.getLong("UNLOCK_TIME", 0l),
                    lockTimeStore.getLong("DELAY_PASSWORD_TIME ", 0l))) {

                // The style comes from SettingsStore, not from lockTimeStore, which holds the
                // timing values.
                passwordStyle = preferences.getInt("UNLOCK_PASSWORD_STYLE");
                if (messageView != null) {
                    messageView.setViewVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Each call posts a new runnable and this class never removes one, so two calls within 400 ms
     * send two broadcasts.
     */
    protected void scheduleUnlock() {
        handler.postDelayed(new UnlockRunnable(this), 400L);
    }

    /**
     * The broadcast carries only the action string, with no extras and no target package.
     */
    protected void sendUnlockBroadcast() {
        Intent intent = new Intent("com.calnozo.locker.action.ACTION_UNLOCK");
        context.sendBroadcast(intent);
    }

    public LockScreenBase getSlidingCellLayout() {
        return slidingCellLayout;
    }

}

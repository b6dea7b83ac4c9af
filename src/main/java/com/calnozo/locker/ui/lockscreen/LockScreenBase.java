/*
 * Base lock-screen view. Once inflated, it finds its child views, adds the calendar and battery
 * plugin row, and sets up a bottom-anchored RecyclerView of notices with ItemTouchHelper swipe
 * handling. Notices come in through addNotice and go out through removeMessage; each change posts
 * a runnable on the shared LockScreenHandler, so the OnMessageChangeListener gets the item count
 * and visible height after layout. The search curtain exists only when search is enabled in
 * preferences and not switched off by the theme; it opens and closes through updateHideDelay,
 * hideKeyboard and delayed handler messages. setTranslation moves and fades the components
 * together.
 */
package com.calnozo.locker.ui.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calnozo.locker.R;
import com.calnozo.locker.lockscreen.LockNotice;
import com.calnozo.locker.receiver.BatteryStatus;
import com.calnozo.locker.ui.BaseCustomView;
import com.calnozo.locker.ui.CameraImageView;
import com.calnozo.locker.ui.CurtainStateListener;
import com.calnozo.locker.ui.CurtainView;
import com.calnozo.locker.ui.LockPluginBatteryView;
import com.calnozo.locker.ui.LockPluginCalendarView;
import com.calnozo.locker.utils.ViewFadeUtils;

/**
 * 锁屏基类
 */
public abstract class LockScreenBase extends ShakeLayout implements View.OnClickListener, CurtainStateListener {
    private LinearLayout pluginContainer;
    private BaseCustomView backgroundView;
    private CameraImageView cameraView;
    private View toolView;
    private LockPluginCalendarView calendarView;
    private LockPluginBatteryView batteryView;
    /**
     * Package access so that MessageScrollListener and PageHeightRunnable can show and hide both
     * shadows.
     */
    View leftShadow;
    View rightShadow;
    MessageWorkSpaceView messageWorkSpace;
    /**
     * May be null; addNotice, removeMessage and onLayout check it before use, and the runnables
     * they post depend on that check.
     */
    OnMessageChangeListener messageChangeListener;
    LockScreenAdapter messageAdapter;
    /**
     * Set in onSizeChanged: true after a change that left the view shorter than before, false
     * otherwise.
     */
    private boolean keyboardVisible;
    /**
     * Milliseconds to wait before a queued handler message: updateHideDelay sets it to 1000 when
     * keyboardVisible is true and to 0 otherwise.
     */
    int hideDelay = 0;
    private CurtainView curtainView;
    private RelativeLayout searchLayout;
    boolean hasMessage = false;
    private View rightScreenNotice;
    /**
     * The curtain and search layout are created only when hideSearch is false and searchEnabled is
     * true; otherwise curtainView and searchLayout stay null, and every curtain method below
     * checks for that.
     */
    private boolean hideSearch = themeLoader.getSwitchScreenSearch();
    private boolean searchEnabled = preferences.getBoolean("search_show", true);
    /**
     * Handler message 1 runs hideKeyboard, 2 runs showSearch and 3 runs hideSearchDelayed on this
     * view.
     */
    LockScreenHandler handler = new LockScreenHandler(this);

    private SwipeDragCallback wrappedAdapter;
    private ItemTouchHelper touchHelper;

    public LockScreenBase(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    abstract void onMessageVisibilityChanged(boolean flag);

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initViews runs here because it looks up child views by id, and those exist only after
        // inflation finishes.
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops every pending message and posted runnable, so none runs against a detached view.
        // After that the adapter releases its bitmaps.
        handler.removeCallbacksAndMessages(null);
        if (messageAdapter != null) {
            messageAdapter.recycleBitmaps();
        }
        super.onDetachedFromWindow();
    }

    private void initViews() {
        if (!hideSearch && searchEnabled) {
            curtainView = (CurtainView) findViewById(R.id.curtain);
            curtainView.setShowSearch(searchEnabled);
            curtainView.setOnScroller(this);
            curtainView.setVisibility(View.INVISIBLE);
            searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
            searchLayout.setOnClickListener(new SearchClickListener(this));
        }

        backgroundView = (BaseCustomView) findViewById(R.id.background);
        pluginContainer = (LinearLayout) findViewById(R.id.lock_plugin_main_ll);
        // The plugin row consumes all touches, so taps on it never reach the views behind it.
        pluginContainer.setOnTouchListener(new ConsumeTouchListener(this));
        leftShadow = findViewById(R.id.top_shadow);
        rightShadow = findViewById(R.id.bottom_shadow);
        messageWorkSpace = (MessageWorkSpaceView) findViewById(R.id.message_recyclerview);
        cameraView = (CameraImageView) findViewById(R.id.camera);
        toolView = findViewById(R.id.tool_layout);
        // The notice is shown only while SHOW_APP_NOTICE is still true (default true) and the
        // theme does not switch the right screen; onClick clears the flag, so after a tap it is
        // never shown again.
        if (diyPreferences.getBoolean("SHOW_APP_NOTICE", true) && !themeLoader.getSwitchRightScreen()) {
            rightScreenNotice = findViewById(R.id.right_screen_notice);
            rightScreenNotice.setVisibility(View.VISIBLE);
            rightScreenNotice.setOnClickListener(this);
        }
        initPluginCalendar();
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // Items are stacked from the bottom, so a short list sits at the bottom edge and new
        // notices appear there.
        manager.setStackFromEnd(true);
        messageWorkSpace.setLayoutManager(manager);
        // The divider is fully transparent; only its height, taken from R.dimen.message_divider,
        // has an effect, spacing the items apart.
        DividerItemDecoration divider = new DividerItemDecoration(context, 1, new ColorDrawable(Color.parseColor("#00000000")));
        divider.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.message_divider));
        messageWorkSpace.addItemDecoration(divider);
        messageWorkSpace.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
        messageAdapter = new LockScreenAdapter(context);
        messageWorkSpace.setAdapter(messageAdapter);
        // SwipeDragCallback wraps the adapter, so ItemTouchHelper swipe and drag gestures on the
        // list reach it.
        wrappedAdapter = new SwipeDragCallback(messageAdapter);
        touchHelper = new ItemTouchHelper(wrappedAdapter);
        touchHelper.attachToRecyclerView(messageWorkSpace);
        messageWorkSpace.addOnScrollListener(new MessageScrollListener(this));
    }

    /**
     * Returns the curtain's touching state, or false when no curtain was created.
     */
    public boolean isSearchShown() {
        return curtainView != null ? curtainView.isTouching() : false;
    }

    /**
     * Returns whether the curtain is opened, or false when no curtain was created.
     */
    public boolean isSearchTransitioning() {
        return curtainView != null ? curtainView.isOpened() : false;
    }

    @Override
    protected void onLayout(boolean flag, int i, int j, int k, int l) {
        super.onLayout(flag, i, j, k, l);
        i = getChildCount();
        for (j = 0; j < i; j++) {
            View view = getChildAt(j);
            if (view.getVisibility() != View.GONE && !(view instanceof MessageWorkSpaceView) && messageChangeListener != null) {
                messageChangeListener.onHeightChanged(getCurPageHeight());
            }
        }
    }

    @Override
    protected void onSizeChanged(int i, int j, int k, int l) {
        super.onSizeChanged(i, j, k, l);
        if (j < l) {
            keyboardVisible = true;
        } else {
            keyboardVisible = false;
        }
    }

    public void setOnMessageChangeListener(OnMessageChangeListener onmessagechangelistener) {
        messageChangeListener = onmessagechangelistener;
    }

    /**
     * Stores the flag and forwards it to the subclass hook onMessageVisibilityChanged.
     */
    public void setHasMessage(boolean flag) {
        hasMessage = flag;
        onMessageVisibilityChanged(flag);
    }

    private void initPluginCalendar() {
        // Defaults to true. When the preference is off, calendarView and batteryView stay null,
        // and updateBattery does nothing.
        if (preferences.getBoolean("PLUGIN_CALENDAR", true)) {
            // Inflated without attaching (attachToRoot false) and added to pluginContainer below;
            // the battery view is found inside the calendar layout.
            calendarView = (LockPluginCalendarView) inflater.inflate(R.layout.lock_plugin_calendar, this, false);
            batteryView = (LockPluginBatteryView) calendarView.findViewById(R.id.lock_plugin_battery_fl);
            // 17 is Gravity.CENTER.
            calendarView.setGravity(17);
            pluginContainer.addView(calendarView);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.right_screen_notice:
            diyPreferences.setBoolean("SHOW_APP_NOTICE", false);
            if (workspace != null) {
                workspace.showDelayTip();
                workspace.switchScreens(workspace.getScreenOrder().indexOfValue(2), workspace.getScreenOrder().indexOfValue(3));
            }
            break;
        }
    }

    /**
     * Toggles the curtain, the same call showSearch makes; the direction depends on the curtain's
     * current state.
     */
    public void hideSearch() {
        if (curtainView != null) {
            curtainView.toggleCurtain();
        }
    }

    /**
     * When the curtain is open as the screen is shown, hideKeyboard runs at once and showSearch,
     * which toggles the curtain, is queued after hideDelay: 1000 ms if the keyboard was up,
     * otherwise at once.
     */
    public void onShown() {
        if (curtainView != null && curtainView.isOpened()) {
            updateHideDelay();
            hideKeyboard();
            handler.sendEmptyMessageDelayed(2, hideDelay);
        }
        if (backgroundView != null) {
            backgroundView.reset();
        }
    }

    /**
     * Stops the curtain rope only while the curtain is closed, and sets the background progress to
     * its full value of 1.
     */
    public void onHidden() {
        if (curtainView != null && !curtainView.isOpened()) {
            curtainView.stopRope();
        }
        if (backgroundView != null) {
            backgroundView.setProgress(1.0F);
        }
    }

    public void updateBattery(BatteryStatus batterystatus) {
        if (batteryView != null) {
            batteryView.setBatteryStatus(batterystatus);
        }
    }

    /**
     * A notice with both title and message empty is ignored. After the item is added, the list
     * scrolls toward the end, and the listener update is posted so it runs after the pending
     * layout. Any exception, including one from a null notice, is swallowed.
     */
    public void addNotice(LockNotice locknotice) {
        try {
            if (!TextUtils.isEmpty(locknotice.title) || !TextUtils.isEmpty(locknotice.message)) {
                messageAdapter.addItem(locknotice);
                messageWorkSpace.smoothScrollToPosition(messageAdapter.getItemCount());
                if (messageChangeListener != null) {
                    handler.post(new PageChangedRunnable(this));
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Items are removed only when flag is true and the adapter exists. The height update is posted
     * whenever s is non-empty and a listener is set, even when nothing was removed.
     */
    public void removeMessage(String s, boolean flag) {
        try {
            if (!TextUtils.isEmpty(s)) {
                if (flag && messageAdapter != null) {
                    messageAdapter.removeItemsById(s);
                }
                if (messageChangeListener != null) {
                    handler.post(new PageHeightRunnable(this));
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Adds up the heights of the attached children and caps the sum at the list height. Example:
     * children of 120, 150 and 200 px in a 400 px list give 120, 270, then 470 > 400, so 400 is
     * returned. Indexes with no attached child give null and are skipped.
     */
    final int getCurPageHeight() {
        int i = 0;
        for (int j = 0; j < messageAdapter.getItemCount(); j++) {
            if (messageWorkSpace.getChildAt(j) == null) {
                continue;
            }
            i += messageWorkSpace.getChildAt(j).getHeight();
            if (i > messageWorkSpace.getHeight()) {
                return messageWorkSpace.getHeight();
            }
        }

        return i;
    }

    public int getMessageWorkSpaceHeight() {
        return messageWorkSpace != null ? messageWorkSpace.getHeight() : 0;
    }

    /**
     * The second flag plays the camera animation, and only when the camera is being shown.
     */
    public void setCameraVisible(boolean flag, boolean flag1) {
        if (flag) {
            cameraView.setVisibility(View.VISIBLE);
            if (flag1) {
                cameraView.playAnimation();
            }
        } else {
            cameraView.setVisibility(View.GONE);
        }
    }

    public void setToolState(boolean flag) {
        if (flag) {
            toolView.setVisibility(View.VISIBLE);
        } else {
            toolView.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before any delayed send that reads hideDelay, so the delay matches the current
     * keyboard state.
     */
    final void updateHideDelay() {
        if (keyboardVisible) {
            hideDelay = 1000;
        } else {
            hideDelay = 0;
        }
    }

    /**
     * The fade goes between alpha 0.2 and 1, so a faded view stays faintly visible.
     */
    void fadeInView(View view) {
        ViewFadeUtils.fadeIn(view, 0.2F, 1.0F, 0);
    }

    void fadeOutView(View view) {
        ViewFadeUtils.fadeOut(view, 1.0F, 0.2F, 0);
    }

    public View getRightScreenNotice() {
        return rightScreenNotice;
    }

    /**
     * Applies the offset i as translationY and f as alpha. The camera and tool views only fade,
     * the notice moves only while it is visible, and the two shadows move under the
     * messageWorkSpace check, so they always follow the list.
     */
    public void setTranslation(int i, float f) {
        if (pluginContainer != null) {
            pluginContainer.setTranslationY(i);
            pluginContainer.setAlpha(f);
        }
        if (backgroundView != null) {
            backgroundView.setTranslationY(i);
            backgroundView.setAlpha(f);
        }
        if (cameraView != null) {
            cameraView.setAlpha(f);
        }
        if (toolView != null) {
            toolView.setAlpha(f);
        }
        if (messageWorkSpace != null) {
            rightShadow.setTranslationY(i);
            rightShadow.setAlpha(f);
            leftShadow.setTranslationY(i);
            leftShadow.setAlpha(f);
            messageWorkSpace.setTranslationY(i);
            messageWorkSpace.setAlpha(f);
        }
        if (curtainView != null) {
            curtainView.setTranslationY(i);
            curtainView.setAlpha(f);
        }
        if (rightScreenNotice != null && rightScreenNotice.getVisibility() == View.VISIBLE) {
            rightScreenNotice.setTranslationY(i);
            rightScreenNotice.setAlpha(f);
        }
    }

    /**
     * When the keyboard was detected, broadcasts the clean-window-closed action first; the request
     * to hide the input method is sent in every case.
     */
    final void hideKeyboard() {
        if (keyboardVisible) {
            Intent intent = new Intent("com.calnozo.locker.action.ACTION_CLEAN_WINDOW_CLOSED");
            context.sendBroadcast(intent);
        }
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), 0);
    }

    final void showSearch() {
        if (curtainView != null) {
            curtainView.toggleCurtain();
        }
    }

    /**
     * Only calls stopRope on the curtain; handler message 3 arrives here.
     */
    final void hideSearchDelayed() {
        if (curtainView != null) {
            curtainView.stopRope();
        }
    }

    /**
     * Curtain state callback. True fades the search layout in from alpha 0; false fades it out to
     * INVISIBLE and queues message 1 (hideKeyboard) after hideDelay.
     */
    @Override
    public void onStateChanged(boolean flag) {
        if (flag) {
            ViewFadeUtils.fadeIn(searchLayout, 0.0F, 1.0F, 0);
        } else {
            ViewFadeUtils.fadeOut(searchLayout, 1.0F, 0.0F, View.INVISIBLE);
            updateHideDelay();
            handler.sendEmptyMessageDelayed(1, hideDelay);
        }
    }

    /**
     * Sets the alpha of this whole view, which covers all of its children at once.
     */
    public void setComponentAlpha(float f) {
        setAlpha(f);
    }
}

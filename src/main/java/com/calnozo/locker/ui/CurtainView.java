/*
 * Implements a pull-down curtain panel for the lock screen. A rope view is the drag handle, and
 * touches on it scroll this layout between open (scrollY 0) and closed (scrollY maxOffset), either
 * by following the finger or through Scroller animations. computeScroll runs those animations and
 * keeps the scrolling flag set, and onTouch ignores input while it is set. A suggestion panel
 * inflated into the content is filled when FeedManager reports through onResult, and taps can
 * toggle the curtain only after such a successful result. A timestamp in PreferenceStore limits
 * how often the rope is shown, and open or close changes are reported to a CurtainStateListener.
 */
package com.calnozo.locker.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.calnozo.locker.LockerApplication;
import com.calnozo.locker.R;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.lockscreen.suggest.FeedManager;
import com.calnozo.locker.lockscreen.suggest.HotwordsCallback;
import com.calnozo.locker.lockscreen.suggest.SuggestionPanel;
import com.calnozo.locker.utils.ScreenConfig;
import com.calnozo.locker.utils.TimeUtils;
import com.calnozo.locker.utils.ViewFadeUtils;

public class CurtainView extends RelativeLayout implements View.OnTouchListener, HotwordsCallback {
    private static String LOG_TAG = "CurtainView";

    /**
     * Told true or false as the curtain opens or closes, both when an animation starts from an end
     * position and after a drag is released; may be null, and each call site checks it.
     */
    private CurtainStateListener scrollListener;
    private LayoutInflater inflater; // The inflater used to inflate this view's layout.
    private CurtainHandler handler;
    private ScreenConfig screenInfo;
    private Scroller scroller;
    private Context context;
    private SuggestionPanel searchView;
    private FeedManager searchManager;
    private LinearLayout searchContainer;
    private String searchUrl;

    /**
     * Set once a hotwords fetch succeeds while search is enabled; taps toggle the curtain only
     * after that.
     */
    private boolean searchTriggered;
    private boolean searchEnabled;
    private int pluginStyle;
    private int searchShowTime;
    private long showSearchRopeTime;

    private Preferences settings;
    private PreferenceStore prefs;


    private int screenHeight = 0;
    private int screenWidth = 0;
    private int statusBarHeight= 0;

    private int touchDownY = 0;
    private int touchMoveY = 0;
    private int dragDelta = 0;
    private int touchUpY = 0;

    /**
     * Static, so one tap debounce window is shared by every CurtainView instance.
     */
    private static long lastTapTime = 0;


    /**
     * Scroll distance of the closed position: scrollY 0 shows the content (open) and scrollY
     * maxOffset hides it. It is not assigned in this class.
     */
    int maxOffset = 0;

    private RopeView ropeView;
    private View statusBarView;

    /**
     * true when curtain is open
     */
    private boolean opened = false;
    /**
     * True while the Scroller is animating; onTouch drops all input then.
     */
    private boolean scrolling = false;
    private boolean touching = false;

    private int animDuration = 1000;

    private int closeAnimDuration = 1000;

    LinearLayout scrollContent;

    public CurtainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CurtainView(Context context) {
        super(context);
        initViews(context);
    }

    public CurtainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public void setOnScroller(CurtainStateListener listener) {
        this.scrollListener = listener;
    }

    private void initViews(final Context context) {
        this.context = context;


        handler = new CurtainHandler(this, this);

        screenInfo = ScreenConfig.getInstance();

        settings = new Preferences(this.context);
        prefs = new PreferenceStore(LockerApplication.getInstance());
        // Rope placement style: 2 puts the rope at the left, while 0 and any other value put it at
        // the right (see onFinishInflate).
        pluginStyle= prefs.getInt("PLUGIN_STYLE", 1);
        searchUrl= prefs.getString("headlines_search_url", "http://www.searchthis.com/web?mgct=sb&o=PARTNER_ID&q=%s");

        // With the status bar hidden, the spacer view gets zero height, so the content starts at
        // the top edge.
        if (settings.getBoolean("HIDE_STATUS_BAR", false))
            statusBarHeight = 0;
        else
            statusBarHeight = screenInfo.statusBarHeight;

        scroller = new Scroller(context);

        screenHeight = screenInfo.screenHeight;
        screenWidth = screenInfo.screenWidth;


        setBackgroundColor(Color.argb(0, 0, 0, 0));

        inflater = LayoutInflater.from(CurtainView.this.context);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Inflated without a parent; it becomes this layout's child only at the end of
        // onFinishInflate.
        View focusView = inflater.inflate(R.layout.focus_view, null);


        statusBarView = (View) focusView.findViewById(R.id.v_status_bar);
        ViewGroup.LayoutParams statusBarLayoutParam = statusBarView.getLayoutParams();
        statusBarLayoutParam.height = statusBarHeight;
        statusBarView.setLayoutParams(statusBarView.getLayoutParams());

        scrollContent = (LinearLayout) focusView
                .findViewById(R.id.scroll_content);

        searchContainer= (LinearLayout) focusView.findViewById(R.id.suggestions_view);
        // initSearch fills searchContainer, so it must run after the lookup above.
        initSearch();

        // add draw listener
        scrollContent.post(new CurtainScrollRunnable(this));

        ropeView = (RopeView) focusView.findViewById(R.id.rope);

        // The cast needs the rope's parent in focus_view to be a RelativeLayout, because the
        // params type comes from the parent.
        LayoutParams layoutParams = (LayoutParams) ropeView.getLayoutParams();
        // Margins scale with screen width: on a 1080 px screen, styles 2 and 0 give 216 px from
        // the left or right edge, and the default gives 75 px from the right.
        if (pluginStyle == 2) {
            layoutParams.leftMargin = (int) (screenWidth * 0.2);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (pluginStyle == 0) {
            layoutParams.rightMargin = (int) (screenWidth * 0.2);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            layoutParams.rightMargin = (int) (screenWidth * 0.07);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        ropeView.setLayoutParams(layoutParams);

        this.addView(focusView);


        // Checks the rope's show interval without storing a new time, then shows or hides the rope
        // through ViewFadeUtils.
        updateRopeVisibility();
        ropeView.setOnTouchListener(this);
    }

    private void initSearch() {
        searchManager= FeedManager.getInstance();
        // Registered before fetching so that the fetch result arrives in onResult.
        searchManager.setHotwordsCallback(this);
        searchManager.fetchHotwords(context);

        View searchContent = inflateView(R.layout.single_card_content);
        if (searchContent != null) {
            searchView= new SuggestionPanel(context, searchContent, searchUrl);
            searchView.setLayoutMode(2);
            // Index 0: any existing first child of the container is replaced.
            replaceSearchView(searchContent, 0);
        }
    }
    public void setShowSearch(boolean enabled) {
        searchEnabled = enabled;
    }


    public void refreshSearch(){
        if (searchManager!=null)
            searchManager.fetchHotwords(context);
    }
    private View inflateView(int resource) {
        return inflater.inflate(resource, null);
    }
    private void replaceSearchView(View searchContent, int index) {
        if (searchContainer.getChildAt(index) != null)
            searchContainer.removeViewAt(index);

        if (searchContent != null) {
            searchContainer.addView(searchContent, index);
        }
    }


    @Override
    public void onResult(int result) {
        // Only a result code of 200 with search enabled binds the suggestion data held on
        // LockerApplication and enables tap toggling.
        if (searchEnabled && result == 200) {
            searchTriggered = true;
            searchView.setLayoutMode(LockerApplication.searchLayoutMode);
            searchView.bind(LockerApplication.suggestData);

            scrollContent.post(new CurtainShowRunnable(this));
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending handler messages, such as the delayed message 1 queued on close, so none
        // run after detach.
        handler.removeCallbacksAndMessages(null);
        scrollContent.removeCallbacks(null);
        ropeView.release();

        if(searchManager!=null)
            searchManager.release();

    }


    /**
     * Animates scrollY from startY by dy. The listener hears false when the animation starts from
     * 0 (open), true when it starts from maxOffset, and nothing for a start in between.
     */
    private void startScrollAnimation(int startY, int dy, int duration) {
        scrolling = true;

        if (this.scrollListener != null) {
            if (startY == 0) {
                scrollListener.onStateChanged(false);
            } else if (startY == maxOffset) {
                scrollListener.onStateChanged(true);
            }
        }

        scroller.startScroll(0, startY, 0, dy, duration);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void computeScroll() {
        // when scroll is done, computeScrollOffset() will return false
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            scrolling = true;
        } else {
            scrolling = false;
        }

        super.computeScroll();
    }

    public boolean isTouching() {
        return touching;
    }

    public boolean isOpened() {
        return opened;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // skip the event when curtain is scrolling
        if (scrolling)
            return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // touching is cleared on down and up, so isTouching is true only between a MOVE
                // and the release.
                touching = false;
                touchDownY = (int) event.getRawY();
                final int offset = touchDownY - (int) event.getX();
                // Returning true claims the gesture, so the rope receives the following MOVE and
                // UP events.
                return true;
            case MotionEvent.ACTION_MOVE:
                touching = true;

                touchMoveY = (int) event.getRawY();
                // A negative dragDelta means the finger moved up.
                dragDelta = touchMoveY - touchDownY;

                // touch up
                if (dragDelta < 0) {
                    // show current
                    if (opened && Math.abs(dragDelta) <= (scrollContent
                            .getBottom() - 0)) {
                            // While open, an upward drag follows the finger, limited to the
                            // content's bottom edge.
                            scrollTo(0, -dragDelta);
                    }
                }
                // touch down
                else {
                    // hide current
                    if (!opened && dragDelta <= maxOffset) {
                            // While closed, a downward drag pulls the curtain out: with maxOffset
                            // 800 and a 300 px drag, scrollY becomes 500.
                            scrollTo(0, maxOffset - dragDelta);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                touching = false;

                touchUpY = (int) event.getRawY();
                // Less than 10 px of travel counts as a tap and toggles the curtain instead of
                // snapping it.
                if (Math.abs(touchUpY - touchDownY) < 10) {
                    toggleCurtain();
                    break;
                }

                // touch up
                if (touchDownY > touchUpY) {
                    // hide current
                    if (opened) {
                        // Closes only past half the range: with maxOffset 800, a 500 px upward
                        // drag closes and a 300 px drag snaps back to 0. An upward release while
                        // closed starts no animation.
                        if (Math.abs(dragDelta) > maxOffset / 2) {
                            startScrollAnimation(getScrollY(), maxOffset
                                    - getScrollY(), animDuration);
                            opened = false;
                        } else {
                            startScrollAnimation(getScrollY(), -getScrollY(),
                                    animDuration);
                            opened = true;
                        }
                    }
                }
                // touch down
                else {
                    // A downward release opens if the curtain is already open or was dragged more
                    // than half of maxOffset; otherwise it animates back to maxOffset.
                    if (opened || dragDelta > maxOffset / 2) {
                        startScrollAnimation(getScrollY(), -getScrollY(),
                                animDuration);
                        opened = true;
                    } else {
                        startScrollAnimation(getScrollY(), maxOffset
                                - getScrollY(), animDuration);
                        opened = false;
                    }
                }

                if (scrollListener != null) {
                    if (opened) {
                        scrollListener.onStateChanged(true);
                        // Stores the rope show time when the show interval has expired.
                        shouldShowRope(true);
                    }
                    else {
                        refreshSearch();
                        // Removes any queued message 1 before queueing it again, so only one
                        // delayed message is pending, timed to the animation length.
                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(1, animDuration);
                        scrollListener.onStateChanged(false);
                    }
                }

                break;
            default:
                break;
        }

        return false;
    }

    public void toggleCurtain() {
        // Ignored within 500 ms of a previous tap and before any successful search result.
        if (isRecentTap() == false && searchTriggered) {
            // already open
            if (opened) {
                // start hide animation
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1,
                        animDuration);
                // Goes from open (scrollY 0) to closed by maxOffset, using animDuration.
                startScrollAnimation(0, maxOffset, animDuration);
            }
            // open
            else {
                shouldShowRope(true);
                // Goes from maxOffset back to 0, using closeAnimDuration; both durations are 1000
                // ms.
                startScrollAnimation(maxOffset, -maxOffset, closeAnimDuration);
            }

            // Flipped right after the animation starts, so opened holds the target state while
            // scrolling.
            opened = !opened;

            refreshSearch();
        }
    }

    final void startRope() {
        // isShown is false when the rope or any ancestor is not VISIBLE.
        if (ropeView != null && ropeView.isShown()) {
            ropeView.startAnimation();
        }
    }

    public void stopRope() {
        if (ropeView != null && ropeView.isShown()) {
            ropeView.stopAnimation();
        }
    }


    public void updateRopeVisibility() {
        if (ropeView != null) {

            if (shouldShowRope(false) == true)
                ViewFadeUtils.fadeIn(ropeView, 0f, 1f, View.VISIBLE);
            else
                ViewFadeUtils.fadeOut(ropeView, 1f, 0f, View.GONE);
        }
    }

    /**
     * Returns true when the time stored under SHOW_SEARCH_ROPE_TIME is older than the interval
     * TimeUtils derives from search_show_time. With saveExecution set, it also stores the current
     * time, so later checks count from now.
     */
    private boolean shouldShowRope(boolean saveExecution) {
        boolean showFocus= true;
        searchShowTime= prefs.getInt("search_show_time", 1);
        showSearchRopeTime= prefs.getLong("SHOW_SEARCH_ROPE_TIME", 0L);
        if (TimeUtils.isExpired(showSearchRopeTime, TimeUtils.toInterval(searchShowTime))) {
            if (saveExecution)
                prefs.putLong("SHOW_SEARCH_ROPE_TIME", System.currentTimeMillis());
        }
        else
            showFocus= false;

        return showFocus;
    }
    private boolean isRecentTap() {
        // Gaps of 1 to 499 ms count as a repeat and leave lastTapTime unchanged. Taps at 1000,
        // 1300 and 1700 ms give 300 (a repeat), then 700 since 1000 (accepted, and the stamp is
        // updated). Zero or negative gaps are accepted.
        long now= System.currentTimeMillis();
        long elapsedTime=now-lastTapTime;
        if (elapsedTime > 0 && elapsedTime < 500)
            return true;
        else{
            lastTapTime= now;
            return false;
        }
    }



}

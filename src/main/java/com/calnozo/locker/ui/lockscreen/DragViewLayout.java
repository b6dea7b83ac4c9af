/*
 * Runs a lock-screen layer that places two handle views, a sliding panel, a hint image and a tool
 * strip by hand from its own size in onLayout, and passes touches to a ViewDragHelper built with a
 * DragViewCallback. onInterceptTouchEvent decides whether the helper gets a gesture, based on
 * where the touch lands, the screen and drag-permission flags and the opened state. onTouchEvent
 * feeds every event to the helper and treats a short tap on a handle as a request to bounce the
 * panel or animate the tools in. Settling uses smoothSlideViewTo, and computeScroll keeps posting
 * frames while the helper reports movement. Child views are looked up in onFinishInflate, so
 * onLayout and the touch handlers depend on it having run.
 */
package com.calnozo.locker.ui.lockscreen;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.R;

public class DragViewLayout extends RelativeLayout
{
  private static final String TAG = DragViewLayout.class.getSimpleName();
  Context context;
  DragToolCellLayout toolCellLayout;
  ImageView hintImage;
  boolean dragging;
  private AnimatorSet playAnimator;
  android.support.v4.widget.ViewDragHelper dragHelper;
  /**
   * Static, so one value is shared by every instance: each constructor sets it true and
   * setCurrentScreen overwrites it. While it is false, onInterceptTouchEvent cancels the helper
   * instead of letting a drag start.
   */
  public static boolean isCurrentScreen = true;
  View rightHandle;
  View leftHandle;
  RelativeLayout slidingPanel;
  LockScreenBase slidingCellLayout;
  UnlockCallback cameraOpenedListener;
  DragProgressListener dragToolsListener;
  int layoutHeight;
  int layoutWidth;
  private float downX;
  private float downY;
  float scale = 1.0F;
  /**
   * Compared against 0.1 and 0.9 in settleDraggedView to choose between the start offset and the
   * end position.
   */
  float slideProgress = 0.0F;
  private boolean disallowIntercept = false;
  boolean opened = false;
  /**
   * Both flags start true, so a touch on the right handle (camera) or the left handle (tools)
   * cancels the helper until the matching setter passes false.
   */
  private boolean notAllowDragCamera = true;
  private boolean notAllowDragTool = true;
  private boolean workSpaceScrolling = false;
  int rightViewWidth;
  int rightViewHeight;
  int handleTop;
  /**
   * onLayout lifts the right handle and sliding panel by dragOffset, and the left handle and tool
   * strip by toolOffset.
   */
  int dragOffset;
  int toolOffset;
  /**
   * Static and recomputed in every onLayout: layout height minus the heights of the left handle
   * and the tool strip.
   */
  static int bottomInset;
  private int touchSlop;
  /**
   * Half the maximum fling velocity; settleDraggedView treats a speed above a sixth of this (a
   * twelfth of the maximum) as a fling.
   */
  int flingVelocity;
  private BaseLockLayout slidingContainer;

  // Settles a released view either at the start offset or at the end position,
  // depending on the fling velocity and how far it has been slid.
  final void settleDraggedView(View view, float velocity, int startOffset, int endTop) {
    // With zero velocity the view ends at endTop only past 0.9 progress when opened, or past 0.1
    // when closed. With positive velocity it ends at endTop only past 0.9, and when opened the
    // speed must also stay at or under flingVelocity/6. With negative velocity and opened, it
    // needs progress past 0.9. Every other case returns to padding top plus startOffset.
    if (velocity != 0.0F)
    {
      if (velocity > 0.0F)
      {
        if (this.opened) {
          int paddingTop = getPaddingTop();
          int top = ((this.slideProgress < 0.9F) || (velocity > this.flingVelocity / 6)) ? paddingTop + startOffset : endTop;
          // smoothSlideViewTo returns true while motion remains, so a frame is posted only then
          // and computeScroll carries the slide on from there.
          if (this.dragHelper.smoothSlideViewTo(view, view.getLeft(), top))
            ViewCompat.postInvalidateOnAnimation(this);
        }
        else {
          int paddingTop = getPaddingTop();
          int top = (!(this.slideProgress > 0.9F)) ? paddingTop + startOffset : endTop;
          if (this.dragHelper.smoothSlideViewTo(view, view.getLeft(), top))
            ViewCompat.postInvalidateOnAnimation(this);
        }
      }
      else if (!this.opened) {
        int paddingTop = getPaddingTop();
        // Closed and moving negatively, either progress past 0.1 or a fast fling completes the
        // slide. For example, with flingVelocity 4000 the integer threshold is 666, so velocity
        // -700 at progress 0.05 still ends at endTop.
        int top = ((!(this.slideProgress > 0.1F)) && (!(-velocity > this.flingVelocity / 6))) ? paddingTop + startOffset : endTop;
        if (this.dragHelper.smoothSlideViewTo(view, view.getLeft(), top))
          ViewCompat.postInvalidateOnAnimation(this);
      } else {
        int paddingTop = getPaddingTop();
        int top = (!(this.slideProgress > 0.9F)) ? paddingTop + startOffset : endTop;
        if (this.dragHelper.smoothSlideViewTo(view, view.getLeft(), top))
          ViewCompat.postInvalidateOnAnimation(this);
      }
    } else {
      if (this.opened) {
        int paddingTop = getPaddingTop();
        int top = (!(this.slideProgress > 0.9F)) ? paddingTop + startOffset : endTop;
        if (this.dragHelper.smoothSlideViewTo(view, view.getLeft(), top))
          ViewCompat.postInvalidateOnAnimation(this);
      }
      else {
        int paddingTop = getPaddingTop();
        int top = (!(this.slideProgress > 0.1F)) ? paddingTop + startOffset : endTop;
        if (this.dragHelper.smoothSlideViewTo(view, view.getLeft(), top))
          ViewCompat.postInvalidateOnAnimation(this);
      }
    }
  }

  /**
   * Starts the lift-and-bounce set built in onFinishInflate unless it is already running, so
   * repeated taps don't restart it halfway through.
   */
  private void playSlideAnimation(View view){
    if (!this.playAnimator.isRunning())
      this.playAnimator.start();

  }

  /**
   * The framework calls this while drawing. ViewCompat.postInvalidateOnAnimation(this) is called
   * only when dragHelper.continueSettling(true) returns true, the same pattern the settle methods
   * use.
   */
  public void computeScroll(){
    if (this.dragHelper.continueSettling(true))
      ViewCompat.postInvalidateOnAnimation(this);
  }

  public void settleViews(){
    // Puts the left handle back at rest against the bottom edge and sets the tool strip's top at
    // layoutHeight, out of view. Both targets come from the last onLayout and are 0 before the
    // first one.
    if (this.dragHelper.smoothSlideViewTo(this.leftHandle, this.leftHandle.getLeft(), this.layoutHeight - this.leftHandle.getMeasuredHeight()))
      ViewCompat.postInvalidateOnAnimation(this);

    if (this.dragHelper.smoothSlideViewTo(this.toolCellLayout, this.toolCellLayout.getLeft(), this.layoutHeight))
      ViewCompat.postInvalidateOnAnimation(this);
  }

  /**
   * Slides the tool panel in with its own animator (res/animator). A new Animator is loaded on
   * every call.
   */
  private void animateToolsIn(){ Animator animator = AnimatorInflater.loadAnimator(this.context, R.animator.animator_trans_dragtoolcelllayout);
    animator.setTarget(this.toolCellLayout);
    animator.start();
  }

  private void openPanel(){
    // Only plays the bounce; the opened flag is left unchanged.
    playSlideAnimation(this);
  }

  public DragViewLayout(Context context)
  {
    this(context, null);
  }

  public DragViewLayout(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public DragViewLayout(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.context = context;
    // A sensitivity of 1.0 keeps the helper's normal touch slop, which both touch handlers also
    // use.
    this.dragHelper = android.support.v4.widget.ViewDragHelper.create(this, 1.0F, new DragViewCallback(this));
    this.dragging = false;
    // Resets the shared static flag each time an instance is created.
    isCurrentScreen = true;
    ViewConfiguration.get(context);
    this.flingVelocity = (ViewConfiguration.getMaximumFlingVelocity() / 2);
    // The slop comes from dragHelper.getTouchSlop() rather than from ViewConfiguration. Both touch handlers
    // compare finger travel against it.
    this.touchSlop = this.dragHelper.getTouchSlop();
  }

  public void setOnCameraOpenedListener(UnlockCallback listener)
  {
    this.cameraOpenedListener = listener;
  }

  public boolean isOpened()
  {
    return this.opened;
  }

  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    this.layoutHeight = getHeight();
    this.layoutWidth = getWidth();
    // For example, 1920 - 200 (left handle) - 400 (tools) gives 1320.
    bottomInset = this.layoutHeight - this.leftHandle.getMeasuredHeight() - this.toolCellLayout.getMeasuredHeight();
    this.rightViewWidth = this.rightHandle.getMeasuredWidth();
    this.rightViewHeight = this.rightHandle.getMeasuredHeight();
    this.handleTop = (this.layoutHeight - this.rightViewHeight);
    this.rightHandle.layout(this.layoutWidth - this.rightViewWidth, this.handleTop - this.dragOffset, this.layoutWidth, this.layoutHeight - this.dragOffset);
    this.leftHandle.layout(left, this.handleTop - this.toolOffset, this.leftHandle.getMeasuredWidth(), this.layoutHeight - this.toolOffset);
    this.slidingPanel.layout(0, -this.dragOffset, right, this.layoutHeight - this.dragOffset);
    this.hintImage.layout(this.layoutWidth / 2 - 80, this.layoutHeight - 220, this.layoutWidth / 2 + 80, this.layoutHeight - 60);
    // The tool strip's top is layoutHeight - toolOffset, so with toolOffset 0 it lies entirely
    // below the visible area and slides up as toolOffset grows.
    this.toolCellLayout.layout(left, this.layoutHeight - this.toolOffset, right, this.layoutHeight - this.toolOffset + this.toolCellLayout.getMeasuredHeight());
  }

  protected void onAttachedToWindow()
  {
    // slidingContainer was found in onFinishInflate; the sliding cell layout is read from it each
    // time this view is attached.
    this.slidingCellLayout = this.slidingContainer.getSlidingCellLayout();
    super.onAttachedToWindow();
  }

  protected void onFinishInflate()
  {
    super.onFinishInflate();
    this.rightHandle = findViewById(com.calnozo.locker.R.id.hand_view_right);
    this.leftHandle = findViewById(com.calnozo.locker.R.id.hand_view_left);
    this.slidingPanel = ((RelativeLayout)findViewById(com.calnozo.locker.R.id.pulley_panel));
    this.slidingContainer = ((BaseLockLayout)findViewById(com.calnozo.locker.R.id.lock_workspace));
    this.hintImage = ((ImageView)findViewById(com.calnozo.locker.R.id.swipe_hint));
    this.toolCellLayout = ((DragToolCellLayout)findViewById(com.calnozo.locker.R.id.pulley_tools));
    // The set lifts the panel 150 px over 200 ms at constant speed, then drops it back with a
    // bounce over 400 ms. It only changes translationY, so the positions set in onLayout stay as
    // they are.
    ObjectAnimator liftAnimator = ObjectAnimator.ofFloat(this.slidingPanel, "translationY", new float[] { 0.0F, -150.0F });
    liftAnimator.setDuration(200L);
    liftAnimator.setInterpolator(new LinearInterpolator());
    ObjectAnimator dropAnimator = ObjectAnimator.ofFloat(this.slidingPanel, "translationY", new float[] { -150.0F, 0.0F });
    dropAnimator.setDuration(400L);
    dropAnimator.setInterpolator(new BounceInterpolator());
    this.playAnimator = new AnimatorSet();
    this.playAnimator.playSequentially(liftAnimator, dropAnimator);
  }

  public void requestDisallowInterceptTouchEvent(boolean disallow)
  {
    // Kept so dispatchTouchEvent can tell when a child has blocked interception.
    this.disallowIntercept = disallow;
    super.requestDisallowInterceptTouchEvent(disallow);
  }

  public boolean dispatchTouchEvent(MotionEvent event)
  {
    // Single-pointer events, or events while interception is allowed, are dispatched as usual.
    // With several pointers and interception blocked, the block is lifted for this one event so
    // this layout's onInterceptTouchEvent still runs, then put back. The overridden method keeps
    // the field and the parent chain in step.
    if ((event.getPointerCount() <= 1) || (!this.disallowIntercept)) {
      boolean handled = super.dispatchTouchEvent(event);
      return handled;
    }
    requestDisallowInterceptTouchEvent(false);
    boolean handled = super.dispatchTouchEvent(event);
    requestDisallowInterceptTouchEvent(true);
    return handled;
  }

  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    boolean intercept = false;
    // Action codes used below: 0 down, 1 up, 2 move, 3 cancel.
    int action = android.support.v4.view.MotionEventCompat.getActionMasked(event);
    float x = event.getX();
    float y = event.getY();
    boolean isOnRightHandle = this.dragHelper.isViewUnder(this.rightHandle, (int)x, (int)y);
    boolean isOnLeftHandle = this.dragHelper.isViewUnder(this.leftHandle, (int)x, (int)y);
    boolean isOnTools = this.dragHelper.isViewUnder(this.toolCellLayout, (int)x, (int)y);
    // Order matters: every check below calls dragHelper.cancel() and returns false. The helper is
    // consulted only when all of them pass.
    if ((!isOnTools) && (action != 0)) {
      this.dragHelper.cancel();
      // Any non-down event outside the tool strip, including a move over a handle, goes to
      // RelativeLayout's default interception instead of the helper.
      intercept = super.onInterceptTouchEvent(event);
    }
    else if ((action == 3) || (action == 1)) {
      this.dragHelper.cancel();
    }
    else if ((!isCurrentScreen) || (this.workSpaceScrolling))
      this.dragHelper.cancel();
    else if ((this.notAllowDragCamera) && (isOnRightHandle))
      this.dragHelper.cancel();
    else if ((this.notAllowDragTool) && (isOnLeftHandle))
      this.dragHelper.cancel();
    else
    {
      boolean interceptByState;
      switch (action)
      {
      case 0:
        // Stored for the slop test on later moves and for the tap test in onTouchEvent.
        this.downX = x;
        this.downY = y;
        // while opened, a touch outside the handles and tools is taken over
        interceptByState = (this.opened) && (!isOnRightHandle) && (!isOnLeftHandle) && (!isOnTools);
        break;
      case 2:
        // Movement under the slop on both axes still counts as a tap. For example, with a slop of
        // 24, a move of (10, 5) cancels and returns false.
        if ((Math.abs(x - this.downX) < this.touchSlop) && (Math.abs(y - this.downY) < this.touchSlop)) {
          this.dragHelper.cancel();
          return intercept;
        }
        // Past the slop, the gesture is taken if it is on the tools or the panel is open.
        interceptByState = (isOnTools) || (this.opened);
        break;
      default:
        interceptByState = false;
        break;
      }
      // If dragHelper.shouldInterceptTouchEvent(event) throws, intercept stays false even over a handle, because the later
      // operands are never evaluated.
      try {
        if ((this.dragHelper.shouldInterceptTouchEvent(event)) || (isOnRightHandle) || (isOnLeftHandle) || (interceptByState))
          intercept = true;
      }
      catch (Exception e)
      {
      }
    }

    return intercept;
  }

  public boolean onTouchEvent(MotionEvent event) {
    try {
      // Every event reaches the helper before the tap checks below; any exception it throws is
      // dropped.
      this.dragHelper.processTouchEvent(event);
    } catch (Exception e) {

    }
    int action = event.getAction();
    float x = event.getX();
    float y = event.getY();
    switch (action & 0xff){
      case 0:
        this.downX = x;
        this.downY = y;
        boolean isHandLeft = this.dragHelper.isViewUnder(this.leftHandle, (int)this.downX, (int)this.downY);
        boolean isInTool = this.dragHelper.isViewUnder(this.toolCellLayout, (int)this.downX, (int)this.downY);
        // While open, a press outside the left handle and the tools slides both back through
        // settleViews.
        if((this.opened) && (!isHandLeft) && (!isInTool))
          settleViews();
        break;
      case 1:
        float deltaX = x - this.downX;
        float deltaY = y - this.downY;
        boolean isHandRight = this.dragHelper.isViewUnder(this.rightHandle, (int)x, (int)y);
        boolean isLeftHandleHit = this.dragHelper.isViewUnder(this.leftHandle, (int)x, (int)y);
        // Squared distances avoid a square root. For example, with a slop of 24 the limit is 576,
        // and a move of (15, 15) gives 450, so it counts as a tap.
        if(deltaX * deltaX + deltaY * deltaY < this.touchSlop * this.touchSlop){
          // The release point, not the press point, decides which handle was tapped. The two
          // checks are independent.
          if((isHandRight) && (!this.opened)) {
            this.hintImage.setVisibility(VISIBLE);
            openPanel();
          }
          if((isLeftHandleHit) && (!this.opened)) {
            animateToolsIn();
          }
        }
        break;
    }
    // Returning true keeps this view receiving the rest of the gesture.
    return true;
  }

  public void setNotAllowDragCamera(boolean notAllow)
  {
    this.notAllowDragCamera = notAllow;
  }

  public void setNotAllowDragTool(boolean notAllow)
  {
    this.notAllowDragTool = notAllow;
  }

  public void setCurrentScreen(int screen)
  {
    // Only 2 enables dragging. Because the field is static, any other value blocks interception in
    // every instance.
    isCurrentScreen = screen == 2;
  }

  public void setOnDragToolsListener(DragProgressListener listener)
  {
    this.dragToolsListener = listener;
  }

  public void setToolStrings(String first, String second)
  {
    // This and the following tool forwarders do nothing while the tool strip hasn't been found,
    // for example before onFinishInflate.
    if (this.toolCellLayout != null)
      this.toolCellLayout.setToolStrings(first, second);
  }

  public void setToolFlag(boolean flag)
  {
    if (this.toolCellLayout != null)
      this.toolCellLayout.setToolFlag(flag);
  }

  public void setToolIndex(int index)
  {
    if (this.toolCellLayout != null)
      this.toolCellLayout.setToolIndex(index);
  }

  public void setWorkSpaceScrollState(boolean scrolling)
  {
    // While true, onInterceptTouchEvent cancels the helper so drags don't compete with workspace
    // paging.
    this.workSpaceScrolling = scrolling;
  }

  public void setLockScreen(LockScreen lockScreen)
  {
    if (this.toolCellLayout != null)
      this.toolCellLayout.setLockScreen(lockScreen);
  }

  public void resetTools()
  {
    if (this.toolCellLayout != null)
      this.toolCellLayout.reset();
  }

  public void refreshTools()
  {
    if (this.toolCellLayout != null)
      this.toolCellLayout.refresh();
  }
}

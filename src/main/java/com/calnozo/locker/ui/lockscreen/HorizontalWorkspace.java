/*
 * Builds the lock workspace's pages and filters its touches. layoutCells clears the pages and then
 * inflates three kinds of page, each registered under a type: a password page chosen from the
 * unlock style (type 1), a sliding page chosen from pageIndex (type 2) and, unless the right
 * screen is switched off, a weather/news page (type 3). It then selects the type-2 page.
 * onInterceptTouchEvent keeps PageScrollLayout's paging away from the message page and from the
 * search and message areas of the sliding page. onScreenChanged turns arrival on a page into an
 * unlock or a broadcast when passwordStyle is 0.
 */
package com.calnozo.locker.ui.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calnozo.locker.utils.ScreenConfig;
import com.calnozo.locker.utils.UnlockStyleUtils;
import com.calnozo.locker.R;

public class HorizontalWorkspace extends PageScrollLayout
{
  private int topPadding;
  private int touchStartY = 0;
  protected ScreenConfig screenInfo = ScreenConfig.getInstance();

  public HorizontalWorkspace(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
   // Applied as the message page's top padding in layoutCells.
   this.topPadding = getResources().getDimensionPixelSize(R.dimen.workspace_top_padding);
  }

  public HorizontalWorkspace(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public void layoutCells(int cellWidth, int passwordStyle, int pageIndex)
  {
    clearScreens();
    this.cellWidth = cellWidth;
    this.passwordStyle = passwordStyle;
    this.pageIndex = pageIndex;
    int messageLayoutId = R.layout.lock_cell_default;
    // The style tests are made on cellWidth in this order and the first match wins; if none
    // matches, the default cell layout stays.
    if (UnlockStyleUtils.isMixPatternStyle(this.cellWidth))
      messageLayoutId = R.layout.lock_cell_mix_pattern;
    else if (UnlockStyleUtils.isPPictureStyle(this.cellWidth))
      messageLayoutId = R.layout.lock_cell_ppicture;
    else if (UnlockStyleUtils.isDlcPictureStyle(this.cellWidth))
      messageLayoutId = R.layout.lock_cell_dpicture;
    else if (UnlockStyleUtils.isNumberStyle(this.cellWidth))
      messageLayoutId = R.layout.lock_cell_number;
    else if (UnlockStyleUtils.isStyleH(this.cellWidth))
      messageLayoutId = R.layout.lock_cell_pattern;
    else if (UnlockStyleUtils.isGPictureStyle(this.cellWidth))
      messageLayoutId = R.layout.lock_cell_gpicture;

    View messageScreen = inflateScreen(messageLayoutId, 1);
    if ((messageScreen != null) && ((messageScreen instanceof BaseCellLayout)))
    {
      this.messageView = ((BaseCellLayout)messageScreen);
      this.messageView.setWorkSpace(this);
      this.messageView.setShowForgetPassword(true);
      this.messageView.setPadding(0, this.topPadding, 0, 0);
      // The delay tip stays hidden until onScreenChanged shows it again.
      hideDelayTip();
    }
    int slidingLayoutId = 0;
    // Values 1 to 4 pick a dedicated sliding page; any other value, including 0, gets the default
    // one.
    if (this.pageIndex == 1)
      slidingLayoutId = R.layout.horizontal_sliding_puzzle_screen;
    else if (this.pageIndex == 2)
      slidingLayoutId = R.layout.horizontal_sliding_pic_screen;
    else if (this.pageIndex == 3)
      slidingLayoutId = R.layout.horizontal_guess_image_screen;
    else if (this.pageIndex == 4)
      slidingLayoutId = R.layout.horizontal_sliding_bonding_screen;
    else
    slidingLayoutId = R.layout.horizontal_sliding_default_screen;

    View slidingScreen = inflateScreen(slidingLayoutId, 2);
    if ((slidingScreen != null) && ((slidingScreen instanceof LockScreenBase)))
    {

      this.slidingCellLayout = ((LockScreenBase)slidingScreen);
      this.slidingCellLayout.setWorkSpace(this);
    }
    // When getSwitchRightScreen() is true, no weather/news page is added and only two pages exist.
    if (!this.lockStateChecker.getSwitchRightScreen())
    {
      View newsScreen = inflateScreen(R.layout.horizontal_weather_news_screen, 3);
      if ((newsScreen != null) && ((newsScreen instanceof WeatherAndNewsCellLayout)))
      {
        this.weatherNewsLayout = ((WeatherAndNewsCellLayout)newsScreen);
        this.weatherNewsLayout.setWorkSpace(this);
      }
    }
    // Starts on the sliding page, wherever screenOrder placed it.
    selectScreen(this.screenOrder.indexOfValue(2));
  }

  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    boolean intercept = false;
    // The filtering applies only when idle (touchState 0) with no scroll in progress; otherwise
    // the parent decides alone.
    if ((this.touchState == 0) && (this.scroller.isFinished()))
    {
      int screenType = this.screenOrder.get(this.currentPage);
      if (screenType == 1)
      {
        // the message screen never intercepts
        if (event.getRawY() < this.screenInfo.screenHeight - this.screenInfo.density * 100.0F) {
        }
      }
      else
      {
        if (screenType == 2)
        {
          if ((this.slidingCellLayout != null) && ((this.slidingCellLayout.isSearchShown()) || (this.slidingCellLayout.isSearchTransitioning())))
            return intercept;
          // For example, with top = 100, dragToolState 600 and messageType 200, raw Y values
          // between 500 and 700 are left to the children.
          int top = this.bottomMargin + this.topMargin;
          // Filled lazily from the sliding page the first time it is still 0.
          if ((this.dragToolState == 0) && (this.slidingCellLayout != null))
            this.dragToolState = this.slidingCellLayout.getMessageWorkSpaceHeight();
          // touches inside the message area are left to the children
          if ((this.dragToolState - this.messageType + top < event.getRawY()) && (event.getRawY() < top + this.dragToolState))
            return intercept;
        }
        int y = (int)event.getY();
        switch (event.getAction() & 0xFF)
        {
        case 0:
          this.touchStartY = y;
          break;
        case 1:
          this.touchStartY = 0;
          break;
        case 2:
          // A downward drag of at least three slops (48 px with a slop of 16) on the sliding page
          // closes the search instead of paging.
          if ((screenType == 2) && (y - this.touchStartY >= this.touchSlop * 3) && (this.slidingCellLayout != null) && (!this.slidingCellLayout.isSearchTransitioning()))
          {
            this.slidingCellLayout.hideSearch();
            return intercept;
          }
          break;
        default:
          break;
        }
        intercept = super.onInterceptTouchEvent(event);
      }
    }
    else
    {
      intercept = super.onInterceptTouchEvent(event);
    }
    return intercept;
  }

  public void pauseCells()
  {
    // Returns to the sliding page before the cells are paused.
    selectScreen(this.screenOrder.indexOfValue(2));
    super.pauseCells();
  }

  public void onScreenChanged(int screen, boolean unlock)
  {
    showDelayTip();
    // Other password styles only show the delay tip. With style 0, reaching the sliding page with
    // unlock set schedules the unlock, and reaching the message page sends the unlock broadcast.
    if (this.passwordStyle == 0)
    {
      if ((unlock) && (screen == this.screenOrder.indexOfValue(2)))
        scheduleUnlock();
      else if (screen == this.screenOrder.indexOfValue(1))
        sendUnlockBroadcast();
    }
  }

  public void switchScreens(int fromScreen, int toScreen)
  {
    scrollToScreen(toScreen);
  }
}

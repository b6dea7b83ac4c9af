/*
 * Pattern password page. After inflation it sets the hint to the draw-pattern string and colours
 * it from a preference, loads the pattern bitmaps at scale 1.0 and attaches a PatternListener. A
 * click on the enter button switches screens, and updatePatternScale reloads the bitmaps at
 * another scale.
 */
package com.calnozo.locker.ui.lockscreen;

import android.content.Context;
import android.support.v7.appcompat.R;
import android.util.AttributeSet;
import android.view.View;

import com.calnozo.locker.ui.LockMixPatternView;
import com.calnozo.locker.ui.RecyclingImageView;

public class LockMixPatternCellLayout extends BaseCellLayout
{
  LockMixPatternView patternView;
  private RecyclingImageView backView;

  public LockMixPatternCellLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  protected void onFinishInflate()
  {
    super.onFinishInflate();
    verifyPassword();
  }

  private void verifyPassword()
  {
    if (this.enterHintText != null)
      this.enterHintText.setText(R.string.lock_draw_pattern);
    this.patternView = ((LockMixPatternView)findViewById(com.calnozo.locker.R.id.patternView));
    this.backView = ((RecyclingImageView)findViewById(com.calnozo.locker.R.id.pattern_enter_button));
    // This layout handles the button's clicks itself in onClick.
    this.backView.setOnClickListener(this);
    startSetPassword();
  }

  private void startSetPassword()
  {
    this.enterHintText.setTextColor(preferences.getInt("PLUGIN_CALENDAR_COLOR", this.context.getResources().getColor(17170443)));
    this.patternView = ((LockMixPatternView)findViewById(com.calnozo.locker.R.id.patternView));
    // The bitmaps are loaded at scale 1.0 here; invalidate redraws the view with them.
    this.patternView.loadBitmaps(1.0F);
    this.patternView.invalidate();
    this.patternView.setOnPatternListener(new PatternListener(this));
  }

  public void updatePatternScale(float scale)
  {
    if (this.patternView != null)
    {
      // The bitmaps are reloaded at the new scale before the redraw, because loadBitmaps alone
      // doesn't repaint.
      this.patternView.loadBitmaps(scale);
      this.patternView.invalidate();
    }
  }

  public void setBackViewVisibility(int visibility)
  {
    // Does nothing before the button has been found in onFinishInflate.
    if (this.backView != null)
      this.backView.setVisibility(visibility);
  }

  public void onClick(View view)
  {
    // Only the enter button switches screens; clicks from other views go to the base class.
    if (view.getId() == com.calnozo.locker.R.id.pattern_enter_button)
      switchScreen();
    else
      super.onClick(view);
  }
}

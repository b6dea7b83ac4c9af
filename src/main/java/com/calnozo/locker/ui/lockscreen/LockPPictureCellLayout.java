/*
 * Pattern-picture password page. After inflation it sets the hint to the draw-pattern string,
 * colours it from a preference, and sets up the pattern picture view from a fixed size and a
 * stored picture scale. Patterns go to a PatternVerifyCallback, and a click on the enter button
 * switches screens.
 */
package com.calnozo.locker.ui.lockscreen;

import android.content.Context;
import android.support.v7.appcompat.R;
import android.util.AttributeSet;
import android.view.View;

import com.calnozo.locker.ui.LockPatternPictureView;
import com.calnozo.locker.ui.RecyclingImageView;

public class LockPPictureCellLayout extends BaseCellLayout
{
  LockPatternPictureView patternPictureView;
  private RecyclingImageView backView;

  public LockPPictureCellLayout(Context context, AttributeSet attrs)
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

    this.backView = ((RecyclingImageView)findViewById(com.calnozo.locker.R.id.pattern_enter_button));
    // This layout handles the button's clicks itself in onClick.
    this.backView.setOnClickListener(this);
    startSetPassword();
  }

  private void startSetPassword()
  {
    this.enterHintText.setTextColor(preferences.getInt("PPICTURE_BORDER_COLOR", this.context.getResources().getColor(17170443)));
    this.patternPictureView = ((LockPatternPictureView)findViewById(com.calnozo.locker.R.id.patternView));
    // Size is fixed at 0.7 and the picture scale comes from PPICTURE_PICTURE_SCALE, defaulting to
    // 1.0.
    this.patternPictureView.configure(0.7F, preferences.getFloat("PPICTURE_PICTURE_SCALE", 1.0F), true);
    this.patternPictureView.setOnPatternListener(new PatternVerifyCallback(this));
  }

  public void updatePatternScale(float sizeFactor, float pictureFactor)
  {
    if (this.patternPictureView != null)
      this.patternPictureView.configure(0.7F*sizeFactor, preferences.getFloat("PPICTURE_PICTURE_SCALE", 1.0F)*pictureFactor, true);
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

/*
 * Password page for a picture unlock style. After inflation it adds one dot per password digit to
 * a row, gives the picture view the same digit count, and styles the hint text and the pictures
 * from preference keys picked by the style value. Picture taps go to a PasswordKeyListener, and
 * updateCellFill shows how many digits have been entered.
 */
package com.calnozo.locker.ui.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calnozo.locker.R;
import com.calnozo.locker.ui.ColorDotView;
import com.calnozo.locker.ui.LockPictureView;

public class LockDLCPictureCellLayout extends BaseCellLayout
{
  boolean hasLabel = false;
  LinearLayout cellRow;
  String label = "";
  private LockPictureView pictureView;
  private String fontColorKey = "";
  private String scaleKey = "";

  public LockDLCPictureCellLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  protected void onFinishInflate()
  {
    super.onFinishInflate();
    // Runs once the children exist, so findViewById succeeds; passwordDigit and styleValue must
    // already hold their values by this point.
    verifyPassword();
  }

  private void verifyPassword()
  {
    this.cellRow = ((LinearLayout)findViewById(R.id.cell_row));
    int i = 0;
    // Dots are inserted at positions 0 to n-1, ahead of any children the row already has.
    for (int j = 0; j < this.passwordDigit; ++j)
    {
      ColorDotView dotView = new ColorDotView(this.context);
      this.cellRow.addView(dotView, i);
      ++i;
    }
    this.pictureView = ((LockPictureView)findViewById(R.id.pictureView));
    this.pictureView.setPasswordDigit(this.passwordDigit);
    applyStyle(this.styleValue);
  }

  void applyStyle(int style)
  {
    // Styles 3, 5 and 8 each pick their own key pair; any other style leaves both keys unchanged.
    switch (style)
    {
    default:
      break;
    case 3:
        fontColorKey = "PICTURE_FONT_COLOR";
        scaleKey = "PICTURE_PICTURE_SCALE";
      break;
    case 5:
        fontColorKey = "LPICTURE_FONT_COLOR";
        scaleKey = "LPICTURE_PICTURE_SCALE";
        break;
    case 8:

    fontColorKey = "CIRCLE_FONT_COLOR";
    scaleKey = "CIRCLE_PICTURE_SCALE";
      break;
    }
    this.enterHintText.setTextColor(preferences.getInt(this.fontColorKey, this.context.getResources().getColor(17170443)));
    // Size is fixed at 0.8, the picture scale defaults to 1.0 and the colour defaults to -1.
    // updateScale reuses the same keys.
    this.pictureView.setPictureStyle(style,0.8F, preferences.getFloat(this.scaleKey, 1.0F), preferences.getInt(this.fontColorKey, -1), true);
    this.pictureView.setOnPictureListener(new PasswordKeyListener(this));
  }

  final void updateCellFill(int filledCount)
  {
    for (int i = 0; i < this.passwordDigit; ++i)
    {
      ColorDotView dotView = (ColorDotView)this.cellRow.getChildAt(i);
      // For example, with passwordDigit 4 and filledCount 2, dots 0 and 1 are set and dot 1 pulses
      // when showForgetPasswordFlag is true; dots 2 and 3 are cleared.
      if (i < filledCount)
      {
        dotView.setmHasPut(true);
        if ((i == filledCount - 1) && (this.showForgetPasswordFlag))
          dotView.pulse();
      }
      else
      {
        dotView.setmHasPut(false);
      }
    }
  }

  public void updateScale(float sizeFactor, float pictureFactor)
  {
    if (this.pictureView != null){
          // The factors multiply the base values, so sizeFactor 0.5 gives a size of 0.4.
          this.pictureView.setPictureStyle(this.styleValue,0.8F*sizeFactor, preferences.getFloat(this.scaleKey, 1.0F)*pictureFactor, preferences.getInt(this.fontColorKey, -1), true);
      }
  }
}

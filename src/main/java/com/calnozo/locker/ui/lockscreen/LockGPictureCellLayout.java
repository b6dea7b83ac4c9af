/*
 * Password page for a grid-picture unlock style. After inflation it adds one dot per password
 * digit to a row, gives the grid view the same digit count, colours the hint from the
 * GRID_FONT_COLOR preference and styles the grid from displayConfig. Picture taps go to a
 * PictureKeyListener, and fillCells marks how many digits have been entered.
 */
package com.calnozo.locker.ui.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calnozo.locker.R;
import com.calnozo.locker.ui.ColorDotView;
import com.calnozo.locker.ui.LockGridPictureView;

public class LockGPictureCellLayout extends BaseCellLayout
{
  LinearLayout cellRow;
  String label = "";
  private LockGridPictureView gridView;

  public LockGPictureCellLayout(Context context, AttributeSet attrs)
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
    this.cellRow = ((LinearLayout)findViewById(R.id.cell_row));
    int i = 0;
    // Dots are inserted at positions 0 to n-1, ahead of any children the row already has.
    for (int j = 0; j < this.passwordDigit; ++j)
    {
      ColorDotView dotView = new ColorDotView(this.context);
      this.cellRow.addView(dotView, i);
      ++i;
    }
    this.gridView = ((LockGridPictureView)findViewById(R.id.pictureView));
    this.gridView.setPasswordDigit(this.passwordDigit);
    startSetPassword();
  }

  void startSetPassword()
  {
    this.enterHintText.setTextColor(preferences.getInt("GRID_FONT_COLOR", this.context.getResources().getColor(17170443)));
    // Scale and colour are read from displayConfig at call time.
    this.gridView.setupStyle(1.0F, displayConfig.gridPictureScale, displayConfig.gridFontColor, true );
    this.gridView.setOnPictureListener(new PictureKeyListener(this));
  }

  void fillCells(int filledCount)
  {
    for (int i = 0; i < this.passwordDigit; ++i)
    {
      ColorDotView dotView = (ColorDotView)this.cellRow.getChildAt(i);
      // For example, with 6 digits and filledCount 0, every dot is cleared and none pulses; with
      // filledCount 6, all are set and the last may pulse.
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

  public void updateGridScale(float sizeFactor, float pictureFactor)
  {
    if (this.gridView != null)
      this.gridView.setupStyle(1.0F*sizeFactor, displayConfig.gridPictureScale*pictureFactor,  displayConfig.gridFontColor, true);
  }
}

/*
 * Number-pad password page. After inflation it adds one dot per password digit to a row, gives the
 * number view the same digit count, and colours both the hint and the digits from the DIGIT_COLOR
 * preference. Key presses go to a NumberPadListener, and fillCells marks how many digits have been
 * entered.
 */
package com.calnozo.locker.ui.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calnozo.locker.R;
import com.calnozo.locker.ui.ColorDotView;
import com.calnozo.locker.ui.LockNumberView;

public class LockNumberCellLayout  extends BaseCellLayout{
    boolean ready = false;
    String label = "";
    LinearLayout cellRow;
    private LockNumberView numberView;

    public LockNumberCellLayout(Context context, AttributeSet attrs)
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
        this.numberView = ((LockNumberView)findViewById(R.id.pictureView));
        this.numberView.setPasswordDigit(this.passwordDigit);
        startSetPassword();
    }

    void startSetPassword()
    {
        this.enterHintText.setTextColor(preferences.getInt("DIGIT_COLOR", this.context.getResources().getColor(17170443)));
        // The same preference colours the hint and the digits, at a fixed scale of 1.0.
        this.numberView.setupStyle(preferences.getInt("DIGIT_COLOR", this.context.getResources().getColor(17170443)), 1.0f);
        this.numberView.setOnDigitListener(new NumberPadListener(this));
    }

    void fillCells(int filledCount)
    {
        for (int i = 0; i < this.passwordDigit; ++i)
        {
            ColorDotView dotView = (ColorDotView)this.cellRow.getChildAt(i);
            // For example, with 4 digits and filledCount 3, dots 0 to 2 are set and dot 2 pulses
            // when showForgetPasswordFlag is true; dot 3 is cleared.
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

    public void updateNumberScale(float scale)
    {
        if (this.numberView != null)
            this.numberView.setupStyle(preferences.getInt("DIGIT_COLOR", this.context.getResources().getColor(17170443)), scale);
    }
}

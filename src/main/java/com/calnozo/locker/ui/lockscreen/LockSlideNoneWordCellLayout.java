/*
 * A cell layout that keeps all of its base behavior but binds no views of its own in initViews.
 */
package com.calnozo.locker.ui.lockscreen;

import android.content.Context;
import android.util.AttributeSet;

public class LockSlideNoneWordCellLayout extends BaseCellLayout {

	public LockSlideNoneWordCellLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
    void initViews() {
	    
    }
}

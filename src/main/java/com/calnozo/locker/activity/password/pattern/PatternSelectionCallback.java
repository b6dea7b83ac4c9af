/*
 * Base activity that both grid fragments cast their host to. Built-in picks and folder picks
 * arrive through separate callbacks.
 */
package com.calnozo.locker.activity.password.pattern;

import com.calnozo.locker.activity.BaseActivity;

public abstract class PatternSelectionCallback extends BaseActivity {
    public abstract void onCategoryPicked(int which, int position);

    public abstract void onFilePicked(String imagePath, String thumbPath);
}

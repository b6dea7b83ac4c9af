/*
 * Adds setters for scale, state, tab, animation, lock, offset and visibility that every concrete
 * subclass must implement on top of BaseActivity.
 */
package com.calnozo.locker.activity;

public abstract class BaseLockActivity extends BaseActivity {
    public abstract void setScale(float scale);

    public abstract void setState(int state);

    public abstract void setCurrentTab(int index);

    public abstract void setAnimating(boolean animating);

    public abstract void setLocked(boolean locked);

    public abstract void setOffset(int offset);

    public abstract void setVisibleFlag(boolean visible);
}

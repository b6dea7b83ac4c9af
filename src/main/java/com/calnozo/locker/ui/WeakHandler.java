/*
 * Base Handler that keeps its target only through a WeakReference and passes each message to
 * dispatchMessage along with the target, which is null once the target has been collected.
 */
package com.calnozo.locker.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakHandler extends Handler {
    private WeakReference targetRef = null;

    public WeakHandler(Object target) {
        super();
        // A null target is refused at construction, so a null target seen later means it was
        // collected.
        if (target == null) {
            throw new NullPointerException();
        }
        targetRef = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        dispatchMessage(targetRef.get(), msg);
    }

    /**
     * 消息处理方法
     *
     * @param target 引用的对象，已被回收时为 null
     */
    protected abstract void dispatchMessage(Object target, Message msg);
}

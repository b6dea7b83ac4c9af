/*
 * Handles curtain messages: for code 1 it casts the object given to dispatchMessage to
 * CurtainView, starts the rope and then updates the rope's visibility. Other codes and a null
 * object do nothing.
 */
package com.calnozo.locker.ui;

import android.os.Message;

/**
 * 窗帘消息处理器
 */
public class CurtainHandler extends WeakHandler {
    final CurtainView curtain;
    public CurtainHandler(CurtainView curtain, Object other) {
        super(other);
        this.curtain = curtain;
    }
    @Override
    protected void dispatchMessage(Object other, Message msg) {
        if (other != null) {
            switch (msg.what) {
                case 1:
                    ((CurtainView) other).startRope();
                    ((CurtainView) other).updateRopeVisibility();
                    break;
                default:
                    break;
            }
        }
    }
}

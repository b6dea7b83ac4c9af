/*
 * Handler bound to an ApplockService: it keeps the service in a field, passes the second argument
 * to WeakHandler, and takes no action on any message.
 */
package com.calnozo.locker.service;

import android.os.Message;

import com.calnozo.locker.ui.WeakHandler;

public class ApplockHandler extends WeakHandler {
        final ApplockService service;

        public ApplockHandler(ApplockService service1, Object obj) {
            super(obj);
            service = service1;
        }

        @Override
        protected void dispatchMessage(Object obj, Message message) {
        }
    }

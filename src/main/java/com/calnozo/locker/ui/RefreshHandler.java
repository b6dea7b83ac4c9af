/*
 * Handler for ImageDialog: message 131073, posted from onAdClosed, makes the dialog's AdController
 * show its ad when one is set.
 */
package com.calnozo.locker.ui;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
	final ImageDialog owner;

	RefreshHandler(ImageDialog imageDialog) {
		owner = imageDialog;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 131073:
			if (owner.effects != null) 
				owner.effects.showAd();
			break;
		}
	}
}

package com.calnozo.locker.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.calnozo.locker.R;
import com.calnozo.locker.activity.plugin.timer.TimerActivity;
import com.calnozo.locker.activity.plugin.timer.data.TimerItem;
import com.calnozo.locker.utils.AppUtils;

/**
 * Posts one notification per TimerItem. The timer id serves as both request code and notification
 * id, so a timer replaces only its own notification and intent. notifySwitch 0 makes it ongoing; 1
 * adds the label as ticker unless tickers are disabled; other modes post it plainly. A broadcast
 * follows each post.
 */
public class TimerNotificationService extends IntentService {
	private TimerItem timerData;

	public TimerNotificationService() {
		super("TimerNotificationService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			timerData = (TimerItem) intent.getSerializableExtra("PLUGIN_TIMER_DATA");
			if (timerData != null) {
				Intent timerIntent = new Intent(this, TimerActivity.class);
				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(
						this);
				notificationCompat.setWhen(System.currentTimeMillis());
				String timerDialog = getString(R.string.plugin_timer_dialog);
				notificationCompat.setContentTitle(timerDialog);
				notificationCompat.setContentText(timerData.title);
				notificationCompat.setAutoCancel(true);
				notificationCompat.setSmallIcon(R.drawable.status_music);
				notificationCompat.setDefaults(1);
				PendingIntent pendingIntent = PendingIntent.getActivity(this, timerData.id, timerIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				notificationCompat.setContentIntent(pendingIntent);
				Notification notification = notificationCompat.build();
				switch (timerData.notifySwitch) {
					case 0:
						notification.flags |= Notification.FLAG_ONGOING_EVENT;
						break;

					case 1:
						if (!AppUtils.isTickerDisabled()) {
							notification.tickerText = timerData.title;
						}
						break;

					default:
						break;
				}
				notificationManager.notify(timerData.id, notification);
				Intent notifyIntent = new Intent("com.calnozo.locker.action.ACTION_PLUGIN_TIMER_NOTIFY");
				sendBroadcast(notifyIntent);
			}
		}
	}
}

/*
 * Creates the reminder channel and posts a notification whose tap opens ChooseImageActivity with
 * "NotificationFlg" true. The service then stops itself at once and accepts no binding.
 */
package com.velreTor.mobilelegends;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the reminder alarm: posts the notification that opens ChooseImageActivity, then stops.
 */
public class ShowNotification extends Service {

	static final String CHANNEL = "reminder";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Creating a channel with an id that already exists does not add a second one, so this can
		// run on every start.
		manager.createNotificationChannel(
				new NotificationChannel(CHANNEL, "Reminder", NotificationManager.IMPORTANCE_DEFAULT));
		Intent open = new Intent(this, ChooseImageActivity.class).putExtra("NotificationFlg", true)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification notification = new Notification.Builder(this, CHANNEL)
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(getString(R.string.app_name))
				.setContentText("Change your keyboard's background photo")
				.setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT))
				.setAutoCancel(true)
				.build();
		// The fixed id 1 makes each new reminder replace the previous one instead of stacking.
		manager.notify(1, notification);
		stopSelf();
		// NOT_STICKY: if the process is killed, the service is not restarted until it gets a new
		// start request.
		return START_NOT_STICKY;
	}
}

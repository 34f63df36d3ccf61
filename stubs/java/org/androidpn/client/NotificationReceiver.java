/*
 * Stand-in for the push client library's notification receiver, which can't be had here: a
 * SHOW_NOTIFICATION broadcast (extras NOTIFICATION_ID, NOTIFICATION_TITLE, NOTIFICATION_MESSAGE)
 * posts a notification; a clicked or cleared broadcast takes it away.
 */
package org.androidpn.client;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationReceiver extends BroadcastReceiver {
	public static final String ACTION_SHOW_NOTIFICATION = "org.androidpn.client1.SHOW_NOTIFICATION";

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		String id = String.valueOf(intent.getStringExtra("NOTIFICATION_ID"));
		if (ACTION_SHOW_NOTIFICATION.equals(intent.getAction())) {
			Notification notification = new Notification.Builder(context)
					.setSmallIcon(context.getApplicationInfo().icon)
					.setContentTitle(intent.getStringExtra("NOTIFICATION_TITLE"))
					.setContentText(intent.getStringExtra("NOTIFICATION_MESSAGE"))
					.setAutoCancel(true).build();
			manager.notify(id.hashCode(), notification);
		} else {
			manager.cancel(id.hashCode());
		}
	}
}

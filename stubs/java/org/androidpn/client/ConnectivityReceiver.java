/*
 * Stand-in for the push client library's connectivity receiver, which can't be had here: it
 * connects the push client when a network comes up and disconnects it when the network goes.
 */
package org.androidpn.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obdera.chinaacc.newspaper.phone.util.NotificationService;

public class ConnectivityReceiver extends BroadcastReceiver {
	private final NotificationService service;

	public ConnectivityReceiver(NotificationService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			service.connect();
		} else {
			service.disconnect();
		}
	}
}

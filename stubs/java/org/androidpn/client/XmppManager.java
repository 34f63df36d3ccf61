/*
 * Stand-in for the push client library's connection manager, which can't be had here. No push
 * server is reached: connect() connects under the device id the service keeps, disconnect()
 * disconnects, isConnected() tells whether it is connected.
 */
package org.androidpn.client;

import android.util.Log;

import com.obdera.chinaacc.newspaper.phone.util.NotificationService;

public class XmppManager {
	private final NotificationService service;
	private volatile boolean connected;

	public XmppManager(NotificationService service) {
		this.service = service;
	}

	/** Connects. */
	public void connect() {
		String id = service.getPreferences().getString("EMULATOR_DEVICE_ID",
				service.getPreferences().getString("DEVICE_ID", ""));
		Log.i("XmppManager", "connected as " + id);
		if (!connected) {
			connected = true;
			service.getConnectionCounter().increment();
		}
	}

	/** Disconnects. */
	public void disconnect() {
		if (connected) {
			connected = false;
			service.getConnectionCounter().decrement();
		}
	}

	/** Whether it is connected. */
	public boolean isConnected() {
		return connected;
	}
}

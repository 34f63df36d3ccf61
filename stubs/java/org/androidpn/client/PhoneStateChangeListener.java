/*
 * Stand-in for the push client library's phone state listener, which can't be had here: it
 * connects the push client when mobile data comes up.
 */
package org.androidpn.client;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.obdera.chinaacc.newspaper.phone.util.NotificationService;

public class PhoneStateChangeListener extends PhoneStateListener {
	private final NotificationService service;

	public PhoneStateChangeListener(NotificationService service) {
		this.service = service;
	}

	@Override
	public void onDataConnectionStateChanged(int state) {
		if (state == TelephonyManager.DATA_CONNECTED) {
			service.connect();
		}
	}
}

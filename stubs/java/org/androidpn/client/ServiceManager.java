/*
 * Stand-in for the push client library's entry point (org.androidpn.client), which can't be had
 * here. ServiceManager.startService(Context) starts the app's NotificationService.
 */
package org.androidpn.client;

import android.content.Context;
import android.content.Intent;

public class ServiceManager {
	static final String SERVICE = "com.obdera.chinaacc.newspaper.phone.util.NotificationService";

	private final Context context;

	public ServiceManager(Context context) {
		this.context = context;
	}

	/** Starts the push service. */
	public static void startService(Context context) {
		context.startService(new Intent().setClassName(context, SERVICE));
	}
}

/*
 * Stand-in for the push client library's entry point (org.androidpn.client), which can't be had
 * here. It keeps the obfuscated names the app calls: p(Context) and p.a(Context), which starts the
 * app's NotificationService.
 */
package org.androidpn.client;

import android.content.Context;
import android.content.Intent;

public class p {
	static final String SERVICE = "com.obdera.chinaacc.newspaper.phone.util.NotificationService";

	private final Context context;

	public p(Context context) {
		this.context = context;
	}

	/** Starts the push service. */
	public static void a(Context context) {
		context.startService(new Intent().setClassName(context, SERVICE));
	}
}

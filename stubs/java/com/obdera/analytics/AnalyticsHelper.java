/*
 * Stand-in for the maker's analytics service, which can't be had here. It only logs what the app
 * reports; nothing is sent anywhere.
 */
package com.obdera.analytics;

import android.content.Context;
import android.util.Log;

public class AnalyticsHelper {

	public static void register(Context context) {
		Log.i("Analytics", "register " + context.getPackageName());
	}
}

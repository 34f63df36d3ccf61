/*
 * Stand-in for the maker's analytics service, which can't be had here. It only logs what the app
 * reports; nothing is sent anywhere.
 */
package com.obdera.analytics;

import android.content.Context;
import android.util.Log;

public class ReportUtil {

	public static void reportTime(Context context, long elapsedMs) {
		Log.i("Analytics", "time used " + elapsedMs + " ms in " + context.getPackageName());
	}
}

/*
 * Opens the settings screen on click, leaving the calendar open beneath it.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.content.Intent;
import android.view.View;

class CalendarSettingClickListener implements View.OnClickListener {
	CalendarSettingClickListener(CalendarActivity activity) {
		this.activity = activity;
	}

	final CalendarActivity activity;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SettingActivity.class);
		activity.startActivity(intent);
	}
}

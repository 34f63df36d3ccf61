/*
 * Closes the calendar screen and opens the bookshelf screen when the attached view is clicked.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.content.Intent;
import android.view.View;

class CalendarCloseClickListener implements View.OnClickListener {
	CalendarCloseClickListener(CalendarActivity activity) {
		this.activity = activity;
	}

	final CalendarActivity activity;

	public void onClick(View v) {
		activity.finish();
		Intent intent = new Intent(activity, BookshelfActivity.class);
		activity.startActivity(intent);
	}
}

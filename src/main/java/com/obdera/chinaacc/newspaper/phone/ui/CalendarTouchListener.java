/*
 * Passes every touch to the calendar's gesture detector and reports the event as consumed exactly
 * when the detector does.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.view.MotionEvent;
import android.view.View;

class CalendarTouchListener implements View.OnTouchListener {
	CalendarTouchListener(CalendarActivity activity) {
		this.activity = activity;
	}

	final CalendarActivity activity;

	public boolean onTouch(View v, MotionEvent event) {
		return activity.gestureDetector.onTouchEvent(event);
	}
}

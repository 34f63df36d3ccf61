/*
 * Handles a tap on a calendar grid cell. An unmarked cell only shows a toast. A marked cell inside
 * the current month's index range becomes a time string: the year, then the month and day each
 * padded to two digits, then a fixed 15:30:30. That string is stored on the activity together with
 * the selected parts. Depending on returnsDate, the time is either handed back to the caller as
 * the activity result or passed to a newly started contents screen; the calendar then finishes.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class CalendarItemClickListener implements AdapterView.OnItemClickListener {
	CalendarItemClickListener(CalendarActivity activity) {
		this.activity = activity;
	}

	final CalendarActivity activity;

	public void onItemClick(AdapterView arg0, View arg1, int position,
			long id) {

		if (!activity.calendarAdapter.isMarked(position)) {
			Toast.makeText(activity.context, "没有手机报", Toast.LENGTH_SHORT).show();
			return;
		}
		// Marked cells outside the start and end indices belong to the neighbouring months shown
		// in the grid, and taps on them are ignored without a toast.
		int startDay = activity.calendarAdapter.getMonthStartIndex();
		int endDay = activity.calendarAdapter.getMonthEndIndex();
		// 只处理本月范围内的日期
		if (startDay <= position && position <= endDay) {

			// Only the text before the first dot of the cell is kept as the day, so a cell reading
			// "7.x" gives "7".
			activity.selectedDay = activity.calendarAdapter.getCell(position)
					.split("\\.")[0];
			activity.selectedYear = activity.calendarAdapter.getYear();
			activity.selectedMonthText = activity.calendarAdapter.getMonth();

			// These numbers are parsed only to decide the padding; a non-numeric month or day text
			// would throw NumberFormatException here.
			int monthInt = Integer.parseInt(activity.selectedMonthText);
			int dayInt = Integer.parseInt(activity.selectedDay);
			// Padding example: month "3" and day "7" become "03" and "07", so the stored time ends
			// in "-03-07 15:30:30".
			if (monthInt < 10) {
				activity.monthText = "0" + activity.selectedMonthText;
			} else {
				activity.monthText = activity.selectedMonthText;
			}
			if (dayInt < 10) {
				activity.dayText = "0" + activity.selectedDay;
			} else {
				activity.dayText = activity.selectedDay;
			}

			activity.selectedTime = activity.selectedYear + "-" + activity.monthText
					+ "-" + activity.dayText + " " + "15:30:30";

			Intent intent = new Intent(activity, ContentsActivity.class);

			// In date-return mode the time is put under calendar_time and set as the RESULT_OK
			// result. Otherwise a contents screen is started with the category, the title,
			// contents_time and cont set to false.
			if (activity.returnsDate) {
				intent.putExtra("calendar_time", activity.selectedTime);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.setResult(Activity.RESULT_OK, intent);
			} else {
				intent.putExtra("category", activity.categoryId);
				intent.putExtra("title", activity.titleName);

				intent.putExtra("contents_time", activity.selectedTime);
				intent.putExtra("cont", false);
				activity.startActivity(intent);
			}
			// Finishing in both branches closes the calendar; in the result branch it delivers the
			// result set above.
			activity.finish();
		}
	}
}

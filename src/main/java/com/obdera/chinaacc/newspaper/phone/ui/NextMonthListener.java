package com.obdera.chinaacc.newspaper.phone.ui;

import android.view.View;

class NextMonthListener implements View.OnClickListener {
    final CalendarActivity activity;

    NextMonthListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A fresh grid is built for the new month. monthOffset is static, so its value outlives
        // this activity instance.
        activity.initGrid();
        CalendarActivity.monthOffset++;
        activity.loadMonth(CalendarActivity.monthOffset, CalendarActivity.yearOffset, activity.year, activity.month,
                activity.day);
        activity.gridView.setAdapter(activity.calendarAdapter);
        activity.setTitle(activity.topText);
        // The new grid goes in at index 1. The flipper moves to it and the old grid at index 0 is
        // removed.
        activity.flipper.addView(activity.gridView, 1);
        activity.flipper.showNext();
        activity.flipper.removeViewAt(0);
    }
}

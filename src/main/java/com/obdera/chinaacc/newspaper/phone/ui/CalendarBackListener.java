/*
 * Click listener for the calendar screen that closes it by finishing the CalendarActivity it was
 * built with.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.view.View;

class CalendarBackListener implements View.OnClickListener {
    final CalendarActivity activity;

    CalendarBackListener(CalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

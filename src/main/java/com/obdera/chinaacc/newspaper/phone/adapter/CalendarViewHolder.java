/*
 * Caches the day label of one calendar cell so CalendarAdapter.getView can reuse recycled views.
 */
package com.obdera.chinaacc.newspaper.phone.adapter;

import android.widget.TextView;

class CalendarViewHolder {
	final CalendarAdapter owner;

	CalendarViewHolder(CalendarAdapter owner) {
		this.owner = owner;
	}

	public TextView label;
}

package com.obdera.chinaacc.newspaper.phone.adapter;

import android.widget.TextView;

// Holds the views of one contents list row.
class ContentsViewHolder {
	/**
	 * name shows the item title; content shows its description or a notice.
	 */
	public TextView name;
	public TextView content;
}

/*
 * Holds the three book buttons and three cover views of one bookshelf row for reuse.
 */
package com.obdera.chinaacc.newspaper.phone.adapter;

import android.view.View;
import android.widget.Button;

/**
 * 书架一行的视图缓存
 * 
 */
class BookViewHolder {
	final BookShelfAdapter owner;

	BookViewHolder(BookShelfAdapter owner) {
		this.owner = owner;
		buttons = new Button[3];
		covers = new View[3];
	}

	public Button buttons[];
	public View covers[];
}

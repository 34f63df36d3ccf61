package com.obdera.chinaacc.newspaper.phone.entity;

import java.util.List;

public class ItemList {
	/**
	 * The name or label of this list
	 */
	private String title = "";

	/**
	 * The items contained in this list.
	 */
	private List items = null;

	/**
	 * Keeps the given list itself, and getItems returns that same reference.
	 */
	public ItemList(String title, List items) {
		super();
		this.title = title;
		this.items = items;
	}

	public List getItems() {
		return items;
	}
}

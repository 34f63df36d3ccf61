/*
 * Holds one column's id, title and description and writes them to a Parcel; CREATOR is the static
 * field Android looks up to rebuild the item from one.
 */
package com.obdera.chinaacc.newspaper.phone.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One column of a paper: its id, its title and its introduction.
 */
public class ContentsItem implements Parcelable {

	public static final Parcelable.Creator CREATOR = new ContentsItemCreator();

	public String id;
	public String title;
	public String description;

	public ContentsItem() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The strings go out as id, title, description, and whatever reads the parcel back must
		// take them in this same order.
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(description);
	}
}

package com.obdera.chinaacc.newspaper.phone.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One column of a paper: first is its id, second its title and third its introduction.
 */
public class ContentsItem implements Parcelable {

	public static final Parcelable.Creator CREATOR = new ContentsItemCreator();

	public String first;
	public String second;
	public String third;

	public ContentsItem() {
	}

	public String getId() {
		return first;
	}

	public void setId(String id) {
		first = id;
	}

	public String getTitle() {
		return second;
	}

	public void setTitle(String title) {
		second = title;
	}

	public String getDescription() {
		return third;
	}

	public void setDescription(String description) {
		third = description;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(first);
		dest.writeString(second);
		dest.writeString(third);
	}
}
